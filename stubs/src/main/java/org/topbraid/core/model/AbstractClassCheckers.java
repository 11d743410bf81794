// Stand-in written for this project: replaces the outside library's abstract class checkers.
package org.topbraid.core.model;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

/**
 * A class is abstract when it is marked so: {@code ex:Shape dv:abstract true .}
 */
public class AbstractClassCheckers {

	public static final String NS = "http://draberel.org/vocab#";

	public static final Property ABSTRACT = ResourceFactory.createProperty(NS + "abstract");


	public static boolean isAbstractClass(Resource cls) {
		return cls.hasLiteral(ABSTRACT, true);
	}
}
