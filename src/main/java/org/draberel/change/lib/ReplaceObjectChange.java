package org.draberel.change.lib;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.topbraid.changelive.RDFNodeObjectProvider;
import org.topbraid.core.change.AbstractChange;
import org.topbraid.core.change.IObjectProvider;
import org.topbraid.core.session.ISession;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Statement;

/**
 * Replaces the object of a statement. The new object is built when the change executes, before
 * anything is removed, so a failing provider leaves the model unchanged (its exception
 * propagates). A replaced blank node loses its description unless it is still referenced.
 */
public class ReplaceObjectChange extends AbstractChange {

	private final Statement statement;

	private final IObjectProvider provider;


	public ReplaceObjectChange(Statement statement, RDFNode newObject) {
		this(statement, new RDFNodeObjectProvider(newObject));
	}


	public ReplaceObjectChange(Statement statement, IObjectProvider newObject) {
		super("Replace value");
		this.statement = statement;
		this.provider = newObject;
	}


	@Override
	public void execute(ISession session, IProgressMonitor monitor) {
		RDFNode newObject;
		try {
			newObject = provider.getObject();
		}
		catch(RuntimeException ex) {
			throw ex;
		}
		catch(Exception ex) {
			throw new IllegalStateException(ex);
		}
		Model model = statement.getModel();
		RDFNode oldObject = statement.getObject();
		model.remove(statement);
		model.add(statement.getSubject(), statement.getPredicate(), newObject);
		deleteDescription(model, oldObject);
	}


	/*
	 * Removes the triples of an unreferenced blank node, and so on for the blank nodes they point to
	 * (e.g. rdf:List cells, nested restrictions).
	 */
	private static void deleteDescription(Model model, RDFNode node) {
		if(node.isAnon() && !model.contains(null, null, node)) {
			List<Statement> triples = node.asResource().listProperties().toList();
			model.remove(triples);
			for(Statement s : triples) {
				deleteDescription(model, s.getObject());
			}
		}
	}
}
