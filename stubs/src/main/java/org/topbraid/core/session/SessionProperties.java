// Stand-in written for this project: replaces the outside library's session settings.
package org.topbraid.core.session;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;

public class SessionProperties {

	/**
	 * @return owl:Thing in that model: the root of the class tree
	 */
	public static Resource getRootClass(Model model) {
		return OWL.Thing.inModel(model);
	}
}
