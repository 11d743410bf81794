// Stand-in written for this project: replaces the outside library's problem fix interface.
package org.topbraid.markers.checkers;

import org.topbraid.core.images.ImageMetadata;

/**
 * A way to repair a reported problem.
 */
public interface IProblemFix {

	String getLabel();


	/**
	 * @return the icon, or null
	 */
	ImageMetadata getImageMetadata();


	void run();
}
