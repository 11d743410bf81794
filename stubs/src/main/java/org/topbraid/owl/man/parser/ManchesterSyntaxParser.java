// Stand-in written for this project: replaces the outside library's Manchester-syntax class expression parser.
package org.topbraid.owl.man.parser;

import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.XSD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.topbraid.core.rdf.RDFModel;

/**
 * Parses OWL class expressions in the keyword syntax. Precedence from loosest: {@code or}, {@code and},
 * {@code not}, restrictions ({@code p only|some C}, {@code p value v}, {@code p min|max|exactly n [C]}),
 * atoms (a name, {@code {a, b}}, {@code ( ... )}). Names are labels (may contain spaces), qnames or
 * {@code <uri>}; values are names, quoted literals ({@code "x"}, {@code "x"@en}, {@code "1"^^xsd:int})
 * or numbers.
 */
public class ManchesterSyntaxParser {

	/** The keywords; the first six introduce restrictions, in the order of {@link #RESTRICTIONS}. */
	public static final List<String> KEYWORDS = Arrays.asList("only", "some", "value", "min", "max", "exactly", "and", "or", "not");

	/** Restriction properties by keyword index; qualified cardinalities follow at +3. */
	public static final Property[] RESTRICTIONS = { OWL.allValuesFrom, OWL.someValuesFrom, OWL.hasValue,
		OWL.minCardinality, OWL.maxCardinality, OWL.cardinality,
		OWL2.minQualifiedCardinality, OWL2.maxQualifiedCardinality, OWL2.qualifiedCardinality };

	private static final Pattern TOKEN = Pattern.compile(
			"\\s*(\"(?:[^\"\\\\]|\\\\.)*\"(?:@[\\w-]+|\\^\\^(?:<[^>]*>|[^\\s(){},]+))?|<[^>]*>|[(){},]|[^\\s(){},\"<]+)");

