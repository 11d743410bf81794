// Stand-in written for this project: replaces the outside library's change that reifies a statement.
package org.topbraid.change;

import org.eclipse.core.runtime.IProgressMonitor;
import org.topbraid.core.change.AbstractChange;
import org.topbraid.core.change.IDefaultValuesProvider;
import org.topbraid.core.session.ISession;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;

/**
 * Creates an rdf:Statement resource (blank if uri is null) describing the statement, then applies
 * the default values provider to it.
 */
public class CreateReifiedStatementChange extends AbstractChange {

	private final Model target;

	private final String uri;

	private final Statement statement;

	private final IDefaultValuesProvider provider;

	private Resource newStatement;


	public CreateReifiedStatementChange(Model model, String uri, Statement statement, IDefaultValuesProvider provider) {
		super("Reify statement");
		this.target = model;
		this.uri = uri;
		this.statement = statement;
		this.provider = provider;
	}


	public Resource getNewStatement() {
		return newStatement;
	}


	@Override
	public void execute(ISession session, IProgressMonitor monitor) {
		newStatement = uri == null ? target.createResource() : target.createResource(uri);
		newStatement.addProperty(RDF.type, RDF.Statement);
		newStatement.addProperty(RDF.subject, statement.getSubject());
		newStatement.addProperty(RDF.predicate, statement.getPredicate());
		newStatement.addProperty(RDF.object, statement.getObject());
		if(provider != null) {
			provider.apply(newStatement);
		}
	}
}
