/*
 * Builds an ObjectRowWidget for a property path and rates how well it suits a given path.
 */
package org.draberel.widgets.row;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.IObjectPath;
import org.topbraid.core.paths.IPropertyPath;
import org.draberel.widgets.IControlWidget;
import org.draberel.widgets.IWidgetFactory;

public class ObjectRowWidgetFactory implements IWidgetFactory {

	@Override
	public IControlWidget createWidget(IPropertyPath path, Composite parent, FormToolkit toolkit) {
		return new ObjectRowWidget((IObjectPath)path, parent, toolkit);
	}

	/**
	 * Returns 1 for any IObjectPath and -1 for every other path, which matches createWidget's cast
	 * to IObjectPath.
	 */
	@Override
	public int getSuitability(IPropertyPath path) {
		if(path instanceof IObjectPath) {
			return 1;
		}
		else {
			return -1;
		}
	}
}
