/*
 * A row editor whose pending edits can be checked and assigned.
 */
package org.draberel.widgets.row;

public interface IAssignableRowEditor extends IRowEditor {
	
	void assign();
	
	boolean isAssignable();
	
	boolean isDirty();
}
