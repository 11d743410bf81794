/*
 * One row of the object row widget. On top of the inherited row behaviour, it offers a
 * change-datatype action when the row holds a literal, or when it is an empty row whose expected
 * value type is a datatype. The action is created once in the constructor and added to the row's
 * drop-down menu, where it is disabled while the editor has pending edits.
 */
package org.draberel.widgets.row;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.model.Datatypes;
import org.topbraid.core.model.EmptyObjectStatement;
import org.draberel.widgets.row.actions.ChangeDatatypeAction;

/**
 * A widget class that stands for one individual row of the ObjectRowWidget.
 * Adds a change datatype action for literal values.
 */
public class ObjectRowWidgetRow extends RowWidgetRow {

	/**
	 * Null when the row holds a resource, or is an empty row whose value type is not a datatype;
	 * the menu then shows no datatype entry.
	 */
	private ChangeDatatypeAction changeDatatypeAction;
	

	public ObjectRowWidgetRow(IRowEditorFactory editorFactory, Composite parent, FormToolkit toolkit, Statement statement, RowWidget rowWidget) {
		super(editorFactory, parent, toolkit, statement, rowWidget);

		// An editor that is already dirty when the row is built reports the start of editing right
		// away.
		if(editor instanceof IAssignableRowEditor && ((IAssignableRowEditor)editor).isDirty()) {
			editingStarted();
		}
		
		Composite row = getComposite();
		
		RDFNode object = getValue();
		
		if(object != null) {
			if(object.isLiteral()) {
				// Change datatype
				changeDatatypeAction = new ChangeDatatypeAction(row, statement, rowWidget);
			}
		}
		else if(statement instanceof EmptyObjectStatement) {
			Resource type = ((EmptyObjectStatement)statement).getValueType();
			if(Datatypes.isDatatype(type)) {
				changeDatatypeAction = new ChangeDatatypeAction(row, statement, rowWidget);
			}
		}
	}


	@Override
	protected void addDropDownMenuActions(IMenuManager menuManager) {
		super.addDropDownMenuActions(menuManager);
		
		IRowEditor editor = getRowEditor();

		// Add actions related to datatype if we have a literal
		if(changeDatatypeAction != null && editor instanceof IAssignableRowEditor) {
			IAssignableRowEditor are = (IAssignableRowEditor)editor;
			// Changing the datatype is blocked while edits are pending, for example after typing a
			// new value that has not yet been assigned.
			changeDatatypeAction.setEnabled(!are.isDirty() && changeDatatypeAction.isValid());
			menuManager.add(changeDatatypeAction);
		}
	}
}
