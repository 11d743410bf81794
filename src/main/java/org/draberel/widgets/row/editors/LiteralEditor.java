/*
 * Row editor for literal values. Each LiteralEditorText it creates takes its datatype from the
 * static datatypeURI field.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.draberel.widgets.row.IRowEditorCallback;

/**
 * An IRowEditor for literals.
 * 
 */
public class LiteralEditor extends AbstractTextRowEditor {

	/**
	 * Shared by all instances and read each time an editor text is created; null makes
	 * LiteralEditorText use xsd:string.
	 */
	public static String datatypeURI;
	
	public LiteralEditor(Composite parent, FormToolkit toolkit, Statement statement, ISimplePropertyPath predicatePath, IRowEditorCallback rowEditorCallback) {
		super(parent, toolkit, statement, predicatePath, rowEditorCallback);
	}


	@Override
	protected AbstractEditorText createEditorText(Composite parent, FormToolkit toolkit, Statement statement, ISimplePropertyPath predicatePath) {
		return new LiteralEditorText(parent, toolkit, statement, predicatePath, datatypeURI);
	}
	
	
	@Override
	public String getText() {
		// Empty text is reported as null rather than as an empty string.
		String str = super.getText();
		if(str.length() > 0) {
			return str;
		}
		else {
			return null;
		}
	}
	

	/**
	 * Does nothing, and the superclass version is not called.
	 */
	@Override
	public void updateState() {
	}
}
