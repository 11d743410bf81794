// Stand-in written for this project: replaces the outside library's dynamic group of property path actions.
package org.topbraid.actions.propertypath;

import org.topbraid.core.paths.IPropertyPath;

/**
 * Supplies the property path actions for a path.
 */
public interface IDynamicPropertyPathActionGroup {

	Iterable<IPropertyPathAction> getVisibleActions(IPropertyPath path);
}
