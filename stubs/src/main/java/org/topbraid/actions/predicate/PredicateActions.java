// Stand-in written for this project: replaces the outside library's registry of predicate actions.
package org.topbraid.actions.predicate;

import java.util.List;

import org.topbraid.eclipsex.bundles.GetExtensions;

/**
 * The actions contributed to the extension point org.draberel.widgets.predicateActions.
 */
public class PredicateActions {

	public static List<IPredicateAction> getActions() {
		return GetExtensions.getAllClassExtensions("org.draberel.widgets.predicateActions");
	}


	/**
	 * @return null: contributions carry no group
	 */
	public static Object getGroup(IPredicateAction action) {
		return null;
	}
}
