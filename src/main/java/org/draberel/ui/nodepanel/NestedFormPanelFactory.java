package org.draberel.ui.nodepanel;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;

/**
 * Panels of this project: the nested form of a resource value and the picker of a date/time literal.
 */
public class NestedFormPanelFactory implements IRDFNodePanelFactory {

	public IRDFNodePanel createPanel(Composite parent, RDFNode value, Statement statement) {
		if(value.isLiteral()) {
			return new DateTimePanel(parent, (Literal)value, statement);
		}
		return new NestedFormPanel(parent, (Resource)value);
	}


	public int getSuitability(Composite parent, RDFNode value, Statement statement) {
		return value.isResource() || DateTimePanel.isSuitable((Literal)value) ? 1 : 0;
	}
}
