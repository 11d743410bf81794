// Stand-in written for this project: replaces the outside library's object path (root predicate ?o).
package org.topbraid.core.paths;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import org.topbraid.core.model.EmptyObjectStatement;
import org.topbraid.core.model.Ranges;

public class ObjectPath extends AbstractSimplePropertyPath implements IObjectPath {

	public ObjectPath(Resource root, Property predicate) {
		super(root, predicate);
	}


	public Resource getRange() {
		return Ranges.getFirstRangeOfInstance(root, predicate);
	}


	public boolean hasValue(RDFNode node) {
		return root.hasProperty(predicate, node);
	}


	public RDFNode getValue(Statement statement) {
		return statement.getObject();
	}


	public StmtIterator listStatements() {
		return root.listProperties(predicate);
	}


	public Statement createStatement(Resource value) {
		return getModel().createStatement(root, predicate, value);
	}


	public Statement createEmptyValueStatement(Resource type) {
		return new EmptyObjectStatement(root, predicate, type);
	}
}
