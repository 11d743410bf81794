// Stand-in written for this project: replaces the outside library's change that deletes resources.
package org.topbraid.change;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.topbraid.core.change.AbstractChange;
import org.topbraid.core.session.ISession;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * Removes every triple that has one of the resources as subject or object.
 */
public class DeleteResourcesChange extends AbstractChange {

	private final Collection<Resource> resources;


	public DeleteResourcesChange(Collection<Resource> resources) {
		super("Delete resources");
		this.resources = resources;
	}


	@Override
	public void execute(ISession session, IProgressMonitor monitor) {
		Model model = session.getModel();
		for(Resource resource : resources) {
			model.remove(model.listStatements(resource, null, (RDFNode)null).toList());
			model.remove(model.listStatements(null, null, resource).toList());
		}
	}
}
