/*
 * Asks its RowWidget to add an empty value row, then reflows the surrounding scrolled form so the
 * new row gets room. Any failure is logged under the widgets plugin id instead of being passed on
 * to the UI.
 */
package org.draberel.widgets.row.actions;

import org.eclipse.jface.action.Action;
import org.topbraid.eclipsex.log.Log;
import org.draberel.ui.TBCImages;
import org.draberel.ui.util.ScrolledFormUtil;
import org.draberel.widgets.row.RowWidget;

/**
 * Adds another (empty) row to the widget.
 * 
 * @see RowWidget#addEmptyValue()
 */
public class AddRowAction extends Action {
	
	private RowWidget widget;

	public AddRowAction(RowWidget widget) {
		super("Add empty row", TBCImages.getImageDescriptor("AddEmptyRow"));
		this.widget = widget;
	}

	public void run() {
		try {
			widget.addEmptyValue();
			ScrolledFormUtil.reflow(widget.getControl());
		}
		catch(Throwable t) {
			Log.logError("org.draberel.widgets", "Failed to add empty row", t);
		}
	}
}
