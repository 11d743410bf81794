// Stand-in written for this project: replaces the outside library's SPIN query vocabulary (the one term used).
package org.topbraid.spin.vocabulary;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

public class SP {

	public static final String NS = "http://spinrdf.org/sp#";

	public static final Resource Command = ResourceFactory.createResource(NS + "Command");
}
