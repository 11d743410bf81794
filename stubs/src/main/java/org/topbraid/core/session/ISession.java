// Stand-in written for this project: replaces the outside library's session interface.
package org.topbraid.core.session;

import org.topbraid.core.change.IChangeEngine;
import org.topbraid.core.rdf.RDFModel;

/**
 * The working model and the engine that changes it.
 */
public interface ISession {

	IChangeEngine getChangeEngine();


	RDFModel getModel();
}
