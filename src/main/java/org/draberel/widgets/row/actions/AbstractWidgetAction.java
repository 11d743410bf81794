package org.draberel.widgets.row.actions;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

import org.eclipse.jface.resource.ImageDescriptor;
import org.topbraid.core.paths.IPropertyPath;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.draberel.ui.actions.AbstractToolTipAction;
import org.draberel.widgets.row.RowWidget;

/**
 * An abstract implementation of AbstractToolTipAction that operates on a RowWidget,
 * which is assigned via initialize.
 */
public abstract class AbstractWidgetAction extends AbstractToolTipAction implements IRowWidgetAction {

	/**
	 * Null until initialize is called; the getters dereference it and throw a NullPointerException
	 * before then.
	 */
	private RowWidget widget;


	/**
	 * Create a new Action with a text and an imageDescriptor.
	 * @param text
	 * @param imageDescriptor
	 */
	public AbstractWidgetAction(String text, ImageDescriptor imageDescriptor) {
		super(text, imageDescriptor);
	}


	protected IPropertyPath getPath() {
		return widget.getPath();
	}


	protected Property getPredicate() {
		// Only simple paths have a single predicate; for any other path this is null.
		if(getPath() instanceof ISimplePropertyPath) {
			return ((ISimplePropertyPath)getPath()).getPredicate();
		}
		else {
			return null;
		}
	}


	protected Resource getResource() {
		return widget.getResource();
	}


	protected RowWidget getWidget() {
		return widget;
	}


	/* (non-Javadoc)
	 * @see org.draberel.widgets.row.actions.IRowWidgetAction#initialize(org.draberel.widgets.row.RowWidget)
	 */
	public void initialize(RowWidget widget) {
		this.widget = widget;
	}
}
