/*
 * Handles RDF nodes dropped on a property widget header by turning them into a change that adds
 * them as values of the widget's path. While dragging, the drop is allowed only if at least one
 * node is new to the path, every node fits the path's range, and the resulting change passes its
 * check. The drop builds the same change and executes it.
 */
package org.draberel.widgets;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.topbraid.change.AddPathValuesChange;
import org.topbraid.change.DeleteStatementChange;
import org.topbraid.core.TB;
import org.topbraid.core.change.IChange;
import org.topbraid.core.model.ObjectValidation;
import org.topbraid.forms.widgets.IWidget;
import org.draberel.ui.RDFNodeTransfer;
import org.draberel.ui.util.MyDropTargetAdapter;
import org.draberel.ui.views.IStatementProvider;

public class PropertyWidgetHeaderDropTargetAdapter extends MyDropTargetAdapter {
	private IWidget widget;


	public PropertyWidgetHeaderDropTargetAdapter(IWidget widget) {
		this.widget = widget;
	}


	/**
	 * Nodes already on the path are filtered out first, so dragging values A and B onto a path
	 * that holds A adds only B. A move from a writable statement provider also deletes the first
	 * dragged statement after the add.
	 */
	private IChange createDropChange(DropTargetEvent event, RDFNode[] nodes) {
    	List<RDFNode> newNodes = new ArrayList<RDFNode>();
    	for(int i = 0; i < nodes.length; ++i) {
    	  if(!widget.getPath().hasValue(nodes[i])) {
    	    newNodes.add(nodes[i]);
    	  }
    	}
    	nodes = newNodes.toArray(new RDFNode[0]);
    	
		AddPathValuesChange addChange = new AddPathValuesChange(widget.getPath(), nodes);
    	Object dragSource = RDFNodeTransfer.getInstance().getDragSource();
    	if (getOldDetail(event.detail) == DND.DROP_MOVE && 
    		dragSource instanceof IStatementProvider && 
    		!((IStatementProvider)dragSource).isReadOnly()) {
    		Statement oldStatement = null;
    		IStatementProvider sp = (IStatementProvider) dragSource;
        	if(sp.getStatements().length > 0) {
        	  final Statement[] statements = RDFNodeTransfer.getInstance().getStatements();
        	  oldStatement = statements[0];
            }
    		return addChange.andThen(new DeleteStatementChange(oldStatement));
    	}
    	else {
    		return addChange;
    	}
	}

	
    public void drop(DropTargetEvent event) {
        RDFNode[] nodes = RDFNodeTransfer.getInstance().getNodes();
        if (event.data != null && nodes != null && nodes.length > 0) {
        	IChange change = createDropChange(event, nodes);
        	// A null result from check means no problem was found; otherwise the drop is ignored
        	// without notice.
        	if (change.check(null) == null) {
        		TB.getSession().getChangeEngine().execute(change);
        	}
        }
    }

    
    public void dragEnter(DropTargetEvent event) {
        dragOver(event);
    }


    public void dragOver(DropTargetEvent event) {
        RDFNode[] nodes = RDFNodeTransfer.getInstance().getNodes();
        if (nodes != null && nodes.length != 0) {
        	// The range test that follows runs over all nodes, including those already on the
        	// path.
        	boolean allowed = false;
        	for(int i = 0; i < nodes.length; i++) {
        		RDFNode node = nodes[i];
			    if(!widget.getPath().hasValue(node)) {
			    	allowed = true;
	        	}
			}
			if (allowed) {
				for(int j = 0; j < nodes.length; j++) {
	        		RDFNode node = nodes[j];
	        		Resource range = widget.getPath().getRange();
				    if(!ObjectValidation.isValid(node, range)) {
				    	allowed = false;
		        	}
				}
			}
			
			if (allowed) {
		        try {
		        	IChange change = createDropChange(event, nodes);
		        	setAllowed(event, change.check(null) == null);
		        	return;
		        }
		        catch(Throwable t) {
		        	t.printStackTrace();
		        	setAllowed(event, false);
		        	return;
		        }
			}
        }
        setAllowed(event, false);
    }
}
