/*
 * Row editor for OWL class expression values. It passes every constructor argument to
 * AbstractTextRowEditor and supplies, through createEditorText, a ClassEditorText bound to the
 * same statement and property path.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.draberel.widgets.row.IRowEditorCallback;

/**
 * An IRowEditor for OWL Class expressions.
 * 
 */
public class ClassEditor extends AbstractTextRowEditor {

	public ClassEditor(Composite parent, FormToolkit toolkit, Statement statement, ISimplePropertyPath predicatePath, IRowEditorCallback rowEditorCallback) {
		super(parent, toolkit, statement, predicatePath, rowEditorCallback);
	}


	@Override
	protected AbstractEditorText createEditorText(Composite parent, FormToolkit toolkit, Statement statement, ISimplePropertyPath predicatePath) {
		// A new text is built on each call, and this class keeps no reference to it.
		return new ClassEditorText(parent, toolkit, statement, predicatePath);
	}
}
