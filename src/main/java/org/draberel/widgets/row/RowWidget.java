package org.draberel.widgets.row;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.topbraid.actions.propertypath.IDynamicPropertyPathActionGroup;
import org.topbraid.actions.propertypath.IPropertyPathAction;
import org.topbraid.actions.propertypath.PropertyPathActions;
import org.topbraid.core.composite.Composites;
import org.topbraid.core.images.ImageMetadata;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.model.Resources;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.core.util.ModelUtil;
import org.topbraid.eclipsex.log.Log;
import org.topbraid.markers.checkers.IProblemFix;
import org.topbraid.markers.checkers.ProblemReport;
import org.draberel.core.TBC;
import org.draberel.ui.actions.PropertyPathActionAction;
import org.draberel.ui.layout.WidgetLayout;
import org.draberel.ui.util.ScrolledFormUtil;
import org.draberel.widgets.NameLabelNavigator;
import org.draberel.widgets.row.actions.AddInstanceRowWidgetAction;
import org.draberel.widgets.row.actions.CreateInstanceRowWidgetAction;
import org.draberel.widgets.row.actions.CreateNestedBlankNodeRowWidgetAction;
import org.draberel.widgets.row.actions.CreateNestedRowWidgetAction;
import org.draberel.widgets.row.actions.IRowWidgetAction;
import org.draberel.widgets.row.actions.WidgetActions;

/**
 * This class defines the core functionality of a RowWidget and its
 * associated graphical representation. It delegates the action taken
 * when pressing the add button to {@link #addEmptyRow()} and the
 * actual adding of a new row to {@link #addRow(Composite, FormToolkit, Statement)}.
 * 
 * A row widget is initialized by adding its statements as rows.
 * However, there can be a maximum number limiting the rows.
 * In that case it is set incomplete if the maximum number has been reached.
 * 
 * A RowWidget is also associated with (dynamic) actions shown in its drop down menu.
 */
public abstract class RowWidget extends AbstractRowWidget {
	
	/**
	 * The unit abbreviation property, shown next to the label for the range
	 */
	private Property ABBREVIATION = ResourceFactory.createProperty("http://data.nasa.gov/qudt/owl/qudt#abbreviation");
	
	
	/**
	 * A list of actions related to this view
	 */
	private List<IRowWidgetAction> actions = new ArrayList<IRowWidgetAction>();
	
	
	/**
	 * Creates a new RowWidget.
	 * @param path  the property path to show, must be simple
	 * @param parent  the parent Composite
	 * @param toolkit  the FormToolkit
	 */
	public RowWidget(ISimplePropertyPath path, 
					 Composite parent, 
					 FormToolkit toolkit) {
		
		super(path, parent, toolkit);
		
		// first get and set the label

		Label nameLabel = getNameLabel();
		
		// Called from the constructor, so subclass overrides of createLabelText run before the
		// subclass's own fields are initialized.
		String labelText = createLabelText() + getUnitAbbreviation();
		
		nameLabel.setText(labelText);
		
		Property predicate = path.getPredicate();
		new NameLabelNavigator(nameLabel, predicate);
		
		// the StringBuffer will contain the tooltip text of the name label
		StringBuffer sb = new StringBuffer();
		
		// add the comment of the property, wrapped into short lines
		if (ModelUtil.isMemoryModel(predicate.getModel())) {
			String comment = createPropertyComment(predicate);
			if (comment != null) {
			    int MAX_LENGTH = 45;
			    String[] rows = comment.split("\n");
			    for (String row : rows) {
			    	while (row.length() >= MAX_LENGTH) {
				    	// Wraps at the last space before index 44, so each emitted line has at
				    	// most 44 characters. For example, a 60-character row with spaces at 30
				    	// and 50 gives a 30-character line and a 29-character rest. With no space,
				    	// or only a space at index 0, the row is left long.
				    	int lastSpace = row.lastIndexOf(' ', MAX_LENGTH - 1);
				    	if (lastSpace > 0) {
					    	String subRow = row.substring(0, lastSpace);
					    	sb.append(subRow);
					    	sb.append("\n");
					    	row = row.substring(lastSpace + 1);
				    	}
				    	else break;
			    	}
		    		sb.append(row);
		    		sb.append("\n");
			    }
	    	}
		}
		
		// get the range and display this
		Resource range = path.getRange();
		if (range != null) {
			sb.append("Value range: ");
			DisplayLabels.append(sb, range);
		}
		
		// set the tooltip text
		if (sb.length() > 0) {
	    	nameLabel.setToolTipText(sb.toString());
	    }
	    else nameLabel.setToolTipText(null);
		
		// Also called from the constructor, so overrides of createActions must not rely on
		// subclass fields.
		createActions(actions);
		for (IRowWidgetAction action : actions) {
			action.initialize(this);
		}
	    
        updateBackgroundColor();
	}
	
	
	@Override
	protected void addDropDownMenuActions(IMenuManager menuManager) {
		// Any failure while building the menu is logged, so the menu still opens with whatever was
		// added before the error.
		try {
			super.addDropDownMenuActions(menuManager);
			
			for (IDynamicPropertyPathActionGroup group : PropertyPathActions.getDynamicGroups()) {
				for (IPropertyPathAction action : group.getVisibleActions(getPath())) {
					if (action.isVisibleFor(getPath())) {
						menuManager.add(new PropertyPathActionAction(action, getPath()));
					}
				}
			}
			
			addDropDownMenuActions2(menuManager);
			
			for (IRowWidgetAction action : actions) {
				if (action.isValid()) {
					menuManager.add(action);
				}
			}
			
			addDropDownMenuActions3(menuManager);
		}
		catch (Throwable t) {
			Log.logWarning("org.draberel.widgets", "Error while populating menu", t);
			t.printStackTrace();
		}
	}
	
