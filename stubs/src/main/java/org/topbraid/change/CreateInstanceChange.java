// Stand-in written for this project: replaces the outside library's change that creates an instance.
package org.topbraid.change;

import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.topbraid.core.change.AbstractChange;
import org.topbraid.core.change.IDefaultValuesProvider;
import org.topbraid.core.session.ISession;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;

/**
 * Creates a resource (blank if anonymous) with the given types, then applies the default values
 * provider to it.
 */
public class CreateInstanceChange extends AbstractChange {

	private final Set<Resource> types;

	private final String uri;

	private final boolean anonymous;

	private IDefaultValuesProvider provider;

	private Resource newInstance;


	public CreateInstanceChange(Set<Resource> types, String uri, boolean anonymous) {
		super("Create instance");
		this.types = types;
		this.uri = uri;
		this.anonymous = anonymous;
	}


	public void setDefaultValuesProvider(IDefaultValuesProvider provider) {
		this.provider = provider;
	}


	public Resource getNewInstance() {
		return newInstance;
	}


	@Override
	public void execute(ISession session, IProgressMonitor monitor) {
		Model m = session.getModel();
		newInstance = anonymous ? m.createResource() : m.createResource(uri);
		for(Resource type : types) {
			newInstance.addProperty(RDF.type, type);
		}
		if(provider != null) {
			provider.apply(newInstance);
		}
	}
}
