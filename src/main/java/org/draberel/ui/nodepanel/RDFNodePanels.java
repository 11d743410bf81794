/*
 * Loads the contributed factories once, lazily and under the class lock, and answers which of them
 * suit a value. listSuitableFactories keeps the factories whose getSuitability is positive and
 * sorts them by descending suitability, while hasSuitableNodePanel only checks that at least one
 * remains.
 */
package org.draberel.ui.nodepanel;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.topbraid.eclipsex.bundles.GetExtensions;

/**
 * The node-panel factories registered at the extension point org.draberel.widgets.nodePanels.
 */
public class RDFNodePanels {

	/**
	 * Null until the first getFactories call, then reused.
	 */
	private static List<IRDFNodePanelFactory> factories;


	private static synchronized List<IRDFNodePanelFactory> getFactories() {
		if(factories == null) {
			factories = GetExtensions.getAllClassExtensions("org.draberel.widgets.nodePanels");
		}
		return factories;
	}


	public static boolean hasSuitableNodePanel(Composite parent, RDFNode value, Statement statement) {
		return listSuitableFactories(parent, value, statement).hasNext();
	}


	/**
	 * The factories with positive suitability for the value, best first; none for a null value.
	 */
	public static Iterator<IRDFNodePanelFactory> listSuitableFactories(final Composite parent, final RDFNode value, final Statement statement) {
		List<IRDFNodePanelFactory> result = new ArrayList<IRDFNodePanelFactory>();
		// A null value yields an empty iterator, so factories never see null.
		if(value != null) {
			for(IRDFNodePanelFactory factory : getFactories()) {
				if(factory.getSuitability(parent, value, statement) > 0) {
					result.add(factory);
				}
			}
			// getSuitability is asked again for each comparison: scores 3 and 1 give 3 - 1 = 2 >
			// 0, so the 3 sorts first. Collections.sort is stable, so equal scores keep the order
			// getFactories returned.
			Collections.sort(result, new Comparator<IRDFNodePanelFactory>() {
				public int compare(IRDFNodePanelFactory f1, IRDFNodePanelFactory f2) {
					return f2.getSuitability(parent, value, statement) - f1.getSuitability(parent, value, statement);
				}
			});
		}
		return result.iterator();
	}
}
