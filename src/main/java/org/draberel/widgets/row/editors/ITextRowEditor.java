package org.draberel.widgets.row.editors;

import org.draberel.widgets.row.IAssignableRowEditor;

/**
 * An assignable row editor that has some accessible internal
 * text. 
 * 
 */
public interface ITextRowEditor extends IAssignableRowEditor {

	/**
	 * Sets the accessible internal text of this editor.
	 */
	void setText(String text);

	void update();
}
