/*
 * Moves a child of a composite owner one place down by swapping its child index with that of the
 * next child.
 */
package org.draberel.widgets.row.composite.actions;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import org.topbraid.core.composite.Composites;

public class MoveDownStatementAction extends AbstractMoveStatementAction {

	public MoveDownStatementAction() {
		super("Move down");
	}

	public boolean isEnabledFor(Statement statement) {
		// The last child has no next child to swap with, so the action is disabled for it.
		if(super.isEnabledFor(statement) && !Composites.isLastChild(statement)) {
			return true;
		}
		return false;
	}

	public void run(Statement statement) {
		if(Composites.isChildStatement(statement)) {
			run((Resource) statement.getObject(), Composites.getNextChild(statement));
		}
	}
}
