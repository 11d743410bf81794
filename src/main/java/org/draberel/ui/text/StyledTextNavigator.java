package org.draberel.ui.text;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.topbraid.core.TB;
import org.topbraid.core.rdf.RDFModel;
import org.draberel.core.TBC;

/**
 * Finds the resource named under the mouse in a StyledText. While Ctrl is held that name is shown
 * as a link (hand cursor, blue underline), and a Ctrl-click selects the resource in the session.
 */
public class StyledTextNavigator {

	private static final String DATA_KEY = "StyledTextNavigator";

	private StyledText text;

	// The link range while Ctrl is held over a name, else empty
	private int begin;

	private int end;


	public static interface IHandler {

		void handle(Resource resource, int begin, int end);
	}


	private StyledTextNavigator(StyledText text) {
		this.text = text;
		// A Ctrl-click on a name selects its resource
		text.addMouseListener(MouseListener.mouseDownAdapter(e -> {
			Object[] found = e.button == 1 && (e.stateMask & SWT.CTRL) != 0 ? find(text, e.x, e.y) : null;
			if(found != null) {
				TBC.getSession().setSelectedResource((Resource)found[2]);
			}
		}));
		text.addPaintListener(e -> {
			if(end > begin && end <= text.getCharCount()) {
				Rectangle r = text.getTextBounds(begin, end - 1);
				e.gc.setForeground(text.getDisplay().getSystemColor(SWT.COLOR_BLUE));
				e.gc.drawLine(r.x, r.y + r.height - 1, r.x + r.width, r.y + r.height - 1);
			}
		});
	}


	/*
	 * Returns {begin, end} of the name under the point and its resource, or null.
	 */
	private static Object[] find(StyledText text, int x, int y) {
		int offset = text.getOffsetAtPoint(new Point(x, y));
		if(offset < 0) {
			return null;
		}
		Model model = TB.getSession().getModel();
		String s = text.getText();
		// The whole text first (names with spaces), then the token under the mouse
		String all = s.trim();
		Resource resource = all.length() == 0 ? null : ((RDFModel)model).getLabelManager().getResource(model, all);
		if(resource != null) {
			int start = s.indexOf(all);
			return new Object[] { start, start + all.length(), resource };
		}
		int start = offset;
		int stop = offset;
		while(start > 0 && isNameChar(s.charAt(start - 1))) {
			start--;
		}
		while(stop < s.length() && isNameChar(s.charAt(stop))) {
			stop++;
		}
		if(stop > start) {
			resource = ((RDFModel)model).getLabelManager().getResource(model, s.substring(start, stop));
			if(resource != null) {
				return new Object[] { start, stop, resource };
			}
		}
		return null;
	}


	private static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == ':';
	}


	private void setLink(int begin, int end) {
		if(begin != this.begin || end != this.end) {
			this.begin = begin;
			this.end = end;
			text.setCursor(text.getDisplay().getSystemCursor(end > begin ? SWT.CURSOR_HAND : SWT.CURSOR_IBEAM));
			text.redraw();
		}
	}


	/**
	 * Calls the handler with the resource named under the mouse, and shows it as a link while Ctrl
	 * is held.
	 *
	 * @return false if no resource is named there
	 */
	public static boolean updateRange(StyledText text, MouseEvent e, IHandler handler) {
		StyledTextNavigator navigator = (StyledTextNavigator)text.getData(DATA_KEY);
		if(navigator == null) {
			navigator = new StyledTextNavigator(text);
			text.setData(DATA_KEY, navigator);
		}
		Object[] found = find(text, e.x, e.y);
		if(found != null && (e.stateMask & SWT.CTRL) != 0) {
			navigator.setLink((Integer)found[0], (Integer)found[1]);
		}
		else {
			navigator.setLink(0, 0);
		}
		if(found == null) {
			return false;
		}
		handler.handle((Resource)found[2], (Integer)found[0], (Integer)found[1]);
		return true;
	}
}
