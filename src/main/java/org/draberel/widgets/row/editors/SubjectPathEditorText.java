/*
 * Instance text editor whose assignment hook is empty, so typed text with a chosen class never
 * triggers an assignment here.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;

public class SubjectPathEditorText extends AbstractInstanceEditorText {
	
	public SubjectPathEditorText(Composite parent, FormToolkit formToolkit, Statement statement, ISimplePropertyPath path) {
		super(parent, formToolkit, statement, path);
	}

	
	/**
	 * The empty body ignores both the text and the class resource, so this call makes no model
	 * change.
	 */
	@Override
	protected void assignValue(String text, Resource cls) {
		// Don't assign anything here
	}
}
