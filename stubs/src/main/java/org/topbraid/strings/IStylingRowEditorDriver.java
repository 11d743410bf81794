// Stand-in written for this project: replaces the outside library's styling row editor driver interface.
package org.topbraid.strings;

import org.eclipse.swt.custom.StyleRange;

/**
 * A driver that also styles the text being edited.
 */
public interface IStylingRowEditorDriver extends IRowEditorDriver {

	StyleRange[] getStyleRanges(String text);
}
