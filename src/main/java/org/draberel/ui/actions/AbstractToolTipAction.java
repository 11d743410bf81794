package org.draberel.ui.actions;

import org.draberel.ui.TBCImages;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A menu action whose tooltip is its text.
 */
public abstract class AbstractToolTipAction extends Action {

	/**
	 * @param image  may be null
	 */
	protected AbstractToolTipAction(String text, ImageDescriptor image) {
		super(text, image);
		setToolTipText(text);
	}


	/**
	 * Replaces the icon with the named "org.draberel.ui" image.
	 */
	protected void setImage(String imageName) {
		setImageDescriptor(TBCImages.getImageDescriptor(imageName));
	}
}
