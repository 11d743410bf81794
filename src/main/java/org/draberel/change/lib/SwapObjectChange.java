package org.draberel.change.lib;

import org.eclipse.core.runtime.IProgressMonitor;
import org.topbraid.core.change.AbstractChange;
import org.topbraid.core.session.ISession;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Statement;

/**
 * Swaps the objects of two statements, e.g. the child indexes of two children: "A has 1, B has 2"
 * becomes "A has 2, B has 1".
 */
public class SwapObjectChange extends AbstractChange {

	private final Statement first;

	private final Statement second;


	public SwapObjectChange(Statement first, Statement second) {
		super("Swap values");
		this.first = first;
		this.second = second;
	}


	@Override
	public void execute(ISession session, IProgressMonitor monitor) {
		Model model = first.getModel();
		model.remove(first);
		model.remove(second);
		model.add(first.getSubject(), first.getPredicate(), second.getObject());
		model.add(second.getSubject(), second.getPredicate(), first.getObject());
	}
}
