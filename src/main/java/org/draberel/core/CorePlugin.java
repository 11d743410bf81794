package org.draberel.core;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * User-facing services of the core.
 */
public class CorePlugin {

	/**
	 * Shows a modal error box on the active shell (or, with none, on a new top-level shell).
	 */
	public static void showUserError(String message) {
		MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", message);
	}
}
