package org.draberel.ui.text;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Helpers for the text fields of a form.
 */
public class StyledTextUtil {

	/*
	 * Returns the editable text field below the display point (x, y) that comes first in reading
	 * order: best, or the field found in c if it comes earlier.
	 */
	private static Control findNext(Control c, int x, int y, Control best) {
		if(c instanceof Composite) {
			for(Control child : ((Composite)c).getChildren()) {
				best = findNext(child, x, y, best);
			}
		}
		boolean editable = c instanceof StyledText ? ((StyledText)c).getEditable() : c instanceof Text && ((Text)c).getEditable();
		if(editable && c.isVisible() && c.getSize().y > 0) {
			Point p = c.toDisplay(0, 0);
			if(p.y > y || p.y == y && p.x > x) {
				Point b = best == null ? null : best.toDisplay(0, 0);
				if(b == null || p.y < b.y || p.y == b.y && p.x < b.x) {
					return c;
				}
			}
		}
		return best;
	}


	/**
	 * Focuses the first editable text field of the form that follows the display point (x, y) in
	 * reading order, and scrolls it into view.
	 */
	public static void moveToNextTextField(ScrolledForm form, int x, int y) {
		Control next = form.isDisposed() ? null : findNext(form, x, y, null);
		if(next != null) {
			next.setFocus();
			FormToolkit.ensureVisible(next);
		}
	}
}
