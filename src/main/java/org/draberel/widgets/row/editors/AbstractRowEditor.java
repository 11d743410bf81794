/*
 * Base for row editors that edit the object of one statement and write changes through the
 * session's change engine. There is no text and no dirty state.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import org.topbraid.change.AddStatementChange;
import org.topbraid.core.TB;
import org.topbraid.core.change.IChange;
import org.draberel.change.lib.ReplaceObjectChange;
import org.draberel.widgets.row.IRowEditor;

public abstract class AbstractRowEditor implements IRowEditor {
	
	protected Statement statement;
	

	public AbstractRowEditor(Statement statement) {
		this.statement = statement;
	}
	
	
	protected void assign(RDFNode newNode) {
		IChange change;
		// A statement without an object stands for a row that has no value yet, so a new triple is
		// added rather than replaced.
		if(statement.getObject() == null) {
			Resource subject = statement.getSubject();
			Property predicate = statement.getPredicate();
			change = new AddStatementChange(subject, predicate, newNode);
		}
		else {
			change = new ReplaceObjectChange(statement, newNode);
		}
		
		// The change runs only when check(null) returns null; otherwise the assignment is dropped
		// without any feedback.
		if(change.check(null) == null) {
			TB.getSession().getChangeEngine().execute(change);
		}
	}
	

	public Statement getStatement() {
		return statement;
	}

	public Statement[] getStatements() {
		if(statement != null) {
			return new Statement[] { statement };
		}
		else {
			return new Statement[0];
		}
	}

	public String getText() {
		return null;
	}

	
	public boolean isDirty() {
		return false;
	}
	

	public boolean isReadOnly() {
		return false;
	}
	
	public void updateState() {
	}
}
