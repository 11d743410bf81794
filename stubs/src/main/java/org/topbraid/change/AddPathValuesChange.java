// Stand-in written for this project: replaces the outside library's change that adds values to a property path.
package org.topbraid.change;

import org.eclipse.core.runtime.IProgressMonitor;
import org.topbraid.core.change.AbstractChange;
import org.topbraid.core.paths.IPropertyPath;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.core.paths.ISubjectPath;
import org.topbraid.core.session.ISession;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * Makes each node a value of the path (for a subject path: adds the inverse triple).
 */
public class AddPathValuesChange extends AbstractChange {

	private final IPropertyPath path;

	private final RDFNode[] nodes;


	public AddPathValuesChange(IPropertyPath path, RDFNode[] nodes) {
		super("Add values");
		this.path = path;
		this.nodes = nodes;
	}


	@Override
	public Object check(Object context) {
		if(!(path instanceof ISimplePropertyPath)) {
			return "Values cannot be added to this path";
		}
		for(RDFNode node : nodes) {
			if(node.isLiteral() && path instanceof ISubjectPath) {
				return "A literal cannot be a subject";
			}
		}
		return null;
	}


	@Override
	public void execute(ISession session, IProgressMonitor monitor) {
		ISimplePropertyPath p = (ISimplePropertyPath)path;
		Model model = session.getModel();
		for(RDFNode node : nodes) {
			model.add(node.isLiteral() ? model.createStatement(p.getRoot(), p.getPredicate(), node) : p.createStatement((Resource)node));
		}
	}
}
