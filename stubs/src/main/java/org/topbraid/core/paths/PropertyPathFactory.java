// Stand-in written for this project: replaces the outside library's property path factory.
package org.topbraid.core.paths;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

public class PropertyPathFactory {

	private static final PropertyPathFactory singleton = new PropertyPathFactory();


	public static PropertyPathFactory get() {
		return singleton;
	}


	public IObjectPath createObjectPath(Resource subject, Property predicate) {
		return new ObjectPath(subject, predicate);
	}


	public ISubjectPath createSubjectPath(Resource object, Property predicate) {
		return new SubjectPath(object, predicate);
	}
}
