/*
 * Lets the user pick a new datatype for a value shown in a row widget. isValid uses the property's
 * range and the current value to decide whether the change is allowed. run opens the datatype
 * selection dialog. For an existing literal it executes a ChangeDatatypeChange. For an empty
 * placeholder row it replaces the row with one that is typed with the chosen datatype.
 */
package org.draberel.widgets.row.actions;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Control;
import org.topbraid.change.refactoring.ChangeDatatypeChange;
import org.topbraid.core.TB;
import org.topbraid.core.model.EmptyObjectStatement;
import org.topbraid.core.model.Ranges;
import org.topbraid.core.model.Statements;
import org.draberel.ui.dialogs.DatatypeSelectionDialog;
import org.draberel.widgets.row.RowWidget;

/**
 * Shows a dialog to select a new datatype for a statement, and applies
 * the change.
 */
public class ChangeDatatypeAction extends Action {
	
	private Control control;
	private RowWidget rowWidget;
	private Statement statement;

	
	/**
	 * Creates a new ChangeDatatypeAction.
	 * @param control  the widget to use as parent of a new Shell
	 * @param statement  the Statement whose datatype to change
	 */
	public ChangeDatatypeAction(Control control, Statement statement, RowWidget rowWidget) {
		super("Change datatype...");
		this.control = control;
		this.rowWidget = rowWidget;
		this.statement = statement;
	}

	
	public boolean isValid() {
		// There are two cases: with no range or an rdfs:Literal range, any empty value or
		// deletable value may be changed; with a more specific range, only an existing literal
		// that has no datatype may be changed.
		Resource range = Ranges.getFirstRangeOfInstance(statement.getSubject(), statement.getPredicate());
		if(range == null || RDFS.Literal.equals(range)) {
			if(statement.getObject() == null) {
				return true;
			}
			else {
				// A literal with a non-empty language tag is never offered the change.
				if(statement.getObject().isLiteral() && statement.getLiteral().getLanguage() != null && statement.getLiteral().getLanguage().length() > 0) {
					return false;
				}
				return Statements.isDeletable(statement);
			}
		}
		else {
			if(statement.getObject() != null && statement.getObject().isLiteral() && statement.getLiteral().getDatatype() == null) {
				return Statements.isDeletable(statement);
			}
			else {
				return false;
			}
		}
	}
	

	public void run() {
		RDFNode object = statement.getObject();
		if(object != null) {
			Literal literal = statement.getLiteral();
			Resource newDatatype = DatatypeSelectionDialog.selectDatatype(control, statement.getModel(), "Change datatype to...", literal);
			// Nothing happens when the dialog is cancelled (null) or when the same datatype URI as
			// the current one is chosen.
			if(newDatatype != null && !newDatatype.getURI().equals(literal.getDatatypeURI())) {
				ChangeDatatypeChange operation = new ChangeDatatypeChange(statement, newDatatype);
				TB.getSession().getChangeEngine().execute(operation);
			}
		}
		else {
			// With no value, only EmptyObjectStatement placeholders are handled; any other
			// statement without an object does nothing.
			if(statement instanceof EmptyObjectStatement) {
				EmptyObjectStatement s = (EmptyObjectStatement)statement;
				Resource newDatatype = DatatypeSelectionDialog.selectDatatype(control, statement.getModel(), "Change datatype to...", null);
				if(newDatatype != null && newDatatype.isURIResource() && !newDatatype.equals(s.getValueType())) {
					// The old empty row is removed before the typed one is added, so the widget
					// keeps a single placeholder row. The datatype is resolved in the subject's
					// model.
					rowWidget.removeEmptyRow();
					rowWidget.addEmptyRow(s.getSubject().getModel().getResource(newDatatype.getURI()));
				}
			}
		}
	}
}
