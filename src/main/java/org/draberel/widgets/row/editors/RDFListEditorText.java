package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;

/**
 * An EditorText for RDF lists with editable labels. This can be used to edit
 * lists of Class expressions.
 * 
 */
public class RDFListEditorText extends RDFCollectionEditorText {

	public RDFListEditorText(Composite parent, FormToolkit toolkit, 
			Statement statement, ISimplePropertyPath predicatePath) {
		super(parent, toolkit, statement, predicatePath);
	}


	@Override
	protected RDFNode createContainer(Model model, List<RDFNode> nodes) {
		// Items keep the order in which they were typed.
		return model.createList(nodes.iterator());
	}


	@Override
	protected RDFNode createEmpty(Model model) {
		// An entry with no items, such as [], maps to rdf:nil, the empty list.
		return model.getResource(RDF.nil.getURI());
	}
}
