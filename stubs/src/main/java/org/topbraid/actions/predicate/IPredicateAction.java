// Stand-in written for this project: replaces the outside library's predicate action interface.
package org.topbraid.actions.predicate;

import org.topbraid.core.images.ImageMetadata;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * A menu action on the values of a predicate at a subject.
 */
public interface IPredicateAction {

	String getLabel();


	/**
	 * @return the icon, or null
	 */
	ImageMetadata getImageMetadata();


	boolean isVisibleFor(Resource subject, Property predicate);


	void run(Resource subject, Property predicate);
}
