/*
 * Offers the two typed boolean literals as the only choices of a combo box editor for a
 * statement's value.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class BooleanEditor extends AbstractComboBoxEditor {
	
	public BooleanEditor(Composite parent, FormToolkit toolkit, Statement statement) {
		super(parent, toolkit, statement);
	}
	

	protected Iterator<RDFNode> createValidNodes(Statement statement) {
		List<RDFNode> results = new ArrayList<RDFNode>();
		// Both literals are created in the statement's own model and listed in the order true,
		// then false.
		results.add(statement.getModel().createTypedLiteral(true));
		results.add(statement.getModel().createTypedLiteral(false));
		return results.iterator();
	}
}
