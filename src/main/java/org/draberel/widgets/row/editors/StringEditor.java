/*
 * Row editor for plain string values, which extends the shared text row editor and differs only in
 * the text widget it creates. The constructor passes every argument to the base class unchanged,
 * including the callback.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.draberel.widgets.row.IRowEditorCallback;

/**
 * A RowEditor for String values.
 */
public class StringEditor extends AbstractTextRowEditor {

	public StringEditor(Composite parent, FormToolkit formToolkit, Statement statement, ISimplePropertyPath path, IRowEditorCallback callback) {
		super(parent, formToolkit, statement, path, callback);
	}


	/**
	 * Factory hook that ties this row editor to StringEditorText; the same statement and path
	 * given to the constructor reach the text widget through this call.
	 */
	@Override
	protected AbstractEditorText createEditorText(Composite parent, FormToolkit formToolkit, Statement statement, ISimplePropertyPath path) {
		return new StringEditorText(parent, formToolkit, statement, path);
	}
}
