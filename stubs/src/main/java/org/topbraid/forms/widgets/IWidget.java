// Stand-in written for this project: replaces the outside library's forms widget interface.
package org.topbraid.forms.widgets;

import org.topbraid.core.paths.IPropertyPath;

/**
 * A widget showing the values of a property path; the host calls these members after changes
 * and when a form is rebuilt.
 */
public interface IWidget {

	IPropertyPath getPath();


	void valuesChanged();


	IWidgetState saveState();


	void restoreState(IWidgetState state);
}
