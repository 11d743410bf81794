/*
 * Supplies a SubjectRowWidget for subject paths and declines every other kind of path.
 */
package org.draberel.widgets.row;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.IPropertyPath;
import org.topbraid.core.paths.ISubjectPath;
import org.draberel.widgets.IControlWidget;
import org.draberel.widgets.IWidgetFactory;

/**
 * IWidgetFactory implementation using SubjectRowWidget.
 */
public class SubjectRowWidgetFactory implements IWidgetFactory {

	/**
	 * Casts without checking, so this should only be called for paths that scored 1 in
	 * getSuitability.
	 */
	public IControlWidget createWidget(IPropertyPath path, Composite parent, FormToolkit toolkit) {
		return new SubjectRowWidget((ISubjectPath)path, parent, toolkit);
	}


	/**
	 * A positive score of 1 claims subject paths, and -1 rejects everything else.
	 */
	public int getSuitability(IPropertyPath path) {
		if(path instanceof ISubjectPath) {
			return 1;
		}
		else {
			return -1;
		}
	}
}
