/*
 * Shared base for actions that reorder a composite owner's children by exchanging the child-index
 * values of two children through the session change engine; subclasses choose the neighbour to
 * pair with.
 */
package org.draberel.widgets.row.composite.actions;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import org.topbraid.actions.statement.AbstractStatementAction;
import org.topbraid.core.TB;
import org.topbraid.core.change.IChange;
import org.topbraid.core.composite.Composites;
import org.topbraid.core.model.Statements;
import org.draberel.change.lib.SwapObjectChange;

public abstract class AbstractMoveStatementAction extends AbstractStatementAction {
	

	public AbstractMoveStatementAction(String text) {
		super(text);
	}
	

	public boolean isEnabledFor(Statement statement) {
		if(isVisibleFor(statement)) {
			// Beyond being visible, the statement must be deletable and asserted rather than
			// inferred before it can be moved.
			if(Statements.isDeletable(statement) && !Statements.isInferred(statement)) {
				return true;
			}
		}
		return false;		
	}
	

	public boolean isVisibleFor(Statement statement) {
		if(statement != null) {
			Property predicate = statement.getPredicate();
			RDFNode child = statement.getObject();
			// Visible only when the predicate is a child property and the object is a resource
			// that already has a child index.
			if(predicate != null && Composites.isChildProperty(predicate) && 
					child instanceof Resource && Composites.getChildIndex((Resource) child) != null) {
				return true;
			}
		}
		return false;
	}
	

	public void run(Resource firstChild, Resource secondChild) {
		if(firstChild != null && secondChild != null) {
			Statement firstStatement = Composites.getChildIndexStatement(firstChild);
			Statement secondStatement = Composites.getChildIndexStatement(secondChild);
			// If either child lacks an index statement, nothing is executed; otherwise the objects
			// of the two index statements are swapped.
			if(firstStatement != null && secondStatement != null) {
				IChange change = new SwapObjectChange(firstStatement, secondStatement);
				TB.getSession().getChangeEngine().execute(change);
			}
		}		
	}
}
