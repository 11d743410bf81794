/*
 * Row editor for RDF lists that plugs an RDFListEditorText into AbstractTextRowEditor. In that
 * text, items become an RDF list and an empty [] becomes rdf:nil.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.draberel.widgets.row.IRowEditorCallback;

/**
 * An IRowEditor for RDF lists.
 * 
 */
public class RDFListEditor extends AbstractTextRowEditor {

	public RDFListEditor(Composite parent, FormToolkit toolkit, Statement statement, ISimplePropertyPath predicatePath, IRowEditorCallback rowEditorCallback) {
		super(parent, toolkit, statement, predicatePath, rowEditorCallback);
	}


	@Override
	protected AbstractEditorText createEditorText(Composite parent, FormToolkit toolkit, Statement statement, ISimplePropertyPath predicatePath) {
		// A new text is created on each call.
		return new RDFListEditorText(parent, toolkit, statement, predicatePath);
	}
}
