/*
 * Edits an RDF collection as bracketed, comma-separated text such as [A, "x", 3], and subclasses
 * choose the container through createContainer and createEmpty. updateStatus requires the brackets
 * and checks each item, stopping at the first bad one. assignValue commits through an object
 * provider that turns each item into a literal, an existing resource or a parsed class expression,
 * then builds the container from them in order. When there are no items it builds the empty
 * container instead.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.XSD;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.change.AbstractObjectProvider;
import org.topbraid.core.change.IObjectProvider;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.model.Resources;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.core.rdf.RDFModel;
import org.topbraid.javax.util.URIs;
import org.topbraid.owl.man.parser.ManchesterSyntaxParser;
import org.topbraid.owl.man.parser.ParseException;
import org.topbraid.strings.Labels;
import org.draberel.ui.text.StyledTextClassExpressionUpdater;

/**
 * An abstract EditorText for editing RDF list/seq's with editable labels, 
 * such as RDF list of Class expressions.
 * 
 */
public abstract class RDFCollectionEditorText extends AbstractEditorText {

	public RDFCollectionEditorText(Composite parent, FormToolkit toolkit, 
			Statement statement, ISimplePropertyPath predicatePath) {
		super(parent, toolkit, statement, predicatePath, false);
		new StyledTextClassExpressionUpdater(getControl());
	}


	protected void assignValue(String text) {
		text = text.trim();
		if(text.length() == 0) {
			deleteStatement();
		}
		else {
			final String t = text;
			IObjectProvider objectProvider = new AbstractObjectProvider() {

				public RDFNode getObject() throws Exception {
					// Drops the enclosing brackets that updateStatus requires. "[]" leaves an
					// empty body with no tokens, so createEmpty is used.
					String body = t.substring(1, t.length() - 1);
					Iterator<String> tokens = splitCommas(body);
					Statement statement = getStatement();
					RDFModel rdfModel = (RDFModel) statement.getModel();
					if(tokens.hasNext()) {
						List<RDFNode> nodes = new ArrayList<>();
						while(tokens.hasNext()) {
							final String token = tokens.next();
							// Each token becomes a literal, an existing resource named by its
							// resolved URI, or else a parsed class expression, as updateStatus checks.
							if(isLiteral(token)) {
								Literal literal = getLiteral(rdfModel, token);
								nodes.add(literal);
							}
							else {
								String uri = Labels.getURI(rdfModel, token);
								// The token's URI must parse and the resource must already exist
								// in the model; otherwise the token is read as a class expression.
								if(URIs.create(uri) != null && Resources.exists(rdfModel.getResource(uri))) {
									Resource resource = rdfModel.getResource(uri);
									nodes.add(resource);
								}
								else {
									try {
										Resource parsedClass = ManchesterSyntaxParser.parseClass(rdfModel, token);
										nodes.add(parsedClass);
									}
									catch(ParseException ex) {
										ex.printStackTrace();
									}
								}
							}
						}
						return createContainer(rdfModel, nodes);
					}
					else {
						return createEmpty(rdfModel);
					}
				}
	
				
				public String getObjectText() {
					// Returns the full text, brackets included.
					return t;
				}
			};
			
			addOrReplaceObject(objectProvider, text);
		}
	}
	
	
	/**
	 * Receives the converted items in text order; called only when there is at least one token.
	 */
	protected abstract RDFNode createContainer(Model model, List<RDFNode> nodes);
	
	
	/**
	 * Used when the text between the brackets holds no items.
	 */
	protected abstract RDFNode createEmpty(Model model);


	/**
	 * The display label of the current object of this EditorText.
	 * @return the label, or an empty string if there is no object
	 */
	protected String getLabel() {
		Statement statement = getStatement();
		if(statement != null && statement.getObject() != null) {
			return DisplayLabels.getLabel(statement.getObject(), true);
		}
		else {
			return "";
		}
	}


