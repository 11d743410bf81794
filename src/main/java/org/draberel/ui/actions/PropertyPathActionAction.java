package org.draberel.ui.actions;

import org.eclipse.jface.action.Action;
import org.topbraid.actions.propertypath.IPropertyPathAction;
import org.topbraid.core.paths.IPropertyPath;

/**
 * A menu entry that runs a property-path action on a path.
 */
public class PropertyPathActionAction extends Action {

	private final IPropertyPathAction action;

	private final IPropertyPath path;


	public PropertyPathActionAction(IPropertyPathAction action, IPropertyPath path) {
		super(action.getLabel());
		this.action = action;
		this.path = path;
	}


	public void run() {
		action.run(path);
	}
}
