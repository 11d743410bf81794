package org.draberel.widgets;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * A subinterface of IWidgetFactory that can be used for creating ObjectWidgets.
 */
public interface IObjectWidgetFactory extends IWidgetFactory {
	
	/**
	 * Weight that marks the factory as unable to handle this object.
	 */
	int UNSUITABLE = 0;


	int getWeight(Resource object, Property path);
}
