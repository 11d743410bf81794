// Stand-in written for this project: replaces the outside library's forms plug-in activator (its settings).
package org.topbraid.forms;

public class Activator {

	/**
	 * @return the most values a widget shows: system property forms.maxPropertyValues, default 100
	 */
	public static int getMaxPropertyValues() {
		return Integer.getInteger("forms.maxPropertyValues", 100);
	}
}
