// Stand-in written for this project: replaces the outside library's placeholder statement of an empty object row.
package org.topbraid.core.model;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * (subject predicate null): an empty row of an object path.
 */
public class EmptyObjectStatement extends EmptyValueStatement {

	public EmptyObjectStatement(Resource subject, Property predicate, Resource valueType) {
		super(subject, predicate, null, valueType);
	}
}