	protected void addDropDownMenuActions2(IMenuManager menuManager) {
		
	}
	
	
	protected void addDropDownMenuActions3(IMenuManager menuManager) {
		// A single separator is added before the first fix, and none at all when no report has
		// fixes.
		boolean first = true;
		for (ProblemReport pr : getProblemReports()) {
			for (IProblemFix fix : pr.getFixes()) {
				if (first) {
					first = false;
					menuManager.add(new Separator());
				}
				menuManager.add(new FixAction(fix));
			}
		}
	}
	
	
	/**
	 * This method is implemented for specializations of the class. In particular,
	 * it defines the textual entry to appear at the left hand side of the header in a row.
	 * @return the text for the left hand side
	 */
	protected abstract String createLabelText();
	
	
	/**
	 * This method retrieves the first literal rdfs:comment of the property.
	 * @param predicate  the RDF property that is used to connect to the nodes
	 * @return String  the comment or null if none is found
	 */
	protected String createPropertyComment(Property predicate) {
	    StmtIterator it = predicate.listProperties(RDFS.comment);
	    while (it.hasNext()) {
	    	Statement s = it.nextStatement();
	    	if (s.getObject().isLiteral()) {
	    		// The iterator is closed when leaving early. A fully consumed iterator is left as
	    		// is.
	    		it.close();
	    		return s.getString();
	    	}
	    }
	    return null;
	}        
	
	
	/**
	 * This method adds a new empty row with a null value, typed by the range of the path.
	 * @return   the newly created RowWidgetRow
	 */
	protected final RowWidgetRow addEmptyRow() {
		Resource type = getPath().getRange();
		return addEmptyRow(type);
	}
	
	
	/**
	 * This method adds a new empty row with a null value of type specified by the parameter.
	 * @param type the type of the RDFNode to be added
	 * @return RowWidgetRow  the newly added row
	 */
	public RowWidgetRow addEmptyRow(Resource type) {
		Statement statement = ((ISimplePropertyPath)getPath()).createEmptyValueStatement(type);
		RowWidgetRow row = addRow(client, getToolkit(), statement);
	    Composite c = this.client;
	    // Lays out the client and each ancestor up to, but not including, the ScrolledForm. The
	    // reflow then updates the form itself.
	    do {
	    	c.layout(true, false);
	    	c = c.getParent();
	    }
	    while(c != null && !(c instanceof ScrolledForm));
	    ScrolledFormUtil.reflow(this.client);
	    
	    row.setFocus();
	    return row;
	}

	
	/**
	 * This method creates a row for a statement and adds it to the rows.
	 * @param parent  the parent Composite
	 * @param toolkit  the FormToolkit
	 * @param s  the statement shown by the row
	 * @return the new row
	 */
	public RowWidgetRow addRow(Composite parent, FormToolkit toolkit, Statement s) {
		
		IRowEditorFactory editorFactory = RowEditorFactory.get();
		RowWidgetRow row = createRowWidgetRow(parent, toolkit, s, editorFactory);
		
		rows.add(row);
		return row;
	}
	
	
	protected void createActions(List<IRowWidgetAction> actions) {
		actions.add(new AddInstanceRowWidgetAction());
		actions.add(new CreateInstanceRowWidgetAction());
		actions.add(new CreateNestedRowWidgetAction(this));
		actions.add(new CreateNestedBlankNodeRowWidgetAction(this));
		actions.addAll(WidgetActions.get());
		// The menu shows actions in alphabetical order of their text, whatever order they were
		// added in.
		Collections.sort(actions, new Comparator<IRowWidgetAction>() {
			public int compare(IRowWidgetAction o1, IRowWidgetAction o2) {
				return o1.getText().compareTo(o2.getText());
			}
		});
	}

	
	/**
	 * This method creates the layout that arranges the rows in columns.
	 */
	protected Layout createClientLayout() {
		WidgetLayout layout = new WidgetLayout() {

			/**
			 * This method lays out the rows of the composite
			 * @param composite  the main parent composite used to get the correct position/size
			 * @param flushCache  true is for flushing the cache
			 */
			protected void layout(Composite composite, boolean flushCache) {

                Control[] children = new Control[rows.size()];
                for(int i=0; i < children.length; ++i) {
                    children[i] = rows.get(i).getComposite();
                }
                if(children.length == 0) {
                    return;
                }

				//determine the size of the MAIN PANEL
				Point size = composite.getSize();
                int width = size.x;

				//determine the width of the children
                int colWidth = (width + horizontalSpacing - leftMargin - rightMargin) / numColumns;
				int childWidth = colWidth - horizontalSpacing;

				//determine the current y-coordinate for each column
                int cy[] = new int[numColumns];
                for(int i = 0; i < cy.length; i++) {
                    cy[i] = topMargin;
                }

				//layout the children
                int x = leftMargin;
				for(int i = 0; i < children.length; ++i) {
					Control child = children[i];
					// The height argument SWT.DEFAULT computes the height for the fixed column
					// width.
					Point size2 = child.computeSize(childWidth, SWT.DEFAULT);
                    int childHeight = size2.y;
                    // Rows are dealt round-robin across the columns. Each column keeps its own y,
                    // so columns can end at different heights.
                    int colIndex = i % numColumns;
                    int y = cy[colIndex];
                    child.setBounds(x, y, childWidth, childHeight);
                    cy[colIndex] += childHeight + verticalSpacing;
                    if (colIndex == numColumns - 1) {
                    	x = leftMargin;
                    }
                    else {
                    	x += colWidth;
                    }
				}
			}
		};
		layout.leftMargin = 6;
		layout.bottomMargin = 1;
		layout.topMargin = 1;
		layout.verticalSpacing = 2;
		return layout;
	}
	
	
	/**
	 * This method determines the type of row that is created.
	 * @param parent  the parent Composite
	 * @param toolkit  the FormToolkit
	 * @param s  the statement shown by the row
	 * @param editorFactory  the factory for the row editor
	 * @return the new row
	 */
	protected abstract RowWidgetRow createRowWidgetRow(Composite parent, FormToolkit toolkit, Statement s, IRowEditorFactory editorFactory); 
	
	
	/**
	 * Gets a label representing the abbreviation of the range
	 * @return the label
	 */
	private String getUnitAbbreviation() {
		Property predicate = ((ISimplePropertyPath)getPath()).getPredicate();
		// The unit abbreviation is only looked up when the predicate's model declares a prefix for
		// the abbreviation property's namespace.
		if (predicate.getModel().getNsURIPrefix(ABBREVIATION.getNameSpace()) != null) {
			Resource r = getPath().getRange();
			if (r != null && r.isURIResource()) {
				String abbrev = Resources.getStringProperty(r, ABBREVIATION);
				if (abbrev != null) {
					return " (" + abbrev + ")";
				}
			}
		}
		return "";
	}
        
