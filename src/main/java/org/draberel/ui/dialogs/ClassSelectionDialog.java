package org.draberel.ui.dialogs;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.topbraid.core.TB;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.model.Datatypes;
import org.topbraid.jenax.filters.IRDFNodeFilter;

/**
 * A dialog that offers the classes below some root classes as a tree and returns the chosen ones.
 * Its class tree is shared by the other dialogs of this package.
 */
public class ClassSelectionDialog extends ValidatingDialog {

	private final List<Resource> rootClasses = new ArrayList<Resource>();
	private final boolean multi;
	private boolean withDatatypes;
	private IRDFNodeFilter filter;
	private Set<Resource> selectedClasses;

	/** The model of the root classes (the session's model for roots outside any model). */
	protected final Model model;

	protected Tree tree;


	/**
	 * @param multi  true to let the user choose several classes
	 * @param withDatatypes  true to offer datatypes as well
	 */
	public ClassSelectionDialog(Shell parentShell, Collection<Resource> rootClasses, String title, boolean multi, boolean withDatatypes) {
		super(parentShell, title);
		Resource first = rootClasses.isEmpty() ? null : rootClasses.iterator().next();
		model = first != null && first.getModel() != null ? first.getModel() : TB.getSession().getModel();
		for(Resource root : rootClasses) {
			this.rootClasses.add(root.inModel(model));
		}
		this.multi = multi;
		this.withDatatypes = withDatatypes;
	}


	/** Opens the dialog; returns the chosen classes, or null on Cancel. */
	public static Collection<Resource> selectClasses(Control parent, Collection<Resource> rootClasses, String title, IRDFNodeFilter filter) {
		return selectClasses(parent, rootClasses, title, filter, true);
	}


	/** Opens the dialog; returns the chosen classes (one unless multi), or null on Cancel. */
	public static Collection<Resource> selectClasses(Control parent, Collection<Resource> rootClasses, String title, IRDFNodeFilter filter, boolean multi) {
		ClassSelectionDialog dialog = new ClassSelectionDialog(shellOf(parent), rootClasses, title, multi, false);
		dialog.filter = filter;
		return dialog.open() == OK ? dialog.getSelectedClasses() : null;
	}


	public void setWithDatatypes(boolean value) {
		withDatatypes = value;
	}


	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);
		tree = new Tree(area, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | (multi ? SWT.MULTI : SWT.SINGLE));
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 360;
		data.heightHint = 260;
		tree.setLayoutData(data);
		addClasses(tree, rootClasses, new HashSet<Resource>());
		for(TreeItem item : tree.getItems()) {
			item.setExpanded(true);
		}
		tree.addSelectionListener(createSelectionListener());
		return area;
	}


	/** Validates on selection; a double-click or Enter presses OK when it is available. */
	protected SelectionListener createSelectionListener() {
		return new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				validate();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				okIfValid();
			}
		};
	}


	@Override
	protected String getErrorMessage() {
		TreeItem[] items = tree.getSelection();
		if(items.length == 0) {
			return "Please select a class";
		}
		for(TreeItem item : items) {
			if(filter != null && !filter.isSuitable((Resource)item.getData())) {
				return item.getText() + " cannot be selected here";
			}
		}
		return null;
	}


	@Override
	protected void okPressed() {
		selectedClasses = new LinkedHashSet<Resource>();
		for(TreeItem item : tree.getSelection()) {
			selectedClasses.add((Resource)item.getData());
		}
		super.okPressed();
	}


	/** @return the classes chosen at OK, or null */
	public Set<Resource> getSelectedClasses() {
		return selectedClasses;
	}


	/** @return the (first) class chosen at OK, or null */
	public Resource getSelectedClass() {
		return selectedClasses == null || selectedClasses.isEmpty() ? null : selectedClasses.iterator().next();
	}


	private void addClasses(Widget parent, Collection<Resource> classes, Set<Resource> ancestors) {
		for(Resource cls : sort(classes)) {
			if(!ancestors.contains(cls) && (withDatatypes || !Datatypes.isDatatype(cls))) {
				TreeItem item = parent instanceof Tree ? new TreeItem((Tree)parent, SWT.NONE) : new TreeItem((TreeItem)parent, SWT.NONE);
				item.setText(DisplayLabels.getLabel(cls));
				item.setData(cls);
				if(filter != null && !filter.isSuitable(cls)) {
					item.setForeground(tree.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
				}
				ancestors.add(cls);
				addClasses(item, getSubClasses(cls), ancestors);
				ancestors.remove(cls);
			}
		}
	}


	/**
	 * @return the named direct subclasses; for owl:Thing and rdfs:Resource also the top classes,
	 * for rdfs:Class also owl:Class (a subclass that OWL itself declares)
	 */
	static Set<Resource> getSubClasses(Resource cls) {
		Set<Resource> result = new HashSet<Resource>();
		if(OWL.Thing.equals(cls) || RDFS.Resource.equals(cls)) {
			result.addAll(getTopClasses(cls.getModel()));
		}
		if(RDFS.Class.equals(cls)) {
			result.add(OWL.Class.inModel(cls.getModel()));
		}
		for(Resource sub : cls.getModel().listSubjectsWithProperty(RDFS.subClassOf, cls).toList()) {
			if(sub.isURIResource() && !sub.equals(cls)) {
				result.add(sub);
			}
		}
		return result;
	}


	/** @return the named classes of the model: declared, used as types or in rdfs:subClassOf */
	public static Set<Resource> getClasses(Model model) {
		Set<Resource> classes = new HashSet<Resource>();
		for(Statement s : model.listStatements(null, RDF.type, (RDFNode)null).toList()) {
			if(s.getObject().isURIResource()) {
				classes.add(s.getResource());
			}
			if(s.getSubject().isURIResource() && (RDFS.Class.equals(s.getObject()) || OWL.Class.equals(s.getObject()))) {
				classes.add(s.getSubject());
			}
		}
		for(Statement s : model.listStatements(null, RDFS.subClassOf, (RDFNode)null).toList()) {
			if(s.getSubject().isURIResource() && s.getObject().isURIResource()) {
				classes.add(s.getSubject());
				classes.add(s.getResource());
			}
		}
		classes.remove(OWL.Thing);
		classes.remove(RDFS.Resource);
		return classes;
	}


	/** @return the named classes without a named superclass other than owl:Thing and rdfs:Resource */
	static Set<Resource> getTopClasses(Model model) {
		Set<Resource> result = new HashSet<Resource>();
		for(Resource cls : getClasses(model)) {
			boolean top = true;
			for(Statement s : cls.listProperties(RDFS.subClassOf).toList()) {
				RDFNode sup = s.getObject();
				if(sup.isURIResource() && !sup.equals(cls) && !OWL.Thing.equals(sup) && !RDFS.Resource.equals(sup)) {
					top = false;
				}
			}
			if(top) {
				result.add(cls);
			}
		}
		return result;
	}


	/** @return the resources sorted by display label */
	public static List<Resource> sort(Collection<? extends Resource> resources) {
		List<Resource> result = new ArrayList<Resource>(resources);
		result.sort(Comparator.comparing((Resource r) -> DisplayLabels.getLabel(r)));
		return result;
	}
}
