/*
 * Builds SortedRowWidget instances for object paths and rates how well that widget fits a path, so
 * child properties of composites get the re-sorting row widget.
 */
package org.draberel.widgets.row.composite;

import com.hp.hpl.jena.rdf.model.Property;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.composite.Composites;
import org.topbraid.core.paths.IObjectPath;
import org.topbraid.core.paths.IPropertyPath;
import org.draberel.widgets.IControlWidget;
import org.draberel.widgets.IWidgetFactory;

/**
 * Widget factory for the SortedRowWidget component
 * 
 */
public class SortedRowWidgetFactory implements IWidgetFactory {

	

	public IControlWidget createWidget(IPropertyPath path,
			Composite parent, FormToolkit toolkit) {
		return new SortedRowWidget((IObjectPath) path, parent, toolkit);
	}

	public int getSuitability(IPropertyPath path) {
		if(path instanceof IObjectPath) {
			Property predicate = ((IObjectPath) path).getPredicate();
			if(Composites.isChildProperty(predicate)) {
				// Only object paths whose predicate Composites counts as a child property rate 2;
				// every other path falls through to 0.
				return 2;
			}
		}
		return 0;
	}

}
