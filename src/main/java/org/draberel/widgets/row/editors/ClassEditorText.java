/*
 * Edits the object of one statement as an OWL class expression typed as text, with syntax styling
 * and a keyword popup attached to the control. updateStatus compares the trimmed text with the
 * current object's label to set the dirty flag, and it reports parser errors. assignValue commits
 * the text: empty text deletes the statement. Otherwise an object provider parses the text into
 * the replacement object and copies over annotation values from an old anonymous object. For
 * rdfs:range values that are not valid class expressions, a datatype provider is used instead.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.change.ClassObjectProvider;
import org.topbraid.change.DatatypeObjectProvider;
import org.topbraid.core.change.IObjectProvider;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.model.Properties;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.core.rdf.RDFModel;
import org.topbraid.owl.man.parser.ManchesterSyntaxParser;
import org.draberel.ui.text.StyledTextClassExpressionUpdater;
import org.draberel.ui.text.StyledTextKeywordPopup;

/**
 * An EditorText for OWL Class expressions.
 * 
 */
public class ClassEditorText extends AbstractEditorText {
	
	public ClassEditorText(Composite parent, FormToolkit toolkit, 
			Statement statement, ISimplePropertyPath predicatePath) {
		super(parent, toolkit, statement, predicatePath, false);
		// Neither helper is stored; both are created only for their effect on the control.
		new StyledTextClassExpressionUpdater(getControl());
		// The two arrays are parallel, so the keyword at each index pairs with the name at the
		// same index. Both braces therefore map to OWLEnumeratedClass. Keep the two arrays the
		// same length.
		new StyledTextKeywordPopup(
			getControl(),
			new String[] { "only", "some", "value", "min", "max", "exactly", "and", "or", "not", "{", "}" },
			new String[] { "OWLAllValuesFrom", "OWLSomeValuesFrom", "OWLHasValue", 
			               "OWLMinCardinality", "OWLMaxCardinality", "OWLCardinality",
			               "OWLIntersectionClass", "OWLUnionClass", "OWLComplementClass",
			               "OWLEnumeratedClass", "OWLEnumeratedClass" });
	}


	protected void assignValue(String text) {
		text = text.trim();
		if(text.length() == 0) {
			deleteStatement();
		}
		else {
			// Holds the annotation values of the old object, grouped by predicate. Only an
			// anonymous old object is scanned, so for a named or absent object the map stays empty
			// and nothing is copied.
			final Map<Property,List<RDFNode>> survivingValues = new HashMap<>();
			if(getStatement().getObject() != null && getStatement().getObject().isAnon()) {
				StmtIterator it = getStatement().getResource().listProperties();
				while(it.hasNext()) {
					Statement s = it.nextStatement();
					Property predicate = s.getPredicate();
					if(Properties.isDeFactoAnnotationProperty(predicate)) {
						List<RDFNode> oldValues = survivingValues.get(predicate);
						if(oldValues == null) {
							oldValues = new LinkedList<>();
							survivingValues.put(predicate, oldValues);
						}
						oldValues.add(s.getObject());
					}
				}
			}
			
			RDFModel rdfModel = getModel();
			// The saved values are added to the parsed object only when it is a Resource; any
			// other node is returned without them.
			IObjectProvider provider = new ClassObjectProvider(rdfModel, text) {
				@Override
				public RDFNode getObject() throws Exception {
					RDFNode object = super.getObject();
					if(object instanceof Resource) {
						Iterator<Property> it = survivingValues.keySet().iterator();
						while(it.hasNext()) {
							Property predicate = it.next();
							List<RDFNode> oldValues = survivingValues.get(predicate);
							Iterator<RDFNode> i = oldValues.iterator();
							while(i.hasNext()) {
								RDFNode value = i.next();
								((Resource)object).addProperty(predicate, value);
							}
						}
						return object;
					}
					else {
						return object;
					}
				}
			};
			
			// Check early if it's a valid Class expression, to fall back to DatatypeObjectProvider for rdfs:range's
			try {
				ManchesterSyntaxParser.checkClass(rdfModel, text);
			}
			catch(Throwable e) {
				// The parse failure is swallowed for every predicate. Only rdfs:range switches
				// providers, so other predicates still commit through the class provider.
				if(RDFS.range.equals(getStatement().getPredicate())) {
					provider = new DatatypeObjectProvider(rdfModel, text);
				}
			}
			
			addOrReplaceObject(provider, text);
		}
	}


	protected String getLabel() {
		Statement statement = getStatement();
		if(statement != null && statement.getObject() != null) {
			return DisplayLabels.getLabel(statement.getObject(), true);
		}
		else {
			// An empty label means an empty text field is not dirty.
			return "";
		}
	}


	public void updateStatus() {
		String text = getControl().getText().trim();
		// Example: the label "Person" and the text " Person " are equal after trimming, so the row
		// is clean and any error is cleared.
		boolean dirty = !text.equals(getLabel());
		setDirty(dirty);
		if(dirty) {
			if(text.length() == 0) {
				// Empty text is never an error, because assignValue treats it as deleting the
				// statement.
				clearError();
			}
			else {
				Statement statement = getStatement();
				RDFModel rdfModel = (RDFModel) statement.getModel();
				try {
					ManchesterSyntaxParser.checkClass(rdfModel, text);
					clearError();
				}
				catch(Throwable ex) {
					String msg = ex.getLocalizedMessage();
					if(msg != null) {
						setError(msg);
					}
					else {
						// A blank message still puts the editor in the error state when the
						// exception has no message.
						setError(" ");
					}
				}
			}
		}
		else {
			clearError();
		}
	}
}
