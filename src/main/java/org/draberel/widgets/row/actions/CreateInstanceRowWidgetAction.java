package org.draberel.widgets.row.actions;

import org.draberel.ui.TBCImages;

/**
 * Action that creates a new instance and adds it as a value of a RowWidget.
 */
public class CreateInstanceRowWidgetAction extends AbstractCreateInstanceRowWidgetAction {
	
	/**
	 * Only supplies the label and icon; everything else is inherited.
	 */
	public CreateInstanceRowWidgetAction() {
		super("Create and add...", TBCImages.getCreateImageDescriptor("RDFIndividual"));
	}
}
