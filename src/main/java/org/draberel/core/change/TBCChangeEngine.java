package org.draberel.core.change;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.topbraid.core.change.ChangeOperation;
import org.topbraid.core.change.IChange;
import org.topbraid.core.change.IChangeEngine;
import org.topbraid.core.change.IChangeEngineListener;
import org.topbraid.core.change.TripleChangeRecord;
import org.topbraid.core.session.ISession;
import org.topbraid.eclipsex.log.Log;

import com.hp.hpl.jena.rdf.listeners.StatementListener;
import com.hp.hpl.jena.rdf.model.Statement;

/**
 * The session's change engine: runs each change as one operation on the session's model,
 * records the triples it adds and removes, then tells the listeners.
 */
public class TBCChangeEngine implements IChangeEngine {

	private final ISession session;

	private final List<IChangeEngineListener> listeners = new CopyOnWriteArrayList<IChangeEngineListener>();

	private final List<Runnable> afterNextOperation = new ArrayList<Runnable>();


	public TBCChangeEngine(ISession session) {
		this.session = session;
	}


	@Override
	public void addChangeEngineListener(IChangeEngineListener listener) {
		listeners.add(listener);
	}


	@Override
	public void removeChangeEngineListener(IChangeEngineListener listener) {
		listeners.remove(listener);
	}


	/**
	 * Runs r once, after the next operation has completed, on the thread that ran it.
	 */
	public synchronized void asynchExecAfterNextOperation(Runnable r) {
		afterNextOperation.add(r);
	}


	@Override
	public void execute(IChange change) {
		execute(change, null);
	}


	@Override
	public void execute(IChange change, Runnable after) {
		final ChangeOperation operation = new ChangeOperation();
		StatementListener recorder = new StatementListener() {
			@Override
			public void addedStatement(Statement s) {
				operation.addRecord(new TripleChangeRecord(s.asTriple()));
			}

			@Override
			public void removedStatement(Statement s) {
				operation.addRecord(new TripleChangeRecord(s.asTriple()));
			}
		};
		session.getModel().register(recorder);
		try {
			change.execute(session, new NullProgressMonitor());
		}
		catch(Exception ex) {
			Log.logError("org.draberel.core", "Change failed: " + change, ex);
		}
		finally {
			session.getModel().unregister(recorder);
		}
		for(IChangeEngineListener listener : listeners) {
			listener.changeOperationPerformed(operation, false);
		}
		List<Runnable> runnables;
		synchronized(this) {
			runnables = new ArrayList<Runnable>(afterNextOperation);
			afterNextOperation.clear();
		}
		for(Runnable r : runnables) {
			r.run();
		}
		if(after != null) {
			// Posted, so it runs after the UI work the listeners posted (e.g. a re-sort that rebuilds rows).
			Display.getDefault().asyncExec(after);
		}
	}
}
