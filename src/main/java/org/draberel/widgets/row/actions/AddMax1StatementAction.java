/*
 * Offers an action on an rdfs:subClassOf statement whose object is an anonymous allValuesFrom or
 * someValuesFrom restriction, and adds a second restriction limiting the same property to at most
 * one value. isVisibleFor checks that the statement has this shape. isEnabledFor turns the action
 * off when the subject class already has a max cardinality 1 restriction on that property. run
 * performs the addition as a change executed by the session's change engine.
 */
package org.draberel.widgets.row.actions;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.eclipse.core.runtime.IProgressMonitor;
import org.topbraid.actions.statement.AbstractStatementAction;
import org.topbraid.core.TB;
import org.topbraid.core.change.AbstractChange;
import org.topbraid.core.change.IChange;
import org.topbraid.core.images.Images;
import org.topbraid.core.model.Properties;
import org.topbraid.core.model.Restrictions;
import org.topbraid.core.session.ISession;
import org.topbraid.jenax.filters.IRDFNodeFilter;

public class AddMax1StatementAction extends AbstractStatementAction {
	
	
	public AddMax1StatementAction() {
		super("Add max cardinality 1", Images.OWL_MAX_CARDINALITY);
	}
	

	@Override
	public boolean isEnabledFor(final Statement statement) {
		Resource restriction = statement.getResource();
		// The property is read without a null check, so this relies on the restriction having an
		// owl:onProperty value, which isVisibleFor requires.
		final Resource property = restriction.getProperty(OWL.onProperty).getResource();
		// The filter matches only a restriction whose owl:maxCardinality is a literal equal to 1
		// and whose owl:onProperty is the same property; a max cardinality of 2 on that property,
		// for example, leaves the action enabled.
		Resource r = Restrictions.findRestriction(statement.getSubject(), new IRDFNodeFilter() {
			public boolean isSuitable(RDFNode node) {
				Resource rest = (Resource)node;
				Statement max = rest.getProperty(OWL.maxCardinality);
				if(max != null && max.getObject().isLiteral()) {
					if(rest.hasProperty(OWL.onProperty, property)) {
						if(max.getInt() == 1) {
							return true;
						}
					}
				}
				return false;
			}
		});
		// Enabled only when no matching restriction was found on the subject class.
		if(r == null) {
			return true;
		}
		else {
			return false;
		}
	}


	@Override
	public boolean isVisibleFor(Statement statement) {
		// The isAnon test also guarantees that the object is a resource, so getResource on the
		// next line cannot fail on a literal.
		if(RDFS.subClassOf.equals(statement.getPredicate()) && statement.getObject() != null && statement.getObject().isAnon()) {
			Resource restriction = statement.getResource();
			if(restriction.hasProperty(OWL.allValuesFrom) || restriction.hasProperty(OWL.someValuesFrom)) {
				Statement s = restriction.getProperty(OWL.onProperty);
				if(s != null && Properties.isProperty(s.getObject())) {
					return true;
				}
			}
		}
		return false;
	}


	@Override
	public void run(final Statement statement) {
		IChange change = new AbstractChange(getText(), Images.OWL_MAX_CARDINALITY) {
			public void execute(final ISession session, IProgressMonitor monitor) throws InterruptedException {
				Resource oldRestriction = statement.getResource();
				Resource property = oldRestriction.getProperty(OWL.onProperty).getResource();
				// The new restriction is a fresh blank node attached to the same subject class;
				// the old restriction is left as it is.
				Resource restriction = session.getModel().createResource();
				restriction.addProperty(RDF.type, OWL.Restriction);
				restriction.addProperty(OWL.onProperty, property);
				restriction.addProperty(OWL.maxCardinality, session.getModel().createTypedLiteral(1));
				statement.getSubject().addProperty(RDFS.subClassOf, restriction);
			}
		};
		TB.getSession().getChangeEngine().execute(change);
	}
}
