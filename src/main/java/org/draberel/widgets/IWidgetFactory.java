package org.draberel.widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.IPropertyPath;

/**
 * A factory for creating Widgets for a given property path.
 */
public interface IWidgetFactory {


    /**
     * WidgetFactories only offers a factory for a path when getSuitability returns more than zero.
     */
    IControlWidget createWidget(IPropertyPath path, Composite parent, FormToolkit toolkit);

    
    /** 
     * @return  a weight where 0 or less means not suitable
     *          and higher values mean higher priority
     */
    int getSuitability(IPropertyPath path);
}
