package org.draberel.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Icons by (plug-in id, partial name); the one-argument forms use "org.draberel.ui". No icon files
 * ship, so every icon is a cached, shared, transparent 16x16 placeholder: never null, never
 * disposed by callers.
 */
public class TBCImages {

	private static final String UI = "org.draberel.ui";

	private static final Map<String, Image> images = new HashMap<String, Image>();

	private static final Map<String, ImageDescriptor> descriptors = new HashMap<String, ImageDescriptor>();


	public static Image getImage(String name) {
		return getImage(UI, name);
	}


	public static Image getImage(String pluginId, String name) {
		return image(pluginId + "/" + name);
	}


	/**
	 * @return the icon marked as coming from an imported graph
	 */
	public static Image getImportedImage(String pluginId, String name) {
		return image("imported:" + pluginId + "/" + name);
	}


	public static ImageDescriptor getImageDescriptor(String name) {
		return getImageDescriptor(UI, name);
	}


	public static ImageDescriptor getImageDescriptor(String pluginId, String name) {
		return descriptor(pluginId + "/" + name);
	}


	/**
	 * @return the icon with an "add" overlay
	 */
	public static ImageDescriptor getAddImageDescriptor(String name) {
		return getAddImageDescriptor(UI, name);
	}


	public static ImageDescriptor getAddImageDescriptor(String pluginId, String name) {
		return descriptor("add:" + pluginId + "/" + name);
	}


	/**
	 * @return the icon with a "create new" overlay
	 */
	public static ImageDescriptor getCreateImageDescriptor(String name) {
		return getCreateImageDescriptor(UI, name);
	}


	public static ImageDescriptor getCreateImageDescriptor(String pluginId, String name) {
		return descriptor("create:" + pluginId + "/" + name);
	}


	/**
	 * @return the icon name in "org.draberel.ui" of a datatype: "XSD" + its local name
	 */
	public static String getDatatypeImageName(String datatypeURI) {
		if(datatypeURI == null) {
			return "XSDstring";
		}
		return "XSD" + datatypeURI.substring(Math.max(datatypeURI.lastIndexOf('#'), datatypeURI.lastIndexOf('/')) + 1);
	}


	private static synchronized Image image(String key) {
		Image image = images.get(key);
		if(image == null || image.isDisposed()) {
			image = new Image(Display.getDefault(), blank());
			images.put(key, image);
		}
		return image;
	}


	private static synchronized ImageDescriptor descriptor(String key) {
		ImageDescriptor descriptor = descriptors.get(key);
		if(descriptor == null) {
			descriptor = ImageDescriptor.createFromImageDataProvider(zoom -> zoom == 100 ? blank() : null);
			descriptors.put(key, descriptor);
		}
		return descriptor;
	}


	private static ImageData blank() {
		ImageData data = new ImageData(16, 16, 1, new PaletteData(new RGB(255, 255, 255), new RGB(0, 0, 0)));
		data.transparentPixel = 0;
		return data;
	}
}
