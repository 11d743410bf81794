package org.draberel.widgets.row;

/**
 * Lets an editor report the start and end of editing, and whether its current content is valid.
 */
public interface IRowEditorCallback {

	void editingStarted();

	void editingFinished();


	/**
	 * Marks the row as valid or as having an error (e.g., invalid data).
	 * @param ok  true for ok, false for error
	 */
	void setOk(boolean ok);
}
