// Stand-in written for this project: replaces the outside library's one-predicate property path interface.
package org.topbraid.core.paths;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

public interface ISimplePropertyPath extends IPropertyPath {

	Property getPredicate();


	/**
	 * @return the value that the statement gives this path, null for an empty statement
	 */
	RDFNode getValue(Statement statement);


	StmtIterator listStatements();


	/**
	 * @return the statement that would make value a value of this path (not added)
	 */
	Statement createStatement(Resource value);


	Statement createEmptyValueStatement(Resource type);
}
