// Stand-in written for this project: replaces the outside library's property path action interface.
package org.topbraid.actions.propertypath;

import org.topbraid.core.paths.IPropertyPath;

/**
 * A menu action on a property path.
 */
public interface IPropertyPathAction {

	String getLabel();


	boolean isVisibleFor(IPropertyPath path);


	void run(IPropertyPath path);
}
