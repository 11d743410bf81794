// Stand-in written for this project: replaces the outside library's display labels of RDF nodes.
package org.topbraid.core.labels;

import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.xsd.impl.XSDBaseNumericType;
import com.hp.hpl.jena.datatypes.xsd.impl.XSDDouble;
import com.hp.hpl.jena.datatypes.xsd.impl.XSDFloat;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.RDFList;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Seq;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.XSD;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.topbraid.core.rdf.LabelManager;
import org.topbraid.owl.man.parser.ManchesterSyntaxParser;

/**
 * Human-readable labels: literals by lexical form; URI resources by rdfs:label, else qname, else
 * URI; blank class expressions, rdf:Lists and rdf:Seqs in the keyword syntax that the class and
 * list editors parse. Never null.
 */
public class DisplayLabels {

	/** Names that the parser reads back as one name: words without brackets, quotes or commas. */
	private static final Pattern SAFE = Pattern.compile("[^\\s(){}\\[\\],<>\"+\\-.\\d][^\\s(){}\\[\\],<>\"]*( [^\\s(){}\\[\\],<>\"]+)*");

	private static final Pattern NUMBER = Pattern.compile("-?(\\d+|\\d*\\.\\d+)([eE][-+]?\\d+)?");


	public static String getLabel(RDFNode node) {
		return getLabel(node, false);
	}


	/**
	 * @param expressions  true to render named resources (and rdf:nil as []) so that the class and
	 *                     list editors parse them back
	 */
	public static String getLabel(RDFNode node, boolean expressions) {
		if(node == null) {
			return "";
		}
		else if(node.isLiteral()) {
			return node.asLiteral().getLexicalForm();
		}
		Resource resource = node.asResource();
		if(expressions || resource.isAnon()) {
			return render(resource, 0);
		}
		Statement label = resource.getModel() == null ? null : resource.getProperty(RDFS.label);
		if(label != null && label.getObject().isLiteral()) {
			return label.getLiteral().getLexicalForm();
		}
		return getSystemLabel(resource);
	}


	/**
	 * @return the qname if the model's prefixes give one, else the URI (literals: lexical form)
	 */
	public static String getSystemLabel(RDFNode node) {
		if(node.isURIResource()) {
			Resource resource = node.asResource();
			String qname = resource.getModel() == null ? null : resource.getModel().qnameFor(resource.getURI());
			return qname != null ? qname : resource.getURI();
		}
		return getLabel(node);
	}


	public static void append(StringBuffer sb, RDFNode node) {
		sb.append(getLabel(node));
	}


	/**
	 * @param min  the loosest operator allowed without parentheses: 1 or, 2 and, 3 not and
	 *             restrictions, 4 atoms only (restriction fillers and negated expressions are
	 *             parenthesised unless atoms, for readability); -1 list members, named ones as
	 *             qnames, which the list editors read back
	 */
	private static String render(RDFNode node, int min) {
		if(node.isLiteral()) {
			return literal(node.asLiteral());
		}
		Resource r = node.asResource();
		if(r.isURIResource()) {
			return RDF.nil.equals(r) ? "[]" : min < 0 ? getSystemLabel(r) : name(r);
		}
		String s;
		int level = 4;
		Resource v;
		if((v = r.getPropertyResourceValue(OWL.unionOf)) != null) {
			s = join(v.as(RDFList.class).asJavaList(), " or ", 2);
			level = 1;
		}
		else if((v = r.getPropertyResourceValue(OWL.intersectionOf)) != null) {
			s = join(v.as(RDFList.class).asJavaList(), " and ", 3);
			level = 2;
		}
		else if((v = r.getPropertyResourceValue(OWL.complementOf)) != null) {
			s = "not " + render(v, 4);
			level = 3;
		}
		else if((v = r.getPropertyResourceValue(OWL.oneOf)) != null) {
			s = "{" + join(v.as(RDFList.class).asJavaList(), ", ", 0) + "}";
		}
		else if(r.hasProperty(RDF.first)) {
			s = "[" + join(r.as(RDFList.class).asJavaList(), ", ", -1) + "]";
		}
		else if(r.hasProperty(RDF.type, RDF.Seq)) {
			Seq seq = r.getModel().getSeq(r);
			List<RDFNode> members = new ArrayList<>();
			for(int i = 1; i <= seq.size(); i++) {
				members.add(seq.getObject(i));
			}
			s = "[" + join(members, ", ", -1) + "]";
		}
		else if((s = restriction(r)) != null) {
			level = 3;
		}
		else {
			Statement label = r.getProperty(RDFS.label);
			v = r.getPropertyResourceValue(RDF.type);
			s = label != null ? label.getString() : "(" + (v != null ? getLabel(v) : "blank node") + ")";
		}
		return level < min ? "(" + s + ")" : s;
	}


	/**
	 * @return "p only C", "p min 2" etc., or null if r is no restriction of a known kind
	 */
	private static String restriction(Resource r) {
		Resource property = r.getPropertyResourceValue(OWL.onProperty);
		for(int i = 0; property != null && i < ManchesterSyntaxParser.RESTRICTIONS.length; i++) {
			Statement s = r.getProperty(ManchesterSyntaxParser.RESTRICTIONS[i]);
			if(s != null) {
				String prefix = render(property, 4) + " " + ManchesterSyntaxParser.KEYWORDS.get(i < 6 ? i : i - 3) + " ";
				if(i < 3) {
					return prefix + render(s.getObject(), 4);
				}
				Resource onClass = r.getPropertyResourceValue(OWL2.onClass);
				return prefix + s.getLiteral().getLexicalForm() + (i > 5 && onClass != null ? " " + render(onClass, 4) : "");
			}
		}
		return null;
	}


	private static String join(List<RDFNode> members, String separator, int min) {
		StringBuilder sb = new StringBuilder();
		for(RDFNode member : members) {
			sb.append(sb.length() > 0 ? separator : "").append(render(member, min));
		}
		return sb.toString();
	}


	/**
	 * The label if the parser resolves it back to r, else the qname or URI, else {@code <uri>}.
	 */
	private static String name(Resource r) {
		String s = getLabel(r);
		if(!safe(s) || !r.equals(new LabelManager().getResource(r.getModel(), s))) {
			s = getSystemLabel(r);
			if(!safe(s)) {
				s = "<" + r.getURI() + ">";
			}
		}
		return s;
	}


	private static boolean safe(String name) {
		if(!SAFE.matcher(name).matches()) {
			return false;
		}
		for(String word : name.split(" ")) {
			if(ManchesterSyntaxParser.KEYWORDS.contains(word)) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Numbers bare, plain and xsd:string literals quoted (with any language), others "lex"^^type.
	 */
	private static String literal(Literal literal) {
		String lex = literal.getLexicalForm();
		RDFDatatype type = literal.getDatatype();
		if((type instanceof XSDBaseNumericType || type instanceof XSDFloat || type instanceof XSDDouble) && NUMBER.matcher(lex).matches()) {
			return lex;
		}
		String quoted = "\"" + lex.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		if(type == null || XSD.xstring.getURI().equals(type.getURI())) {
			return quoted + (literal.getLanguage().length() > 0 ? "@" + literal.getLanguage() : "");
		}
		String uri = type.getURI();
		return quoted + "^^" + (uri.startsWith(XSD.getURI()) ? "xsd:" + uri.substring(XSD.getURI().length()) : "<" + uri + ">");
	}
}
