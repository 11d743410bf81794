/*
 * Shows and edits the values of a subject path, where each value points to the edited resource
 * rather than from it, by specialising the generic row widget. The constructor restyles the name
 * icon that the superclass created, and addRow filters statements before the superclass builds
 * rows from them. The row label comes from a form widget declared for the predicate when there is
 * one, and otherwise from the predicate's display label. The widget keeps no state between
 * sessions.
 */
package org.draberel.widgets.row;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.paths.ISubjectPath;
import org.topbraid.forms.model.FORMS;
import org.topbraid.forms.model.FormsUtil;
import org.topbraid.forms.widgets.IWidget;
import org.topbraid.forms.widgets.IWidgetState;
import org.draberel.ui.TBCImages;

/**
 * RowWidget implementation for SubjectPaths, i.e. values stored in the inverse direction.
 */
public class SubjectRowWidget extends RowWidget implements IWidget {

	/**
	 * Creates a new widget that edits SubjectPaths.
	 * @param path
	 * @param parent  the parent Composite
	 * @param toolkit  the FormToolkit
	 */
	public SubjectRowWidget(ISubjectPath path, Composite parent, FormToolkit toolkit) {
		super(path, parent, toolkit);
		Label nameIcon = getNameIcon();
		nameIcon.setImage(TBCImages.getImage("SubjectPath"));
		nameIcon.setBackground(null);
		nameIcon.setToolTipText("These values are stored in the \"inverse\" direction, i.e. pointing from object to subject.");
		// Places the icon 3 pixels below the top and 4 pixels right of the left edge of its
		// parent; both attachments use 0 percent plus an offset.
		FormData formData = new FormData();
		formData.top = new FormAttachment(0, 3);
		formData.left = new FormAttachment(0, 4);
		nameIcon.setLayoutData(formData);
	}


	@Override
	public RowWidgetRow addRow(Composite parent, FormToolkit toolkit, Statement s) {
		// Only statements whose subject is a URI resource get a row, so any other subject returns
		// null and no row is created. A null subject falls through to the superclass.
		if(s.getSubject() != null && !s.getSubject().isURIResource()) {
			return null;
		}
		else {
			return super.addRow(parent, toolkit, s);
		}
	}


	@Override
	protected String createLabelText() {
		Property predicate =  ((ISubjectPath)getPath()).getPredicate();
		Resource subject = getResource();
		// Looks for a form for the edited resource in its forms model, so that a subject widget
		// defined there for this predicate can supply the label.
		Resource form =	FormsUtil.getFormOfInstance(subject, FormsUtil.getFormsModel(subject), FORMS.Form, true);
		if(form != null) {
			Resource widget = FormsUtil.getSubjectWidget(form, predicate);
			if(widget != null) {
				return FormsUtil.getLabel(widget);
			}
		}
		// Used when there is no form or the form has no subject widget for the predicate.
		return DisplayLabels.getLabel(predicate);
	}


	@Override
	protected RowWidgetRow createRowWidgetRow(Composite parent, FormToolkit toolkit,
			Statement s, IRowEditorFactory editorFactory) {
		return new RowWidgetRow(editorFactory, parent, toolkit, s, this);
	}


	/**
	 * There is nothing to restore, and saveState returns null for the same reason.
	 */
	public void restoreState(IWidgetState state) {
	}


	public IWidgetState saveState() {
		return null;
	}
}
