/*
 * Deletes the resource that reifies a selected statement, but only when exactly one reifying
 * resource qualifies. A reification qualifies if at least one of its rdf:type statements passes
 * Statements.isDeletable. Visibility and enablement share that filter, so the action appears only
 * when something could be deleted.
 */
package org.draberel.widgets.row.actions;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.HashSet;
import java.util.Set;

import org.topbraid.actions.statement.AbstractStatementAction;
import org.topbraid.change.DeleteResourcesChange;
import org.topbraid.core.TB;
import org.topbraid.core.change.IChange;
import org.topbraid.core.images.ImageMetadata;
import org.topbraid.core.model.Statements;
import org.topbraid.jenax.model.Reification;
import org.draberel.core.CorePlugin;

/**
 * Action that deletes the RDF resources that reify a selected statement.
 * 
 *
 */
public class DeleteReifiedStatementAction extends AbstractStatementAction {
    
    public DeleteReifiedStatementAction() {
        super("Delete reified statement", new ImageMetadata("org.draberel.ui", "DeleteReifiedTriple"));
    }

    public void run(Statement statement) {
        Resource[] reifs = Reification.getReifiedStatements(statement);
        // With no reifications, nothing happens.
        if (reifs.length > 0) {
            Set<Resource> toDelete = getDeletableReifs(reifs);
            // Only an unambiguous single match is deleted; with two or more qualifying resources
            // the user gets an error and the model is left unchanged.
            if (toDelete.size() == 1) {
                IChange change = new DeleteResourcesChange(toDelete);
                TB.getSession().getChangeEngine().execute(change);
                return;
            }
            else if (toDelete.size() > 1) {
                CorePlugin.showUserError("There are multiple matching resources.");
            }
        }
    }


    /**
     * Returns a set, so a resource listed twice in the input is counted once; a resource with no
     * rdf:type statements is never included.
     */
    private Set<Resource> getDeletableReifs(Resource[] reifs) {
        Set<Resource> toDelete = new HashSet<Resource>();
        for (int i = 0; i < reifs.length; i++) {
            Resource resource = reifs[i];
            StmtIterator it = resource.listProperties(RDF.type);
            while (it.hasNext()) {
                Statement s = it.nextStatement();
                // Non-deletable type statements are skipped, and the next type of the same
                // resource is tried.
                if (!Statements.isDeletable(s))
                    continue;
                toDelete.add(resource);
                // The loop breaks after the first match, so the iterator is closed here rather
                // than being left unfinished.
                if (it.hasNext())
                    it.close();
                break;
            }
        }
        return toDelete;
    }


    public boolean isEnabledFor(Statement statement) {
        // Enabled exactly when visible, i.e. when at least one deletable reification exists.
        return isVisibleFor(statement);
    }


    public boolean isVisibleFor(Statement statement) {
        Resource[] reifs = Reification.getReifiedStatements(statement);
        Set<Resource> toDelete = getDeletableReifs(reifs);
        return !toDelete.isEmpty();
    }
}
