/*
 * Wraps a predicate action as a menu entry bound to one subject and predicate, taking its label
 * and optional icon from the wrapped action.
 */
package org.draberel.ui.actions;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

import org.draberel.core.TBC;
import org.eclipse.jface.action.Action;
import org.topbraid.actions.predicate.IPredicateAction;
import org.topbraid.core.images.ImageMetadata;

/**
 * A menu entry that runs a predicate action for (subject, predicate).
 */
public class PredicateActionAction extends Action {

	private final IPredicateAction action;

	private final Resource subject;

	private final Property predicate;


	public PredicateActionAction(IPredicateAction action, Resource subject, Property predicate) {
		super(action.getLabel());
		this.action = action;
		this.subject = subject;
		this.predicate = predicate;
		// Without image metadata the entry keeps no icon.
		ImageMetadata image = action.getImageMetadata();
		if(image != null) {
			setImageDescriptor(TBC.getImageDescriptor(image));
		}
	}


	/**
	 * Uses the subject and predicate fixed at construction, so the entry acts on the row it was
	 * built for.
	 */
	public void run() {
		action.run(subject, predicate);
	}
}
