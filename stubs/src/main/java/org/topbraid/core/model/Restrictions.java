// Stand-in written for this project: replaces the outside library's restriction utilities.
package org.topbraid.core.model;

import java.util.ArrayList;
import java.util.List;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.topbraid.jenax.filters.IRDFNodeFilter;

/**
 * Restrictions are the superclasses that have an owl:onProperty.
 */
public class Restrictions {

	public static List<Resource> getDirectRestrictions(Resource cls) {
		List<Resource> result = new ArrayList<Resource>();
		for(Statement s : cls.listProperties(RDFS.subClassOf).toList()) {
			if(s.getObject().isResource() && s.getResource().hasProperty(OWL.onProperty)) {
				result.add(s.getResource());
			}
		}
		return result;
	}


	/**
	 * @return the first restriction among the (transitive) superclasses of cls that the filter accepts, or null
	 */
	public static Resource findRestriction(Resource cls, IRDFNodeFilter filter) {
		for(Resource superClass : Classes.getSuperClasses(cls)) {
			if(superClass.hasProperty(OWL.onProperty) && filter.isSuitable(superClass)) {
				return superClass;
			}
		}
		return null;
	}
}
