/*
 * Text editor for XML literals that builds typed literals and checks the text as the user edits
 * it. updateStatus trims the text, marks it dirty when it differs from the label, and validates it
 * with the XMLLiteral datatype. It either clears the error and runs the extra checkers, or shows a
 * fixed error.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.datatypes.xsd.impl.XMLLiteralType;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;

public class XMLLiteralEditorText extends AbstractLiteralEditorText {

	public XMLLiteralEditorText(Composite parent, FormToolkit formToolkit, Statement statement, ISimplePropertyPath path) {
		super(parent, formToolkit, statement, path);
	}

	
	/**
	 * Wraps the text as a literal typed with the XMLLiteral datatype, without trimming it in this
	 * method.
	 */
	@Override
	protected Literal getNewLiteral(String text) {
		return ResourceFactory.createTypedLiteral(text, XMLLiteralType.theXMLLiteralType);
	}


	@Override
	public void updateStatus() {
		String text = getControl().getText().trim();
		// Compares the trimmed text against the label, so text such as "  <a/> " is not dirty when
		// the label is "<a/>".
		setDirty(!text.equals(getLabel()));
		if(XMLLiteralType.theXMLLiteralType.isValid(text)) {
			// The error is cleared before the extra checkers run, so any error they set is not
			// wiped afterwards; invalid text skips them entirely.
			clearError();
			runAdditionalErrorCheckers(text);
		}
		else {
			setError("Invalid XML literal");
		}
	}
}
