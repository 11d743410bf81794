package org.draberel.ui.actions;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.List;

import org.draberel.core.TBC;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.topbraid.actions.propertypath.IDynamicPropertyPathActionGroup;
import org.topbraid.actions.propertypath.IPropertyPathAction;
import org.topbraid.actions.propertypath.PropertyPathActions;
import org.topbraid.actions.statement.AbstractStatementAction;
import org.topbraid.core.images.ImageMetadata;
import org.topbraid.core.paths.IPropertyPath;
import org.topbraid.eclipsex.bundles.GetExtensions;

/**
 * Fills a value row's pull-down menu with the contributed actions.
 */
public class ActionUtil {

	private static final String STATEMENT_ACTIONS = "org.draberel.widgets.statementActions";


	/**
	 * Adds the visible actions of the contributed property-path action groups; none for an empty
	 * row (null value).
	 */
	public static void addPropertyPathValueActions(IMenuManager menu, IPropertyPath path, RDFNode value) {
		if(value != null) {
			for(IDynamicPropertyPathActionGroup group : PropertyPathActions.getDynamicGroups()) {
				for(IPropertyPathAction action : group.getVisibleActions(path)) {
					if(action.isVisibleFor(path)) {
						menu.add(new PropertyPathActionAction(action, path));
					}
				}
			}
		}
	}


	/**
	 * Adds the contributed statement actions visible for the statement, enabled as they say; none
	 * for an empty row (null object).
	 */
	public static void addStatementActions(IMenuManager menu, final Statement statement) {
		if(statement.getObject() == null) {
			return;
		}
		List<AbstractStatementAction> actions = GetExtensions.getAllClassExtensions(STATEMENT_ACTIONS);
		for(final AbstractStatementAction action : actions) {
			if(action.isVisibleFor(statement)) {
				Action item = new Action(action.getText()) {
					public void run() {
						action.run(statement);
					}
				};
				ImageMetadata image = action.getImageMetadata();
				if(image != null) {
					item.setImageDescriptor(TBC.getImageDescriptor(image));
				}
				item.setEnabled(action.isEnabledFor(statement));
				menu.add(item);
			}
		}
	}
}
