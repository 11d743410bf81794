/*
 * Row editor for RDF sequences. It passes every constructor argument to AbstractTextRowEditor and
 * supplies, through createEditorText, an RDFSeqEditorText for the same statement and property
 * path.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.draberel.widgets.row.IRowEditorCallback;

/**
 * An IRowEditor for RDF sequences.
 * 
 */
public class RDFSeqEditor extends AbstractTextRowEditor {

	public RDFSeqEditor(Composite parent, FormToolkit toolkit, Statement statement, ISimplePropertyPath predicatePath, IRowEditorCallback rowEditorCallback) {
		super(parent, toolkit, statement, predicatePath, rowEditorCallback);
	}


	@Override
	protected AbstractEditorText createEditorText(Composite parent, FormToolkit toolkit, Statement statement, ISimplePropertyPath predicatePath) {
		// A new text is created on each call.
		return new RDFSeqEditorText(parent, toolkit, statement, predicatePath);
	}
}
