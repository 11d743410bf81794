// Stand-in written for this project: replaces the outside library's predicate action that accepts dropped nodes.
package org.topbraid.actions.predicate;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * A predicate action that handles nodes dropped on an object widget's header.
 */
public interface IObjectPredicateAction extends IPredicateAction {

	boolean isEnabledFor(Resource subject, Property predicate, RDFNode[] nodes);


	void run(Resource subject, Property predicate, RDFNode[] nodes);
}
