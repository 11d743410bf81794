// Stand-in written for this project: replaces the Eclipse progress service (org.eclipse.ui.progress.IProgressService).
package org.eclipse.ui.progress;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.operation.IRunnableWithProgress;

public interface IProgressService {

	/**
	 * Runs the runnable on the calling thread, then dispatches the pending events (those it posted among them).
	 */
	void busyCursorWhile(IRunnableWithProgress runnable) throws InvocationTargetException, InterruptedException;
}
