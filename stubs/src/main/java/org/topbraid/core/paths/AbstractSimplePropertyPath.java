// Stand-in written for this project: replaces the common part of the outside library's one-predicate paths.
package org.topbraid.core.paths;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * A path from a root resource over one predicate, bound to the root's model.
 */
public abstract class AbstractSimplePropertyPath implements ISimplePropertyPath {

	protected final Resource root;

	protected final Property predicate;


	protected AbstractSimplePropertyPath(Resource root, Property predicate) {
		this.root = root;
		this.predicate = predicate.inModel(root.getModel());
	}


	public Resource getRoot() {
		return root;
	}


	public Property getPredicate() {
		return predicate;
	}


	protected Model getModel() {
		return root.getModel();
	}
}
