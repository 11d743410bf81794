// Stand-in written for this project: replaces the Eclipse workbench interface (org.eclipse.ui.IWorkbench).
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.IProgressService;

public interface IWorkbench {

	Display getDisplay();


	IProgressService getProgressService();
}
