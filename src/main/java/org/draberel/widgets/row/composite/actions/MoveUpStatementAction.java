package org.draberel.widgets.row.composite.actions;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import org.topbraid.core.composite.Composites;

/**
 * This action "moves up" the selected child of a composite owner by one position.
 * This means that it swaps the child index of the child with the one of the immediately previous child.
 */
public class MoveUpStatementAction extends AbstractMoveStatementAction {
	
	
	public MoveUpStatementAction() {
		super("Move up");
	}
	

	public boolean isEnabledFor(Statement statement) {
		// The first child has no previous child to swap its index with.
		if(super.isEnabledFor(statement) && !Composites.isFirstChild(statement)) {
			return true;
		}
		return false;		
	}

	public void run(Statement statement) {
		if(Composites.isChildStatement(statement)) {
			// Swaps with the immediately previous child; if there is none, the null is ignored by
			// run.
			run((Resource) statement.getObject(), Composites.getPreviousChild(statement));
		}
	}
}
