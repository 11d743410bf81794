// Stand-in written for this project: replaces the outside library's reification utilities.
package org.topbraid.jenax.model;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;

public class Reification {

	/**
	 * @return the resources whose rdf:subject, rdf:predicate and rdf:object are the statement's
	 *         parts; empty for a statement with a missing part
	 */
	public static Resource[] getReifiedStatements(Statement s) {
		if(s.getSubject() == null || s.getObject() == null) {
			return new Resource[0];
		}
		return s.getModel().listResourcesWithProperty(RDF.subject, s.getSubject()).toList().stream()
				.filter(r -> r.hasProperty(RDF.predicate, s.getPredicate()) && r.hasProperty(RDF.object, s.getObject()))
				.toArray(Resource[]::new);
	}
}
