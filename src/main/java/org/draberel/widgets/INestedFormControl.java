package org.draberel.widgets;

import org.eclipse.swt.graphics.Color;

/**
 * Implemented by controls that host nested forms; supplies the background
 * color for the widgets placed inside them.
 */
public interface INestedFormControl {

	/**
	 * Background that header widgets inside this control use.
	 */
	public Color getDefaultBackgroundColor();
	
	
	public void useDomain();
}
