package org.draberel.widgets;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IFormPart;
import org.topbraid.forms.widgets.IWidget;

/**
 * Extension of the base IWidget interface that includes the SWT control as well as
 * the form behavior from Eclipse.
 */
public interface IControlWidget extends IWidget, IFormPart {


    /**
     * Top-level SWT control of the widget, placed by the caller.
     */
    Control getControl();
}
