package org.draberel.widgets.example;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.draberel.core.TBC;
import org.draberel.core.TBCSession;
import org.draberel.widgets.FormWidgets;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.topbraid.core.TB;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.rdf.RDFModel;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.rdf.listeners.StatementListener;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;

/**
 * The example host: shows the form of one resource of a Turtle file, and the form of each
 * resource the session selects later.
 * Arguments: the Turtle file to edit, optionally the URI or qname of the resource to show
 * (default: the first subject with an rdf:type in the file), then optionally more Turtle files
 * loaded as imported, read-only graphs.
 */
public class ExampleForm {

	private static IExtensionRegistry registry;

	private final ManagedForm managedForm;

	private Composite container;


	public ExampleForm(Shell shell, Resource resource) {
		FormToolkit toolkit = new FormToolkit(shell.getDisplay());
		toolkit.getColors().createColor("RF_text", new RGB(0, 0, 128));
		toolkit.getColors().createColor("RF_normalBorder", new RGB(160, 160, 160));
		ScrolledForm form = toolkit.createScrolledForm(shell);
		form.getBody().setLayout(new TableWrapLayout());
		managedForm = new ManagedForm(toolkit, form);
		show(resource);
		TBC.getSession().addSelectionListener(r -> shell.getDisplay().asyncExec(() -> {
			if(!form.isDisposed()) {
				show(r);
			}
		}));
	}


	public ManagedForm getManagedForm() {
		return managedForm;
	}


	/**
	 * Replaces the form's widgets with those of resource.
	 */
	public void show(Resource resource) {
		if(container != null) {
			container.dispose();
		}
		ScrolledForm form = managedForm.getForm();
		container = managedForm.getToolkit().createComposite(form.getBody());
		container.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
		form.setText(DisplayLabels.getLabel(resource));
		FormWidgets.create(managedForm, container, resource, true);
		form.reflow(true);
	}


	/**
	 * Reads the extension registry from plugin.xml, as the host platform would; once.
	 */
	public static synchronized void setUpRegistry() throws IOException {
		if(registry == null) {
			Object token = new Object();
			registry = RegistryFactory.createRegistry(null, token, null);
			IContributor contributor = ContributorFactorySimple.createContributor("org.draberel.widgets");
			try (InputStream in = ExampleForm.class.getResourceAsStream("/plugin.xml")) {
				registry.addContribution(in, contributor, false, "plugin.xml", null, token);
			}
			try {
				RegistryFactory.setDefaultRegistryProvider(() -> registry);
			}
			catch(Exception ex) {
				throw new IOException(ex);
			}
		}
	}


	/**
	 * Loads the Turtle files into a new session's model (base and imported graphs) and makes it
	 * the global session.
	 * @return the first subject with an rdf:type in the base file, or null
	 */
	public static Resource openSession(File base, File... imported) throws IOException {
		final Statement[] firstTyped = new Statement[1];
		Graph baseGraph = read(base, new StatementListener() {
			@Override
			public void addedStatement(Statement s) {
				if(firstTyped[0] == null && RDF.type.equals(s.getPredicate())) {
					firstTyped[0] = s;
				}
			}
		});
		Graph[] importedGraphs = new Graph[imported.length];
		for(int i = 0; i < imported.length; i++) {
			importedGraphs[i] = read(imported[i], null);
		}
		RDFModel model = new RDFModel(baseGraph, importedGraphs);
		TBC.setSession(new TBCSession(model));
		return firstTyped[0] == null ? null : model.getResource(firstTyped[0].getSubject().getURI());
	}


	private static Graph read(File file, StatementListener listener) throws IOException {
		Model model = ModelFactory.createDefaultModel();
		if(listener != null) {
			model.register(listener);
		}
		try (InputStream in = new FileInputStream(file)) {
			model.read(in, file.toURI().toString(), "TTL");
		}
		ResIterator ontologies = model.listSubjectsWithProperty(RDF.type, OWL.Ontology);
		URI baseURI = ontologies.hasNext() ? URI.create(ontologies.next().getURI()) : file.toURI();
		TB.getGraphRegistry().register(model.getGraph(), baseURI, file);
		return model.getGraph();
	}


	public static void main(String[] args) throws IOException {
		Display display = new Display();
		setUpRegistry();
		File[] imported = new File[Math.max(0, args.length - 2)];
		for(int i = 0; i < imported.length; i++) {
			imported[i] = new File(args[i + 2]);
		}
		Resource resource = openSession(new File(args[0]), imported);
		if(args.length > 1) {
			RDFModel model = TB.getSession().getModel();
			resource = model.getResource(model.expandPrefix(args[1]));
		}
		Shell shell = new Shell(display);
		shell.setText("org.draberel.widgets example");
		shell.setLayout(new FillLayout());
		shell.setSize(900, 800);
		new ExampleForm(shell, resource);
		shell.open();
		while(!shell.isDisposed()) {
			if(!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}
