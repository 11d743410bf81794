// Stand-in written for this project: replaces the outside library's base class of changes.
package org.topbraid.core.change;

import org.topbraid.core.images.ImageMetadata;

/**
 * Base of changes: a label (and optional icon) for the operation; check passes by default.
 */
public abstract class AbstractChange implements IChange {

	private final String label;

	private final ImageMetadata icon;


	public AbstractChange(String label) {
		this(label, null);
	}


	public AbstractChange(String label, ImageMetadata icon) {
		this.label = label;
		this.icon = icon;
	}


	@Override
	public Object check(Object context) {
		return null;
	}


	@Override
	public String toString() {
		return label + (icon == null ? "" : " [" + icon.getPartialName() + "]");
	}
}
