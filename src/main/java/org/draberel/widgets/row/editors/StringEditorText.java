/*
 * Text editor that turns typed text into a string literal by calling Labels.getStringLiteral. It
 * also returns false from the trimming hook inherited from the literal editor base class.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.strings.Labels;

public class StringEditorText extends AbstractLiteralEditorText {

	public StringEditorText(Composite parent, FormToolkit formToolkit, Statement statement, ISimplePropertyPath path) {
		super(parent, formToolkit, statement, path);
	}


	/**
	 * Passes the text straight to Labels.getStringLiteral with the flag false.
	 */
	@Override
	protected Literal getNewLiteral(String s) {
		return Labels.getStringLiteral(s, false);
	}
	

	/**
	 * Returns false for the base class's trimming check, so entered whitespace is not removed on
	 * that account.
	 */
	@Override
	protected boolean isTrimming() {
		return false;
	}
}
