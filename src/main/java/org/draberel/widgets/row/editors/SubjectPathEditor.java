/*
 * Row editor whose text widget is a SubjectPathEditorText, which extends the shared text row
 * editor. The constructor passes its arguments, including the callback, to the base class
 * unchanged.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.draberel.widgets.row.IRowEditorCallback;

/**
 * A RowEditor for Resource values.
 */
public class SubjectPathEditor extends AbstractTextRowEditor {

	public SubjectPathEditor(Composite parent, FormToolkit formToolkit, Statement statement, ISimplePropertyPath path, IRowEditorCallback callback) {
		super(parent, formToolkit, statement, path, callback);
	}

	
	/**
	 * Factory hook that links this row editor to SubjectPathEditorText, which inherits
	 * instance-editing behaviour but overrides the value assignment.
	 */
	@Override
	protected AbstractEditorText createEditorText(Composite parent, FormToolkit formToolkit, Statement statement, ISimplePropertyPath path) {
		return new SubjectPathEditorText(parent, formToolkit, statement, path);
	}
}
