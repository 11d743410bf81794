// Stand-in written for this project: replaces the outside library's change that retypes a literal.
package org.topbraid.change.refactoring;

import org.eclipse.core.runtime.IProgressMonitor;
import org.topbraid.core.change.AbstractChange;
import org.topbraid.core.session.ISession;

import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

/**
 * Replaces the statement's literal by one with the same lexical form and the new datatype (no
 * language).
 */
public class ChangeDatatypeChange extends AbstractChange {

	private final Statement statement;

	private final Resource newDatatype;


	public ChangeDatatypeChange(Statement statement, Resource newDatatype) {
		super("Change datatype");
		this.statement = statement;
		this.newDatatype = newDatatype;
	}


	@Override
	public void execute(ISession session, IProgressMonitor monitor) {
		Model model = statement.getModel();
		String lex = statement.getLiteral().getLexicalForm();
		model.remove(statement);
		model.add(statement.getSubject(), statement.getPredicate(),
				model.createTypedLiteral(lex, TypeMapper.getInstance().getSafeTypeByName(newDatatype.getURI())));
	}
}
