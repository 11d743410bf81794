// Stand-in written for this project: replaces the outside library's range utilities.
package org.topbraid.core.model;

import java.util.ArrayList;
import java.util.List;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.topbraid.owl.model.OWLDataRange;

public class Ranges {

	/**
	 * @return the owl:allValuesFrom of a restriction on predicate among the instance's types and
	 *         their superclasses, else the predicate's rdfs:range, else null
	 */
	public static Resource getFirstRangeOfInstance(Resource instance, Property predicate) {
		if(instance != null) {
			predicate = predicate.inModel(instance.getModel());
			for(RDFNode type : instance.getModel().listObjectsOfProperty(instance, RDF.type).toList()) {
				if(type.isResource()) {
					List<Resource> classes = new ArrayList<Resource>(Classes.getSuperClasses(type.asResource()));
					classes.add(0, type.asResource());
					for(Resource cls : classes) {
						Resource all = cls.getPropertyResourceValue(OWL.allValuesFrom);
						if(all != null && cls.hasProperty(OWL.onProperty, predicate)) {
							return all;
						}
					}
				}
			}
		}
		return predicate.getPropertyResourceValue(RDFS.range);
	}


	/**
	 * @return true if the applicable range is a class, not a datatype
	 */
	public static boolean hasObjectRange(Resource instance, Property predicate) {
		Resource range = getFirstRangeOfInstance(instance, predicate);
		return range != null && !RDFS.Literal.equals(range) && !Datatypes.isDatatype(range) && !OWLDataRange.canAsOWLDataRange(range);
	}
}
