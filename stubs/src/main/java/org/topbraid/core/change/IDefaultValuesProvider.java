// Stand-in written for this project: replaces the outside library's provider of default values of new instances.
package org.topbraid.core.change;

import com.hp.hpl.jena.rdf.model.Resource;

public interface IDefaultValuesProvider {

	void apply(Resource subject);
}
