// Stand-in written for this project: replaces the outside library's change interface (org.topbraid.core.change.IChange).
package org.topbraid.core.change;

import org.eclipse.core.runtime.IProgressMonitor;
import org.topbraid.core.session.ISession;

/**
 * A modification of the session's model, run by the change engine as one operation.
 */
public interface IChange {

	/**
	 * @return null when the change can run, else the problem (cheap, changes nothing)
	 */
	Object check(Object context);


	void execute(ISession session, IProgressMonitor monitor) throws InterruptedException;


	/**
	 * @return a change that runs this change and then next, as one operation
	 */
	default IChange andThen(IChange next) {
		IChange first = this;
		return new IChange() {
			@Override
			public Object check(Object context) {
				Object problem = first.check(context);
				return problem != null ? problem : next.check(context);
			}

			@Override
			public void execute(ISession session, IProgressMonitor monitor) throws InterruptedException {
				first.execute(session, monitor);
				next.execute(session, monitor);
			}
		};
	}
}
