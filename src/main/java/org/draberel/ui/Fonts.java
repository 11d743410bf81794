package org.draberel.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Control;

/**
 * Shared derived fonts; callers never dispose them.
 */
public class Fonts {

	private static final Map<Font, Font> boldFonts = new HashMap<Font, Font>();


	/**
	 * @return the cached bold variant of the control's current font
	 */
	public static Font getBoldFont(Control control) {
		Font font = control.getFont();
		Font bold = boldFonts.get(font);
		if(bold == null || bold.isDisposed()) {
			FontData[] data = font.getFontData();
			for(FontData fd : data) {
				fd.setStyle(fd.getStyle() | SWT.BOLD);
			}
			bold = new Font(control.getDisplay(), data);
			boldFonts.put(font, bold);
		}
		return bold;
	}
}
