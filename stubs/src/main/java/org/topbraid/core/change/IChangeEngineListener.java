// Stand-in written for this project: replaces the outside library's change engine listener interface.
package org.topbraid.core.change;

import com.hp.hpl.jena.graph.Graph;

public interface IChangeEngineListener {

	void changeOperationPerformed(ChangeOperation operation, boolean undoing);


	void graphChangePerformed();


	void graphDirty(Graph graph);
}
