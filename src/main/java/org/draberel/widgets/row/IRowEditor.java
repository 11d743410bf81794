/*
 * What a row asks of its editor: control, text, menu actions, state refresh, plus statement
 * access.
 */
package org.draberel.widgets.row;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.widgets.Control;
import org.draberel.ui.views.IStatementProvider;

public interface IRowEditor extends IStatementProvider {
	
	void addDropDownMenuActions(IMenuManager menuManager);

	Control getControl();
	
	String getText();
	
	void updateState();
}
