// Stand-in written for this project: replaces the outside library's helper that instantiates extensions.
package org.topbraid.eclipsex.bundles;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.topbraid.eclipsex.log.Log;

public class GetExtensions {

	/**
	 * @return new instances of the class attribute of every element of the extension point, empty
	 *         without registry or point; failing elements are logged and skipped
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getAllClassExtensions(String extensionPointId) {
		List<T> result = new ArrayList<T>();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry == null ? null : registry.getExtensionPoint(extensionPointId);
		if(point != null) {
			for(IConfigurationElement element : point.getConfigurationElements()) {
				try {
					result.add((T)element.createExecutableExtension("class"));
				}
				catch(Exception ex) {
					Log.logError("org.draberel.widgets", "Cannot create extension of " + extensionPointId, ex);
				}
			}
		}
		return result;
	}
}
