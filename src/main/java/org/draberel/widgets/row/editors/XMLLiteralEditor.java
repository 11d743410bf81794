/*
 * Row editor for XMLLiteral values, which extends the shared text row editor and creates an
 * XMLLiteralEditorText. The constructor passes every argument to the base class unchanged.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.draberel.widgets.row.IRowEditorCallback;

/**
 * A RowEditor for XMLLiteral values.
 */
public class XMLLiteralEditor extends AbstractTextRowEditor {

	public XMLLiteralEditor(Composite parent, FormToolkit formToolkit, Statement statement, ISimplePropertyPath path, IRowEditorCallback callback) {
		super(parent, formToolkit, statement, path, callback);
	}


	/**
	 * Factory hook that makes this row editor use the validating XML literal text widget.
	 */
	@Override
	protected AbstractEditorText createEditorText(Composite parent, FormToolkit formToolkit, Statement statement, ISimplePropertyPath path) {
		return new XMLLiteralEditorText(parent, formToolkit, statement, path);
	}
}
