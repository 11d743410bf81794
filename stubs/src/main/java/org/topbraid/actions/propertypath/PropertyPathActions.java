// Stand-in written for this project: replaces the outside library's registry of property path actions.
package org.topbraid.actions.propertypath;

import java.util.List;

import org.topbraid.eclipsex.bundles.GetExtensions;

/**
 * The groups contributed to the extension point org.draberel.widgets.propertyPathActions.
 */
public class PropertyPathActions {

	public static List<IDynamicPropertyPathActionGroup> getDynamicGroups() {
		return GetExtensions.getAllClassExtensions("org.draberel.widgets.propertyPathActions");
	}
}
