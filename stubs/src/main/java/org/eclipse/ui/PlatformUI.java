// Stand-in written for this project: replaces the Eclipse workbench access (org.eclipse.ui.PlatformUI), as no workbench runs here.
package org.eclipse.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.IProgressService;

public class PlatformUI {

	private static final IProgressService PROGRESS_SERVICE = new IProgressService() {
		@Override
		public void busyCursorWhile(IRunnableWithProgress runnable) throws InvocationTargetException, InterruptedException {
			runnable.run(new NullProgressMonitor());
			// As the workbench's modal context, returns only after the events the runnable posted ran.
			while(Display.getCurrent().readAndDispatch()) {
			}
		}
	};

	private static final IWorkbench WORKBENCH = new IWorkbench() {
		@Override
		public Display getDisplay() {
			return Display.getDefault();
		}

		@Override
		public IProgressService getProgressService() {
			return PROGRESS_SERVICE;
		}
	};


	public static IWorkbench getWorkbench() {
		return WORKBENCH;
	}
}
