package org.draberel.ui.nodepanel;

import org.eclipse.swt.widgets.Control;

/**
 * A panel shown in a row below its editor, for example the nested form of the row's value.
 */
public interface IRDFNodePanel {

	Control getControl();


	void dispose();
}