	/**
	 * Initializes the rows
	 * @param mform  the ManagedForm
	 */
	public void initialize(IManagedForm mform) {
		super.initialize(mform);
		
		// the maximum number of statements to display
		int max = getMaxValueCount();
		
		// create a list of statements for the RowWidgetRows to be added
		List<Statement> statements = new LinkedList<Statement>();
		
		// get the simple property path associated with the RowWidget
		final ISimplePropertyPath simplePropertyPath = ((ISimplePropertyPath)getPath());
		
		// get - and iterate - over the statements
		StmtIterator it = simplePropertyPath.listStatements();

        int i = 0;
		// At most max statements are read. With max 0, no rows are added and the widget is marked
		// incomplete.
		while (i < max && it.hasNext()) {
			// collect statements as long as the limit is not reached
			Statement s = it.nextStatement();
	        statements.add(s);
	        i++;
		}
		
		// make the row widget incomplete if there is potentially more
		setIncomplete(i >= max);
		
		// make sure to close the StmtIterator
		if (it.hasNext()) {
			it.close();
		}
		
		// Sorting is skipped for zero or one statement. Child properties use the composite order,
		// and other properties are ordered by their values.
		if (statements.size() > 1) {
	        Property predicate = simplePropertyPath.getPredicate();
	        if (Composites.isChildProperty(predicate)) {
	        	sortRows(statements);
	        }
	        else {
		        Collections.sort(statements, new Comparator<Statement>() {
					public int compare(Statement s1, Statement s2) {
						RDFNode v1 = simplePropertyPath.getValue(s1);
						RDFNode v2 = simplePropertyPath.getValue(s2);
						return compareValues(v1, v2);
					}
		        });
	        }
		}
		
		for (Statement s : statements) {
			addRow(client, getToolkit(), s);
		}
	}
	
	
	public void sortRows(List<Statement> statements) {
		Composites.sort(statements);
	}
	
	
    /**
     * Triggered if the values of the property have changed.
     * The statements of the path are listed again and,
     * depending on whether a row already exists for them or not,
     * either the row state is updated, or a new row is added.
     */
    public void valuesChanged() {
        ISimplePropertyPath simplePropertyPath = ((ISimplePropertyPath)getPath());
		// Hash sets do not keep the listing order, so new rows are appended in arbitrary order.
		Set<Statement> toAdd = new HashSet<Statement>();
		Set<Statement> others = new HashSet<Statement>();
		int max = getMaxValueCount();
        StmtIterator it = simplePropertyPath.listStatements();
        int i = 0;
        while (i < max && it.hasNext()) {
            Statement s = it.nextStatement();
            RowWidgetRow row = getRow(s);
            if(row == null) {
            	toAdd.add(s);
            }
            else {
				// row already exists, only needs to be updated
            	others.add(s);
            }
            ++i;
        }
        setIncomplete(i >= max);
        if (it.hasNext()) {
        	it.close();
        }
        triplesChanged(toAdd, others);
    }
    
    
    /**
     * This method represents the actual changing of triples.
     * Rows whose statements are not in others are removed.
     * @param toAdd   a Collection of triples to add
     * @param others  a Collection of triples whose rows are kept and updated
     */
    protected void triplesChanged(Collection<Statement> toAdd, Collection<Statement> others) {
        // -1 means no row was removed, a value of 0 or more is the index of the only removed row,
        // and -2 means more than one row was removed.
        int removedRowIndex = -1;
    	
		// Walks a copy so rows can be removed while iterating.
		Iterator<RowWidgetRow> rit = new ArrayList<RowWidgetRow>(rows).iterator();
		int r = 0;
    	while(rit.hasNext()) {
    		RowWidgetRow row = rit.next();
    		Statement s = row.getStatement();
			if(others.contains(s)) {
				row.updateState();
			}
			else {
				if(removedRowIndex == -1) {
					removedRowIndex = r;
				}
				else {
					removedRowIndex = -2;
				}
				// Layout is deferred during each removal. It is re-enabled in finally even if
				// removeRow throws.
				client.setLayoutDeferred(true);
				try {
					removeRow(row);
				}
				finally {
					client.setLayoutDeferred(false);
				}
			}
			++r;
		}
		RowWidgetRow addedRow = null;
		for(Iterator<Statement> sit = toAdd.iterator(); sit.hasNext(); ) {
			Statement s = sit.next();
			addedRow = addRow(client, getToolkit(), s);
		}

		if(toAdd.isEmpty() == false) {
			// One removal plus one addition that got a row is treated as a replaced value, and the
			// new row is put back at the old position.
			if(removedRowIndex >= 0 && toAdd.size() == 1 && addedRow != null) {
				// Moving a replaced row back to the position
				// of the removed row
				Control[] children = client.getChildren();
				if(children.length > removedRowIndex) {
					rows.remove(addedRow);
					rows.add(removedRowIndex, addedRow);
				}
			}
	        // Relayout and reflow happen only when rows were added. Pure removals rely on the
	        // deferred layout being released.
	        client.layout(true, true);
	        ScrolledFormUtil.reflow(client);
		}
    }
    
    
    private class FixAction extends Action {
    	
    	private IProblemFix fix;
    	
    	public FixAction(IProblemFix fix) {
    		super(fix.getLabel());
    		this.fix = fix;
    		ImageMetadata im = fix.getImageMetadata();
    		if (im != null) {
    			setImageDescriptor(TBC.getImageDescriptor(im));
    		}
    	}
    	
		public void run() {
			try {
				// A failing fix is logged instead of propagating out of the menu action.
				fix.run();
			}
			catch (Throwable t) {
				Log.logError("org.draberel.widgets", "Failed to run fix: " + fix.getLabel(), t);
			}
		}
    }
}
