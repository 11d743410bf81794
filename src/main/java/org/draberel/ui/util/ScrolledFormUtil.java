package org.draberel.ui.util;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class ScrolledFormUtil {

	/**
	 * Re-lays out the nearest enclosing ScrolledForm, if any.
	 */
	public static void reflow(Control control) {
		ScrolledForm form = ControlUtil.getParentWithType(control, ScrolledForm.class);
		if(form != null) {
			form.reflow(true);
		}
	}


	/**
	 * Re-lays out every enclosing ScrolledForm, innermost first.
	 */
	public static void reflowAll(Control control) {
		for(ScrolledForm form = ControlUtil.getParentWithType(control, ScrolledForm.class); form != null;
				form = ControlUtil.getParentWithType(form, ScrolledForm.class)) {
			form.reflow(true);
		}
	}
}
