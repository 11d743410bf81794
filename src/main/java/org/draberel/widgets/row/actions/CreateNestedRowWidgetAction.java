/*
 * A create-instance action for nested values. After the CreateInstanceChange runs, its callback
 * expands the new instance in the given RowWidget. setImage does nothing, so the nested-individual
 * image given to the constructor stays in place.
 */
package org.draberel.widgets.row.actions;

import org.topbraid.change.CreateInstanceChange;
import org.topbraid.core.TB;
import org.draberel.ui.TBCImages;
import org.draberel.widgets.row.RowWidget;

public class CreateNestedRowWidgetAction extends AbstractCreateInstanceRowWidgetAction {
	
	private RowWidget rowWidget;
	

	public CreateNestedRowWidgetAction(RowWidget rowWidget) {
		super("Create and add nested...", TBCImages.getImageDescriptor("org.draberel.widgets", "CreateNestedIndividual"));
		this.rowWidget = rowWidget;
	}
	

	@Override
	protected void executeChange(final CreateInstanceChange change) {
		TB.getSession().getChangeEngine().execute(change, new Runnable() {
			public void run() {
				rowWidget.expandNested(change.getNewInstance());
			}
		});
	}
	

	@Override
	protected void setImage(String pluginId, String imageName) {
		// keeps the image given in the constructor
	}
}
