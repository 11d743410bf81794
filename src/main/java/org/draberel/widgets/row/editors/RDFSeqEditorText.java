/*
 * Builds the RDF container value for a collection text editor as a Jena Seq. The members are added
 * in the order they are given. When there are no members, an empty Seq is created in the model.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Seq;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;

public class RDFSeqEditorText extends RDFCollectionEditorText {

	public RDFSeqEditorText(Composite parent, FormToolkit formToolkit, Statement statement, ISimplePropertyPath path) {
		super(parent, formToolkit, statement, path);
	}
	
	
	/**
	 * Creates a new Seq in the given model and appends each member in list order, so they get
	 * indexes 1, 2, 3 and so on; a duplicate in the list becomes a second entry.
	 */
	@Override
	protected RDFNode createContainer(Model model, List<RDFNode> members) {
		Seq seq = model.createSeq();
		for(RDFNode member : members) {
			seq.add(member);
		}
		return seq;
	}


	/**
	 * Used in place of createContainer when there are no members, and still returns a Seq resource
	 * rather than null.
	 */
	@Override
	protected RDFNode createEmpty(Model model) {
		return model.createSeq();
	}
}