	/**
	 * Examples: the token "abc" ends at its last quote and becomes a typed string literal.
	 * "5"^^xsd:int takes the name after ^^xsd:, here int, and succeeds only if TypeMapper knows
	 * that XSD datatype. A quote inside the lexical form, or any other suffix, gives null.
	 */
	private Literal getLiteral(Model model, String raw) {
		if(raw.startsWith("\"")) {
			int closing = raw.lastIndexOf('"');
			// closing is 0 for a token that is a single quote, which falls through to null.
			if(closing > 0) {
				String lex = raw.substring(1, closing);
				if(lex.contains("\"")) {
					return null;
				}
				else if(closing >= raw.length() - 1) {
					return model.createTypedLiteral(lex);
				}
				else {
					String rest = raw.substring(closing + 1);
					if(rest.startsWith("^^xsd:")) {
						String l = rest.substring(6);
						String dt = XSD.getURI() + l;
						if(TypeMapper.getInstance().getTypeByName(dt) != null) {
							return model.createTypedLiteral(lex, dt);
						}
					}
					return null;
				}
			}
		}
		else if(raw.startsWith("-") || raw.length() > 0 && Character.isDigit(raw.charAt(0))) {
			try {
				double value = Double.parseDouble(raw);
				// Whole numbers within int range become int literals, so 3 gives 3. Values such as
				// 2.5, or 1e10 (which casts to Integer.MAX_VALUE and so is not equal), become
				// float literals.
				if((int)value == value) {
					return model.createTypedLiteral((int)value);
				}
				else {
					return model.createTypedLiteral((float)value);
				}
			}
			catch(NumberFormatException ex) {}
		}
		// Text such as "-x" fails to parse and yields null.
		return null;
	}

	
	private boolean isLiteral(String token) {
		// Uses the same leading-character test as getLiteral, so a token classed as a literal but
		// not parseable there gets null.
		return token.startsWith("\"") || token.startsWith("-") || token.length() > 0 && Character.isDigit(token.charAt(0));
	}


	/* (non-Javadoc)
	 * @see org.draberel.widgets.row.editors.AbstractEditorText#isSingleMode()
	 */
	@Override
	protected boolean isSingleMode() {
		return false;
	}


	/**
	 * Commas split only at bracket depth zero, and blank pieces are dropped: "A, [B, C],, D" gives
	 * A, [B, C] and D. Quotes do not protect commas.
	 */
	private Iterator<String> splitCommas(String str) {
		List<String> strings = new ArrayList<>();
		int nesting = 0;
		int begin = 0;
		for(int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if(c == ',') {
				if(nesting == 0) {
					String s = str.substring(begin, i).trim();
					if(s.length() > 0) {
						strings.add(s);
					}
					begin = i + 1;
				}
			}
			else if(c == '[') {
				nesting++;
			}
			else if(c == ']') {
				nesting--;
			}
		}
		String s = str.substring(begin, str.length()).trim();
		if(s.length() > 0) {
			strings.add(s);
		}
		return strings.iterator();
	}


	public void updateStatus() {
		String text = getControl().getText().trim();
		boolean dirty = !text.equals(getLabel());
		setDirty(dirty);
		if(dirty) {
			if(text.length() == 0) {
				clearError();
			}
			else {
				// Items are checked in the same three-way order as in assignValue; the first
				// failure sets the error and returns.
				if(text.length() > 0 && text.charAt(0) == '[' && text.charAt(text.length() - 1) == ']') {
					String body = text.substring(1, text.length() - 1);
					Iterator<String> tokens = splitCommas(body);
					Statement statement = getStatement();
					RDFModel rdfModel = (RDFModel) statement.getModel();
					while(tokens.hasNext()) {
						String token = tokens.next();
						if(isLiteral(token)) {
							Literal literal = getLiteral(rdfModel, token);
							if(literal == null) {
								setError("Malformed literal expression: " + token);
								return;
							}
						}
						else {
							String uri = Labels.getURI(rdfModel, token);
							if(URIs.create(uri) != null) {
								Resource resource = rdfModel.getResource(uri);
								// An existing resource is accepted without parsing.
								if(Resources.exists(resource)) {
									continue;
								}
							}
							try {
								ManchesterSyntaxParser.checkClass(rdfModel, token);
							}
							catch(ParseException ex) {
								String msg = ex.getLocalizedMessage();
								setError(msg + " in " + token);
								return;
							}
						}
					}
					clearError();
				}
				else {
					setError("rdf:List items must be enclosed by [ ] and separated with commas");
				}
			}
		}
		else {
			clearError();
		}
	}
}
