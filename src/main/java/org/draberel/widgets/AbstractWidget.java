/*
 * Stores the property path each form widget is built for and derives from it the resource whose
 * values are shown; getToolkit reads from the managed form, so it works only after this part has
 * been initialized with one.
 */
package org.draberel.widgets;

import com.hp.hpl.jena.rdf.model.Resource;

import org.eclipse.ui.forms.AbstractFormPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.IPropertyPath;

public abstract class AbstractWidget extends AbstractFormPart implements IControlWidget {

    private IPropertyPath path;
    

    protected AbstractWidget(IPropertyPath path) {
        this.path = path;
    }


    @Override
	public IPropertyPath getPath() {
        return path;
    }


	public Resource getResource() {
        return path.getRoot();
    }
    
    
    protected FormToolkit getToolkit() {
        return getManagedForm().getToolkit();
    }
}
