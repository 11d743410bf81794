// Stand-in written for this project: replaces the outside library's model utilities.
package org.topbraid.core.util;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.compose.Polyadic;
import com.hp.hpl.jena.mem.GraphMemBase;
import com.hp.hpl.jena.rdf.model.Model;

public class ModelUtil {

	/**
	 * @return true if all graphs of the model are in memory; false for null
	 */
	public static boolean isMemoryModel(Model model) {
		return model != null && isMemoryGraph(model.getGraph());
	}


	private static boolean isMemoryGraph(Graph graph) {
		if(graph instanceof Polyadic) {
			Polyadic union = (Polyadic)graph;
			return isMemoryGraph(union.getBaseGraph()) && union.getSubGraphs().stream().allMatch(ModelUtil::isMemoryGraph);
		}
		return graph instanceof GraphMemBase;
	}
}
