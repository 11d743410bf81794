// Stand-in written for this project: replaces the outside library's registry of row editor drivers.
package org.topbraid.strings;

import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.eclipsex.bundles.GetExtensions;
import org.topbraid.eclipsex.log.Log;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * The drivers contributed to the extension point org.draberel.widgets.rowEditorDrivers.
 */
public class RowEditorDrivers {

	/**
	 * @return the first driver that is responsible, or null
	 */
	public static IRowEditorDriver getResponsibleDriver(ISimplePropertyPath path, RDFNode value, Resource valueType) {
		for(IRowEditorDriver driver : GetExtensions.<IRowEditorDriver>getAllClassExtensions("org.draberel.widgets.rowEditorDrivers")) {
			try {
				if(driver.isResponsible(path, value, valueType)) {
					return driver;
				}
			}
			catch(RuntimeException ex) {
				Log.logError("org.draberel.widgets", "Row editor driver failed", ex);
			}
		}
		return null;
	}


	/**
	 * @return the responsible driver's error for text, or null
	 */
	public static String getError(ISimplePropertyPath path, RDFNode oldValue, Resource valueType, String text) {
		IRowEditorDriver driver = getResponsibleDriver(path, oldValue, valueType);
		return driver == null ? null : driver.getError(path, oldValue, text);
	}
}
