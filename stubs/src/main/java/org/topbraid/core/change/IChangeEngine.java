// Stand-in written for this project: replaces the outside library's change engine interface.
package org.topbraid.core.change;

/**
 * Runs changes on the session's model as operations and tells its listeners.
 */
public interface IChangeEngine {

	void execute(IChange change);


	/**
	 * Like execute(change), then runs after on the UI thread.
	 */
	void execute(IChange change, Runnable after);


	void addChangeEngineListener(IChangeEngineListener listener);


	void removeChangeEngineListener(IChangeEngineListener listener);
}
