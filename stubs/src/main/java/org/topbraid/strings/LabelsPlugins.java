// Stand-in written for this project: replaces the outside library's registry of labels plugins.
package org.topbraid.strings;

import java.util.List;

import org.topbraid.eclipsex.bundles.GetExtensions;

import com.hp.hpl.jena.rdf.model.RDFNode;

/**
 * The plugins contributed to the extension point org.draberel.widgets.labelsPlugins.
 */
public class LabelsPlugins {

	/**
	 * @return the first contributed plugin, or null if there is none
	 */
	public static ILabelsPlugin getBestSuitablePlugin(RDFNode node) {
		List<ILabelsPlugin> plugins = GetExtensions.getAllClassExtensions("org.draberel.widgets.labelsPlugins");
		return plugins.isEmpty() ? null : plugins.get(0);
	}
}
