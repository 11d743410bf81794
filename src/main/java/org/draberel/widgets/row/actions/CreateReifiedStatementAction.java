/*
 * Reifies a statement as a new rdf:Statement instance. run proposes a unique name built from the
 * statement's parts and lets the user confirm it, change it or leave the node anonymous in
 * CreateInstanceDialog. It then executes a CreateReifiedStatementChange that also selects the new
 * reification in the session. isEnabledFor, which also decides visibility, allows only URI
 * subjects, non-blank objects and statements that have no existing reification.
 */
package org.draberel.widgets.row.actions;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.topbraid.actions.statement.AbstractStatementAction;
import org.topbraid.change.CreateReifiedStatementChange;
import org.topbraid.core.TB;
import org.topbraid.core.images.ImageMetadata;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.model.URIFactory;
import org.topbraid.core.session.ISession;
import org.topbraid.jenax.model.Reification;
import org.topbraid.strings.Labels;
import org.draberel.core.TBC;
import org.draberel.ui.dialogs.CreateInstanceDialog;

/**
 * An Action to make a statement reified.
 */
public class CreateReifiedStatementAction extends AbstractStatementAction {

	public CreateReifiedStatementAction() {
		super("Reify this statement...", new ImageMetadata("org.draberel.ui", "CreateReifiedTriple"));
	}
	
	
	@Override
	public void run(Statement statement) {
		Model ontModel = TB.getSession().getModel();
		Shell shell = Display.getCurrent().getActiveShell();
		CreateInstanceDialog dialog = new CreateInstanceDialog(shell, RDF.Statement.inModel(ontModel), getText());
		dialog.setAllowAnonymous(true);
		// The name pattern is subject-predicateLocalName-object; a literal object adds nothing,
		// which leaves a trailing dash. Colons become underscores, so with system labels a:X and
		// a:Y and predicate p the name becomes a_X-p-a_Y.
		StringBuffer sb = new StringBuffer();
		sb.append(DisplayLabels.getSystemLabel(statement.getSubject()));
		sb.append("-");
		sb.append(statement.getPredicate().getLocalName());
		sb.append("-");
		if(statement.getObject().isURIResource()) {
			sb.append(DisplayLabels.getSystemLabel(statement.getObject()));
		}
		String str = sb.toString().replace(':', '_');
		String ns = statement.getSubject().getNameSpace();
		String uri = URIFactory.get().getUniqueURI(ontModel, ns, str);
		String qname = ontModel.qnameFor(uri);
		// The qname is shown unless none exists or it uses the empty default prefix; in those
		// cases the bare local name is shown instead.
		if(qname == null || qname.startsWith(":")) {
			String name = ontModel.getResource(uri).getLocalName();
			dialog.setInitialName(name);
		}
		else {
			dialog.setInitialName(qname);
		}
		if(dialog.open() == Dialog.OK) {
			String newInstanceName = dialog.getNewInstanceName();
			// A null name from the dialog means an anonymous reification; otherwise the entered
			// name is turned into a URI in the model.
			String newURI = newInstanceName == null ? null : Labels.getURI(ontModel, newInstanceName);
			CreateReifiedStatementChange change = 
				new CreateReifiedStatementChange(ontModel, newURI, statement, dialog.getDefaultValuesProvider()) {
					public void execute(ISession session, IProgressMonitor monitor) {
						// Once the superclass has created the reified statement, that statement
						// becomes the selected resource.
						super.execute(session, monitor);
						Resource s = getNewStatement();
						TBC.getSession().setSelectedResource(s);
					}
			};
			TB.getSession().getChangeEngine().execute(change);
		}
	}
	
	
	@Override
	public boolean isEnabledFor(Statement statement) {
		// Requires a non-null, non-blank object and a URI subject; blank-node subjects are
		// excluded.
		if(statement.getObject() != null && !statement.getObject().isAnon() && statement.getSubject().isURIResource()) {
			Resource[] reifs = Reification.getReifiedStatements(statement);
			if(reifs.length == 0) {
				return true;
			}
		}
		return false;
	}


	public boolean isVisibleFor(Statement statement) {
		return isEnabledFor(statement);
	}
}
