package org.draberel.ui.nodepanel;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;

/**
 * Creates node panels; contributed through the extension point org.draberel.widgets.nodePanels.
 */
public interface IRDFNodePanelFactory {

	/**
	 * Creates the panel as a child of parent; may return null.
	 */
	IRDFNodePanel createPanel(Composite parent, RDFNode value, Statement statement);


	/**
	 * How well this factory fits the (non-null) value: 0 or less means not at all, higher is better.
	 */
	int getSuitability(Composite parent, RDFNode value, Statement statement);
}
