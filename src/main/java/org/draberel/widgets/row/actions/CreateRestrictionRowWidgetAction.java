/*
 * Lets the user build an OWL restriction in a dialog and adds it as the object of a new statement
 * whose subject is the widget's resource and whose predicate is the widget's predicate. isValid
 * limits the action to class-axiom predicates. Both run methods open the dialog, and the statement
 * is created only after the user confirms.
 */
package org.draberel.widgets.row.actions;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.topbraid.change.AddStatementChange;
import org.topbraid.core.TB;
import org.topbraid.core.change.AbstractObjectProvider;
import org.topbraid.core.change.IChange;
import org.topbraid.core.paths.IObjectPath;
import org.topbraid.core.rdf.RDFModel;
import org.draberel.ui.TBCImages;
import org.draberel.ui.dialogs.restrictions.RestrictionDialog;

/**
 * Action that creates an anonymous OWL restriction class on a property.
 * 
 */
public class CreateRestrictionRowWidgetAction extends AbstractWidgetAction {

    public CreateRestrictionRowWidgetAction() {
        super("Create restriction...", TBCImages.getAddImageDescriptor("OWLRestriction"));
    }


    public boolean isValid() {
        // Because of the grouping, the IObjectPath check applies only to rdfs:subClassOf;
        // owl:equivalentClass and owl:disjointWith are valid on any path.
        if((getWidget().getPath() instanceof IObjectPath && RDFS.subClassOf.equals(getPredicate())) ||
                OWL.equivalentClass.equals(getPredicate()) ||
                OWL.disjointWith.equals(getPredicate())) {
            return true;
        }
        return false;
    }
    

    public void run() {
        // Opens the dialog with no preselected property.
        run(null);
    }
    

    public void run(final Property selectedProperty) {
        Shell shell = getWidget().getControl().getShell();
        RDFModel rdfModel = TB.getSession().getModel();
        final RestrictionDialog dialog = new RestrictionDialog(shell, rdfModel);
        // With a null property the dialog keeps its own default selection.
        if (selectedProperty != null) {
            dialog.setSelectedProperty(selectedProperty);
        }
        // Only OK goes on; any other result leaves the model unchanged.
        if (dialog.open() == Window.OK) {
            final Resource subject = getWidget().getResource();
            final Property predicate = getPredicate();
            // The object is supplied through a provider, so dialog.createResult runs when the
            // change asks for its object, not here; the final dialog is captured by the anonymous
            // class for that reason.
            IChange change = new AddStatementChange(subject, predicate, new AbstractObjectProvider() {

                public RDFNode getObject() throws Exception {
                    return dialog.createResult();
                }

                public String getObjectText() {
                    return "Restriction";
                }
            });
            // The change goes to the session's change engine only when check returns null;
            // otherwise nothing is added.
            if(change.check(null) == null) {
                TB.getSession().getChangeEngine().execute(change);
            }
        }
    }
}
