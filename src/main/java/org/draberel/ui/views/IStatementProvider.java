package org.draberel.ui.views;

import com.hp.hpl.jena.rdf.model.Statement;

/**
 * A UI element, such as a row editor, that presents statements.
 */
public interface IStatementProvider {

	Statement[] getStatements();


	boolean isReadOnly();
}
