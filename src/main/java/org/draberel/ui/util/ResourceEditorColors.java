package org.draberel.ui.util;

import org.eclipse.swt.graphics.Color;

/**
 * Backgrounds of value fields that cannot be edited. Device-independent colours: they need no
 * Display and are never disposed.
 */
public class ResourceEditorColors {

	/** A blank node shown by a read-only labels plug-in. */
	public static final Color READ_ONLY_BACKGROUND_COLOR = new Color(240, 240, 250);

	public static final Color INFERRED_BACKGROUND_COLOR = new Color(225, 225, 225);

	/** A value that is not deletable, e.g. an imported statement. */
	public static final Color BACKGROUND_COLOR = new Color(245, 245, 240);
}
