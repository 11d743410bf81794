package org.draberel.core;

import org.draberel.ui.TBCImages;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.topbraid.core.TB;
import org.topbraid.core.images.ImageMetadata;

/**
 * Static access to the application's session and images.
 */
public class TBC {

	private static TBCSession session;


	public static TBCSession getSession() {
		return session;
	}


	/**
	 * Makes the session the global one, also for TB.getSession().
	 */
	public static void setSession(TBCSession value) {
		session = value;
		TB.setSession(value);
	}


	/**
	 * @return the shared, cached image, never null
	 */
	public static Image getImage(ImageMetadata metadata) {
		return TBCImages.getImage(metadata.getPluginId(), metadata.getPartialName());
	}


	public static ImageDescriptor getImageDescriptor(ImageMetadata metadata) {
		return TBCImages.getImageDescriptor(metadata.getPluginId(), metadata.getPartialName());
	}
}
