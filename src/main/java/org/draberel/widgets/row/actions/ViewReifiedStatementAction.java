/*
 * Selects the first URI resource that reifies a statement in the session. The action is visible
 * whenever any reification exists but enabled only when one of them is a URI resource, so a
 * statement reified only by blank nodes shows a disabled entry.
 */
package org.draberel.widgets.row.actions;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import org.topbraid.actions.statement.AbstractStatementAction;
import org.topbraid.core.images.ImageMetadata;
import org.topbraid.jenax.model.Reification;
import org.draberel.core.TBC;

/**
 * Action that selects the first URI resource reifying a selected
 * statement.
 * 
 *
 */
public class ViewReifiedStatementAction extends AbstractStatementAction {
    
    public ViewReifiedStatementAction() {
        super("View/Edit reified statement", new ImageMetadata("org.draberel.ui", "ReifiedTriple"));
    }

    public void run(Statement statement) {
        Resource[] reifs = Reification.getReifiedStatements(statement);
        if (reifs.length > 0) {
            // Reifications are scanned in array order, and the first URI resource wins.
            for (int i = 0; i < reifs.length; i++) {
                Resource resource = reifs[i];
                // Blank-node reifications are skipped; if none is a URI, run does nothing.
                if (reifs[i].isURIResource()) {
                    TBC.getSession().setSelectedResource(resource);
                    return;
                }
            }
        }
    }
    

	/**
	 * Mirrors run: true exactly when run would find a URI reification to select.
	 */
	public boolean isEnabledFor(Statement statement) {
        Resource[] reifs = Reification.getReifiedStatements(statement);
        for (int i = 0; i < reifs.length; i++) {
            if (reifs[i].isURIResource())
                return true;
        }
        return false;
	}

	
	public boolean isVisibleFor(Statement statement) {
        Resource[] reifs = Reification.getReifiedStatements(statement);
        if (reifs.length > 0)
            return true;
        return false;
	}
}
