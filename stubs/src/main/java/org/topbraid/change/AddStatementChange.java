// Stand-in written for this project: replaces the outside library's change that adds a statement.
package org.topbraid.change;

import org.eclipse.core.runtime.IProgressMonitor;
import org.topbraid.changelive.RDFNodeObjectProvider;
import org.topbraid.core.change.AbstractChange;
import org.topbraid.core.change.IObjectProvider;
import org.topbraid.core.session.ISession;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * Adds (subject, predicate, object); a provider's object is built only when the change executes.
 * If the provider fails, nothing is added and its exception propagates.
 */
public class AddStatementChange extends AbstractChange {

	private final Resource subject;

	private final Property predicate;

	private final IObjectProvider provider;


	public AddStatementChange(Resource subject, Property predicate, RDFNode object) {
		this(subject, predicate, new RDFNodeObjectProvider(object));
	}


	public AddStatementChange(Resource subject, Property predicate, IObjectProvider provider) {
		super("Add statement");
		this.subject = subject;
		this.predicate = predicate;
		this.provider = provider;
	}


	@Override
	public Object check(Object context) {
		return subject == null || predicate == null ? "Subject and predicate are needed" : null;
	}


	@Override
	public void execute(ISession session, IProgressMonitor monitor) {
		RDFNode object;
		try {
			object = provider.getObject();
		}
		catch(RuntimeException ex) {
			throw ex;
		}
		catch(Exception ex) {
			throw new IllegalStateException(ex);
		}
		session.getModel().add(subject, predicate, object);
	}
}
