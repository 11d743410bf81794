// Stand-in written for this project: replaces the outside library's path metadata plug-in registry.
package org.topbraid.core.paths;

/**
 * No path metadata plug-ins exist in this project, so there is never a contributed comment.
 */
public class PathMetadataPlugins {

	public static String getComment(IObjectPath path) {
		return null;
	}
}
