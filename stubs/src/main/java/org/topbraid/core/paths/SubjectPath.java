// Stand-in written for this project: replaces the outside library's subject path (?s predicate root).
package org.topbraid.core.paths;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.topbraid.core.model.EmptyValueStatement;

public class SubjectPath extends AbstractSimplePropertyPath implements ISubjectPath {

	public SubjectPath(Resource root, Property predicate) {
		super(root, predicate);
	}


	/**
	 * @return the predicate's rdfs:domain: the type of the subjects
	 */
	public Resource getRange() {
		return predicate.getPropertyResourceValue(RDFS.domain);
	}


	public boolean hasValue(RDFNode node) {
		return node.isResource() && getModel().contains(node.asResource(), predicate, root);
	}


	public RDFNode getValue(Statement statement) {
		return statement.getSubject();
	}


	public StmtIterator listStatements() {
		return getModel().listStatements(null, predicate, root);
	}


	public Statement createStatement(Resource value) {
		return getModel().createStatement(value, predicate, root);
	}


	public Statement createEmptyValueStatement(Resource type) {
		return new EmptyValueStatement(null, predicate, root, type);
	}
}
