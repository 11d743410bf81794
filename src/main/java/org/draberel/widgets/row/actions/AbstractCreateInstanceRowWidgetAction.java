/*
 * Base for row widget actions that create a new instance and link it to the widget's resource.
 * isValid enables the action and picks its icon from the path's range. run() turns that range into
 * a set of root classes. run(Set, Model) opens a class selection dialog for those roots and builds
 * a CreateInstanceChange that also adds the linking statement. executeChange sends the change to
 * the session's change engine, and subclasses may override it.
 */
package org.draberel.widgets.row.actions;

import com.hp.hpl.jena.ontology.DataRange;
import com.hp.hpl.jena.ontology.EnumeratedClass;
import com.hp.hpl.jena.ontology.UnionClass;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.topbraid.change.CreateInstanceChange;
import org.topbraid.core.TB;
import org.topbraid.core.change.IDefaultValuesProvider;
import org.topbraid.core.images.ImageMetadata;
import org.topbraid.core.images.Images;
import org.topbraid.core.model.Classes;
import org.topbraid.core.model.Datatypes;
import org.topbraid.core.model.Properties;
import org.topbraid.core.paths.IObjectPath;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.core.session.ISession;
import org.topbraid.core.session.SessionProperties;
import org.topbraid.strings.Labels;
import org.draberel.ui.TBCImages;
import org.draberel.ui.dialogs.CreateInstanceClassSelectionDialog;

/**
 * An abstract implementation of actions that create new instances.
 */
abstract class AbstractCreateInstanceRowWidgetAction extends AbstractWidgetAction {


	/**
	 * Creates a new Action.
	 * @param text  the text
	 * @param imageDescriptor  the image descriptor
	 */
	AbstractCreateInstanceRowWidgetAction(String text, ImageDescriptor imageDescriptor) {
		super(text, imageDescriptor);
	}


	/**
	 * Executes a CreateInstanceChange
	 * @param change  the change to execute
	 */
	protected void executeChange(CreateInstanceChange change) {
		TB.getSession().getChangeEngine().execute(change);
	}


	/**
	 * Only simple property paths qualify, and for those the icon is always reset. Examples: no
	 * range enables the action with the individual icon. A data range, enumeration or datatype
	 * disables it while keeping that icon. A class range such as ex:Person enables it with that
	 * class's instance icon. rdf:List disables it.
	 */
	@Override
	public boolean isValid() {
		boolean result = false;
		if(getWidget().getPath() instanceof ISimplePropertyPath) {
			ImageMetadata image = Images.RDF_INDIVIDUAL;
			Resource type = getWidget().getPath().getRange();
			if(type == null) {
				result = true;
			}
			else if(type.canAs(DataRange.class) || type.canAs(EnumeratedClass.class)) {
				result = false;
			}
			else if(!Datatypes.isDatatype(type)) {
				image = Images.getInstanceImage(type);
				result = !RDF.List.equals(type);
			}
			setImage(image.getPluginId(), image.getPartialName());
		}
		return result;
	}


	public void run() {
		Resource range = getWidget().getPath().getRange();
		Model model = TB.getSession().getModel();

		// The root classes to offer in the dialog. The result is never empty.
		Set<Resource> roots;
		if(range == null) {
			Resource rootClass = SessionProperties.getRootClass(model);
			roots = Collections.singleton(rootClass);
		}
		else if(range.isAnon()) {
			roots = new HashSet<Resource>();
			if(range.canAs(UnionClass.class)) {
				ExtendedIterator<RDFNode> it = Classes.listOperands(range, OWL.unionOf);
				while(it.hasNext()) {
					Resource operand = (Resource) it.next();
					if(operand.isURIResource()) {
						roots.add(operand);
					}
				}
			}
			if(roots.isEmpty()) {
				roots = Collections.singleton(SessionProperties.getRootClass(model));
			}
		}
		else {
			// rdfs:Resource is too general to browse, so the session's root class takes its place.
			if(range.equals(RDFS.Resource)) {
				range = SessionProperties.getRootClass(model);
			}
			Resource subject = getResource();
			Property predicate = getPredicate();
			// Editing rdfs:range of a datatype property through an object path offers datatypes as
			// well. For example, the range rdfs:Class gives the roots {rdfs:Class, rdfs:Datatype}.
			if(getWidget().getPath() instanceof IObjectPath && RDFS.range.equals(predicate) && Properties.isDatatypeProperty(subject)) {
				roots = new HashSet<Resource>();
				roots.add(range);
				roots.add(RDFS.Datatype.inModel(model));
			}
			else {
				roots = Collections.singleton(range);
			}
		}

		run(roots, model);
	}


	protected void run(Set<Resource> ranges, Model model) {

		// Anonymous instances are not allowed for property metaclasses
		boolean metaClass = false;
		// The loop visits every root, so a single property metaclass among them is enough to
		// forbid an anonymous instance.
		for(Resource m : ranges) {
			if(Classes.isPropertyMetaClass(m)) {
				metaClass = true;
			}
		}
		Shell shell = getWidget().getControl().getShell();
		CreateInstanceClassSelectionDialog dialog = new CreateInstanceClassSelectionDialog(shell, ranges, getText());
		dialog.setAllowAnonymous(!metaClass && getWidget().getPath() instanceof IObjectPath);
		int result = dialog.open();
		if(result == Window.OK) {
			Set<Resource> types = dialog.getSelectedClasses();
			String name = dialog.getNewInstanceName();
			// The third constructor argument is true exactly when the dialog returned no name. In
			// that case uri stays null, and otherwise the name is turned into a URI with the
			// model.
			if(types != null) {
				final String uri = (name == null) ? null : Labels.getURIFlex(model, name);
				final IDefaultValuesProvider defaultValuesProvider = dialog.getDefaultValuesProvider();
				CreateInstanceChange change = new CreateInstanceChange(types, uri, name == null) {
					public void execute(ISession session, IProgressMonitor monitor) {
						// This provider is installed just before super.execute so that the change
						// runs it. It first adds the statement linking the new instance through
						// the widget's path to the model passed to run, then applies any provider
						// the dialog supplied.
						IDefaultValuesProvider dvp = new IDefaultValuesProvider() {
							public void apply(Resource subject) {
								Resource newInstance = getNewInstance();
								Statement s = ((ISimplePropertyPath)getWidget().getPath()).createStatement(newInstance);
								model.add(s);
								if(defaultValuesProvider != null) {
									defaultValuesProvider.apply(subject);
								}
							}
						};
						setDefaultValuesProvider(dvp);
						super.execute(session, monitor);
					}
				};
				executeChange(change);
			}
		}
	}


	/**
	 * Update the icon using the target image descriptor
	 * @param pluginId  the image's plugin
	 * @param imageName  the local name of the image
	 */
	protected void setImage(String pluginId, String imageName) {
		// Combines the plugin's image with the "create" decoration.
		setImageDescriptor(TBCImages.getCreateImageDescriptor(pluginId, imageName));
	}
}
