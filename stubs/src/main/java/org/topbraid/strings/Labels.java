// Stand-in written for this project: replaces the outside library's parsing and printing of labels, URIs and literals.
package org.topbraid.strings;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

import org.topbraid.core.TB;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.rdf.RDFModel;

import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.shared.PrefixMapping;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.XSD;

/**
 * Text forms of RDF nodes: names are qnames, bare local names (default namespace) or
 * &lt;URI&gt;; a language-tagged literal is written lex@lang.
 */
public class Labels {

	private static final String LANG = "[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*";

	private static final String NAME = "[^\\s<>{}\\[\\]()\"'|^`\\\\,]+";


	/** Appends the datatype's qname under the standard prefixes (e.g. xsd:string), else its URI. */
	public static void append(StringBuffer sb, RDFDatatype datatype) {
		sb.append(PrefixMapping.Standard.shortForm(datatype.getURI()));
	}


	/** Appends the labels of the nodes (of the statements' objects), comma-separated. */
	public static void append(StringBuffer sb, Iterator<?> nodes) {
		for(String sep = ""; nodes.hasNext(); sep = ", ") {
			Object next = nodes.next();
			sb.append(sep).append(DisplayLabels.getLabel(next instanceof Statement ? ((Statement)next).getObject() : (RDFNode)next));
		}
	}


	public static void appendObjects(StringBuffer sb, StmtIterator it) {
		append(sb, (Iterator<?>)it);
	}


	public static void appendLanguage(StringBuffer sb, Literal literal) {
		sb.append('@').append(literal.getLanguage());
	}


	/**
	 * @return the URI the user's name stands for, or null if text is no name
	 */
	public static String getURI(Model model, String text) {
		if(isInlineURI(text)) {
			return getInlineURI(text);
		}
		else if(!text.matches(NAME)) {
			return null;
		}
		int colon = text.indexOf(':');
		if(colon < 0) {
			String ns = getDefaultNamespace(model);
			return ns == null ? null : ns + text;
		}
		String ns = model.getNsPrefixURI(text.substring(0, colon));
		if(ns != null) {
			return ns + text.substring(colon + 1);
		}
		return isAbsolute(text) ? text : null;
	}


	/**
	 * @return like getURI, but any other name becomes a local name in the default namespace
	 */
	public static String getURIFlex(Model model, String name) {
		String uri = getURI(model, name);
		if(uri != null) {
			return uri;
		}
		String ns = getDefaultNamespace(model);
		return (ns == null ? "urn:x-local:" : ns) + name.trim().replaceAll("[^\\w.-]+", "_");
	}


	/*
	 * The "" prefix, else the base URI of the model's base graph plus "#", else null.
	 */
	private static String getDefaultNamespace(Model model) {
		String ns = model.getNsPrefixURI("");
		if(ns == null && model instanceof RDFModel) {
			URI base = TB.getGraphRegistry().getBaseURI(((RDFModel)model).getBaseGraph());
			if(base != null) {
				ns = base.toString();
				ns = ns.endsWith("#") || ns.endsWith("/") ? ns : ns + "#";
			}
		}
		return ns;
	}


	public static boolean isInlineURI(String text) {
		return text.length() > 1 && text.startsWith("<") && text.endsWith(">");
	}


	/**
	 * @return the absolute URI written as &lt;URI&gt;, or null
	 */
	public static String getInlineURI(String text) {
		if(isInlineURI(text)) {
			String uri = text.substring(1, text.length() - 1);
			return isAbsolute(uri) ? uri : null;
		}
		return null;
	}


	private static boolean isAbsolute(String uri) {
		try {
			return new URI(uri).isAbsolute();
		}
		catch(URISyntaxException ex) {
			return false;
		}
	}


	/**
	 * @return for rdfs:Literal a plain literal, for xsd:string a typed one; for both lex@lang
	 *         gives a language-tagged literal; any other datatype a typed literal (not validated)
	 */
	public static Literal getLiteral(Model model, String datatypeURI, String text) {
		boolean plain = RDFS.Literal.getURI().equals(datatypeURI);
		Literal literal = plain || XSD.xstring.getURI().equals(datatypeURI) ? getLangLiteral(text) : null;
		return literal != null ? literal : plain ? model.createLiteral(text) : model.createTypedLiteral(text, datatypeURI);
	}


	/**
	 * @param lang  true to read a trailing @lang as a language tag
	 * @return the language-tagged literal, else the xsd:string literal of the exact text
	 */
	public static Literal getStringLiteral(String text, boolean lang) {
		Literal literal = lang ? getLangLiteral(text) : null;
		return literal != null ? literal : ResourceFactory.createTypedLiteral(text, XSDDatatype.XSDstring);
	}


	private static Literal getLangLiteral(String text) {
		int at = text.lastIndexOf('@');
		return at > 0 && text.substring(at + 1).matches(LANG) ? ResourceFactory.createLangLiteral(text.substring(0, at), text.substring(at + 1)) : null;
	}
}
