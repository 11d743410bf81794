package org.draberel.ui.util;

import org.eclipse.swt.SWT;

public class PlatformUtil {

	/**
	 * @return true when SWT runs on Windows
	 */
	public static boolean isWIN32() {
		return "win32".equals(SWT.getPlatform());
	}
}
