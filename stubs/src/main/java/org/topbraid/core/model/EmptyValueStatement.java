// Stand-in written for this project: replaces the outside library's placeholder statement of an empty row.
package org.topbraid.core.model;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.impl.ModelCom;
import com.hp.hpl.jena.rdf.model.impl.StatementImpl;

/**
 * A statement whose value side (subject or object) is null, in the model of its other side. Equal
 * only to itself: each empty row is its own.
 */
public class EmptyValueStatement extends StatementImpl {

	private final Resource valueType;


	public EmptyValueStatement(Resource subject, Property predicate, RDFNode object, Resource valueType) {
		this(subject != null ? subject : (Resource)object, subject, predicate, object, valueType);
	}


	private EmptyValueStatement(Resource root, Resource subject, Property predicate, RDFNode object, Resource valueType) {
		super(root, predicate, root, (ModelCom)root.getModel());
		this.subject = subject;
		this.object = object;
		this.valueType = valueType;
	}


	/**
	 * @return the expected type of the missing value, or null
	 */
	public Resource getValueType() {
		return valueType;
	}


	@Override
	public boolean equals(Object o) {
		return o == this;
	}


	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}


	@Override
	public String toString() {
		return "[" + subject + ", " + predicate + ", " + object + "] (empty)";
	}
}
