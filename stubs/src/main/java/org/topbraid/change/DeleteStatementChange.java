// Stand-in written for this project: replaces the outside library's change that deletes a statement.
package org.topbraid.change;

import org.eclipse.core.runtime.IProgressMonitor;
import org.topbraid.core.change.AbstractChange;
import org.topbraid.core.session.ISession;

import com.hp.hpl.jena.rdf.model.Statement;

/**
 * Removes the statement from its model; a null statement changes nothing.
 */
public class DeleteStatementChange extends AbstractChange {

	private final Statement statement;


	public DeleteStatementChange(Statement statement) {
		super("Delete statement");
		this.statement = statement;
	}


	@Override
	public void execute(ISession session, IProgressMonitor monitor) {
		if(statement != null) {
			statement.getModel().remove(statement);
		}
	}
}
