package org.draberel.widgets.row.actions;

import java.util.List;

import org.topbraid.eclipsex.bundles.GetExtensions;

/**
 * Runtime support for the {@link IRowWidgetAction} extension point.
 * 
 */
public class WidgetActions {
	
	private static final String EXTENSION_POINT = "org.draberel.widgets.widgetActions";

	
	/**
	 * Returns the class extensions registered under EXTENSION_POINT, typed as IRowWidgetAction.
	 */
	public static List<IRowWidgetAction> get() {
		return GetExtensions.getAllClassExtensions(EXTENSION_POINT);
	}
}
