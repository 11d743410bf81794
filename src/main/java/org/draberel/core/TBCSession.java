package org.draberel.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.draberel.core.change.TBCChangeEngine;
import org.topbraid.core.rdf.RDFModel;
import org.topbraid.core.session.ISession;

import com.hp.hpl.jena.rdf.model.Resource;

/**
 * The application's session: the working model, its change engine and the selected resource.
 */
public class TBCSession implements ISession {

	/**
	 * Told when another resource is selected.
	 */
	public interface ISelectionListener {

		void resourceSelected(Resource resource);
	}


	private final RDFModel model;

	private final TBCChangeEngine changeEngine;

	private final List<ISelectionListener> selectionListeners = new CopyOnWriteArrayList<ISelectionListener>();

	private Resource selectedResource;


	public TBCSession(RDFModel model) {
		this.model = model;
		this.changeEngine = new TBCChangeEngine(this);
	}


	@Override
	public TBCChangeEngine getChangeEngine() {
		return changeEngine;
	}


	@Override
	public RDFModel getModel() {
		return model;
	}


	public Resource getSelectedResource() {
		return selectedResource;
	}


	/**
	 * Navigates to the resource; may be called from inside a change.
	 */
	public void setSelectedResource(Resource resource) {
		selectedResource = resource;
		for(ISelectionListener listener : selectionListeners) {
			listener.resourceSelected(resource);
		}
	}


	public void addSelectionListener(ISelectionListener listener) {
		selectionListeners.add(listener);
	}


	public void removeSelectionListener(ISelectionListener listener) {
		selectionListeners.remove(listener);
	}
}
