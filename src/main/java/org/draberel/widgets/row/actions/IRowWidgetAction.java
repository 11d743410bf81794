package org.draberel.widgets.row.actions;

import org.eclipse.jface.action.IAction;
import org.draberel.widgets.row.RowWidget;

/**
 * Interface for all actions that work on a RowWidget.
 * These actions can be attached to a RowWidget via extensions.
 * 
 */
public interface IRowWidgetAction extends IAction {
    
    
    void initialize(RowWidget w);
    
    
    /**
     * Tells whether this action applies to the widget it was initialized with.
     */
    boolean isValid();
}