	private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+|\\d*\\.\\d+)([eE][-+]?\\d+)?");

	private final RDFModel model;

	/** Receives the new triples; parseClass copies them into the model. */
	private final Model out = ModelFactory.createDefaultModel();

	private final List<String> tokens = new ArrayList<>();

	private int index;


	private ManchesterSyntaxParser(RDFModel model, String text) throws ParseException {
		this.model = model;
		Matcher m = TOKEN.matcher(text);
		while(m.lookingAt()) {
			tokens.add(m.group(1));
			m.region(m.end(), text.length());
		}
		String rest = text.substring(m.regionStart()).trim();
		if(rest.length() > 0) {
			throw new ParseException("Unexpected text: " + rest);
		}
	}


	/**
	 * Checks the text without changing the model.
	 */
	public static void checkClass(RDFModel model, String text) throws ParseException {
		new ManchesterSyntaxParser(model, text).parse();
	}


	/**
	 * @return the named class, or a new blank class expression whose triples are added to the model
	 */
	public static Resource parseClass(RDFModel model, String text) throws ParseException {
		ManchesterSyntaxParser parser = new ManchesterSyntaxParser(model, text);
		Resource result = parser.parse();
		model.add(parser.out);
		return model.getRDFNode(result.asNode()).asResource();
	}


	/**
	 * Resolves a label, qname, URI or {@code <uri>} to a resource of the model; known datatypes
	 * (also {@code xsd:} names without a declared prefix) resolve even if the model lacks them.
	 * @return the resource or null
	 */
	public static Resource resolve(RDFModel model, String name) {
		String uri = name.startsWith("<") ? name.substring(1, name.length() - 1) :
				name.startsWith("xsd:") && model.getNsPrefixURI("xsd") == null ? XSD.getURI() + name.substring(4) : model.expandPrefix(name);
		Resource r = name.startsWith("<") ? model.getResource(uri) : model.getLabelManager().getResource(model, name);
		if(r == null && (TypeMapper.getInstance().getTypeByName(uri) != null || RDFS.Literal.getURI().equals(uri))) {
			return model.getResource(uri);
		}
		return r;
	}


	private Resource parse() throws ParseException {
		Resource result = nary(true);
		if(peek() != null) {
			throw error("Unexpected text");
		}
		return result;
	}


	private Resource nary(boolean or) throws ParseException {
		List<RDFNode> members = new ArrayList<>();
		do {
			members.add(or ? nary(false) : not());
		}
		while(accept(or ? "or" : "and"));
		if(members.size() == 1) {
			return (Resource)members.get(0);
		}
		return out.createResource(OWL.Class).addProperty(or ? OWL.unionOf : OWL.intersectionOf, out.createList(members.iterator()));
	}


	private Resource not() throws ParseException {
		return accept("not") ? out.createResource(OWL.Class).addProperty(OWL.complementOf, not()) : primary();
	}


	private Resource primary() throws ParseException {
		if(accept("(")) {
			Resource result = nary(true);
			expect(")");
			return result;
		}
		else if(accept("{")) {
			List<RDFNode> members = new ArrayList<>();
			do {
				members.add(value());
			}
			while(accept(","));
			expect("}");
			return out.createResource(members.get(0).isLiteral() ? RDFS.Datatype : OWL.Class).addProperty(OWL.oneOf, out.createList(members.iterator()));
		}
		String name = name();
		int kind = KEYWORDS.indexOf(peek());
		if(kind < 0 || kind > 5) {
			return resolve(name);
		}
		index++;
		Resource restriction = out.createResource(OWL.Restriction).addProperty(OWL.onProperty, resolve(name));
		if(kind < 3) {
			return restriction.addProperty(RESTRICTIONS[kind], kind == 2 ? value() : not());
		}
		String n = peek();
		if(n == null || !n.matches("\\d+")) {
			throw error("Expected a number after '" + KEYWORDS.get(kind) + "'");
		}
		index++;
		String next = peek();
		if("(".equals(next) || "{".equals(next) || "not".equals(next) || isWord(next)) {
			restriction.addProperty(OWL2.onClass, not());
			kind += 3;
		}
		return restriction.addProperty(RESTRICTIONS[kind], out.createTypedLiteral(n, XSDDatatype.XSDnonNegativeInteger));
	}


	/**
	 * An individual name or a literal.
	 */
	private RDFNode value() throws ParseException {
		String t = peek();
		if(t != null && t.startsWith("\"")) {
			index++;
			int close = t.lastIndexOf('"');
			String lex = t.substring(1, close).replaceAll("\\\\(.)", "$1");
			String rest = t.substring(close + 1);
			if(rest.startsWith("@")) {
				return out.createLiteral(lex, rest.substring(1));
			}
			else if(rest.startsWith("^^")) {
				Resource type = resolve(rest.substring(2));
				return out.createTypedLiteral(lex, type.getURI());
			}
			return out.createLiteral(lex);
		}
		else if(t != null && NUMBER.matcher(t).matches()) {
			index++;
			return out.createTypedLiteral(t, t.matches("[-+]?\\d+") ? XSDDatatype.XSDinteger :
					t.matches(".*[eE].*") ? XSDDatatype.XSDdouble : XSDDatatype.XSDdecimal);
		}
		return resolve(name());
	}


	/**
	 * Reads the words up to the next keyword or punctuation as one name.
	 */
	private String name() throws ParseException {
		StringBuilder sb = new StringBuilder();
		while(isWord(peek())) {
			sb.append(sb.length() > 0 ? " " : "").append(tokens.get(index++));
		}
		if(sb.length() == 0) {
			throw error("Expected a name");
		}
		return sb.toString();
	}


	private Resource resolve(String name) throws ParseException {
		Resource r = resolve(model, name);
		if(r == null) {
			throw new ParseException("Unknown name: " + name);
		}
		return r;
	}


	private static boolean isWord(String t) {
		return t != null && !KEYWORDS.contains(t) && !t.startsWith("\"") && !t.matches("[(){},]");
	}


	private String peek() {
		return index < tokens.size() ? tokens.get(index) : null;
	}


	private boolean accept(String token) {
		if(token.equals(peek())) {
			index++;
			return true;
		}
		return false;
	}


	private void expect(String token) throws ParseException {
		if(!accept(token)) {
			throw error("Expected '" + token + "'");
		}
	}


	private ParseException error(String message) {
		String t = peek();
		return new ParseException(message + (t == null ? " at the end" : " at '" + t + "'"));
	}
}
