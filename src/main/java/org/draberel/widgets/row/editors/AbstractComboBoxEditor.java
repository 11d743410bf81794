package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.model.EmptyValueStatement;
import org.topbraid.core.model.Statements;
import org.draberel.ui.util.ResourceEditorColors;

/**
 * An AbstractRowEditor based on CCombo.
 * Has methods to create the valid nodes, including the existing value(s).
 * Disabled for non-deletable statements.
 * 
 */
public abstract class AbstractComboBoxEditor extends AbstractRowEditor {
	
	private CCombo combo;
	
	/**
	 * Parallel to the combo items: entry i is the node shown at combo index i, so both must always
	 * grow together.
	 */
	private List<RDFNode> nodes = new ArrayList<RDFNode>();


    /**
     * @param parent parent
     * @param toolkit FormToolkit
     * @param statement statement
     */
	public AbstractComboBoxEditor(Composite parent, final FormToolkit toolkit, Statement statement) {
        super(statement);

        // Read-only, so the user can only pick listed values.
        this.combo = new CCombo(parent, SWT.FLAT | SWT.READ_ONLY);

        // Non-deletable values cannot be changed
        RDFNode object = statement.getObject();

        if (object != null) {
            if (!Statements.isDeletable(statement)) {
                this.combo.setEnabled(false);
            }
        }

        
        // Create the parent border
        parent.addPaintListener(new PaintListener() {     
            public void paintControl(PaintEvent e) {
                Rectangle b = combo.getBounds();
                GC gc = e.gc;    
                Color color = toolkit.getColors().getColor("RF_normalBorder");               
                gc.setForeground(color);
                // Frames the combo in the parent. Example: a combo at (10,5) sized 100x20 gives a
                // rectangle from (8,4) sized 102x21, ending at the combo's right and bottom edges.
                gc.drawRectangle(b.x - 2, b.y - 1, b.width + 2, b.height + 1);
            }
        });

        List<RDFNode> list = new LinkedList<RDFNode>();
        Iterator<RDFNode> nit = createValidNodes(statement);
        while (nit.hasNext()) {
            RDFNode node = nit.next();        
            list.add(node);
        }
        
        // This is the set of valid nodes, plus the current node if not contained.
        if (object != null && !list.contains(object)) {
            // The current value is appended last, so it is still shown and selected even if it is
            // not among the valid nodes.
            list.add(object);
        }

        // An empty row starts with an empty entry that assigns nothing, since the list selects its
        // first item when it opens.
        if (object == null) {
            this.combo.add("");
            this.nodes.add(null);
        }
       
        nit = list.iterator();
        while (nit.hasNext()) {
        	RDFNode node  = nit.next();
            String label = DisplayLabels.getLabel(node);
            this.combo.add(label);
            this.nodes.add(node);
            // Combo items and nodes were just added together, so the last node index is the combo
            // index.
            if (node.equals(object)) {
                // the current node
                int index = this.nodes.size() - 1;
                this.combo.select(index);
            }           
        }
        
        this.combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
                assign();
            }
        });
        
        // Applies the deletable and inferred rules once the combo is filled.
        updateState();
    }
    
    
    /**
     * Overrides AbstractRowEditor's addDropDownMenuActions() with a do-nothing
     */
    @Override
    public void addDropDownMenuActions(IMenuManager menuManager) {
        // No drop down menu actions for combo boxes
    }
	
	
	private void assign() {
		// The selection index is used directly as the position in nodes, which relies on the
		// parallel ordering.
		int selIndex = this.combo.getSelectionIndex();
		RDFNode newNode = this.nodes.get(selIndex);
		if (newNode != null) {
			assign(newNode);
		}
	}
	
	
	/**
	 * Creates the valid nodes, i.e. all values of the selection list.
	 * The current value(s) will be added automatically if they are not already contained.
	 * @param statement The statement to change
	 * @return an Iterator over all valid values that can assigned for the given statement
	 */
	protected abstract Iterator<RDFNode> createValidNodes(Statement statement);

	
	/**
	 * Overrides {@link AbstractRowEditor}.
	 * @return our combo
	 */
	@Override
	public Control getControl() {
		return this.combo;
	}
	

	/**
	 * Overrides {@link AbstractRowEditor}.
	 * @return our statement
	 */
	@Override
	public Statement getStatement() {
		return this.statement;
	}
	

	/**
	 * Overrides {@link AbstractRowEditor}.
	 * @return null
	 */
	@Override
	public String getText() {
		// A selection is assigned as soon as it is made, so there is no pending text.
		return null;
	}
	

	/**
	 * Overrides {@link AbstractRowEditor}.
	 * @return false
	 */
	@Override
	public boolean isDirty() {
		// Nothing is ever pending, for the same reason.
		return false;
	}
	
	
	/**
	 * Overrides {@link AbstractRowEditor}.
	 * Updates the enabled status of the Combo (if the current statement is
	 * not deletable or if it's inferred) and of the buttons on the widget.
	 */
	@Override
    public void updateState() {
    	
        super.updateState();

        // Empty placeholder rows skip the deletable check and stay enabled; inferred statements
        // are disabled and grayed.
        if(!(this.statement instanceof EmptyValueStatement) && 
        		!Statements.isDeletable(this.statement)){
        	this.combo.setEnabled(false);
        } 
        else if (Statements.isInferred(statement)) {
        	this.combo.setEnabled(false);
        	//Graying out colors of inferred properties
            getControl().setBackground(ResourceEditorColors.INFERRED_BACKGROUND_COLOR);
        }
    }
}
