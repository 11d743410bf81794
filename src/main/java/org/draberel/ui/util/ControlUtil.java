package org.draberel.ui.util;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ControlUtil {

	/**
	 * @return the nearest ancestor of the control that is an instance of type, or null
	 */
	public static <T> T getParentWithType(Control control, Class<T> type) {
		for(Composite c = control.getParent(); c != null; c = c.getParent()) {
			if(type.isInstance(c)) {
				return type.cast(c);
			}
		}
		return null;
	}
}
