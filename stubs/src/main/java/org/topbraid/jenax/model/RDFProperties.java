// Stand-in written for this project: replaces the outside library's property views.
package org.topbraid.jenax.model;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;

public class RDFProperties {

	public static Property asProperty(RDFNode node) {
		return node.as(Property.class);
	}
}
