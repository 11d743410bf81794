// Stand-in written for this project: replaces the outside library's English rendering of class expressions.
package org.topbraid.owl.man;

import com.hp.hpl.jena.rdf.model.RDFList;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.OWL2;

import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.owl.man.parser.ManchesterSyntaxParser;

/**
 * Describes blank class expressions in English, continuing "Anything that ...", e.g. "has at least
 * 1 hasChild that is a Person".
 */
public class ProseGenerator {

	private static final String[] PHRASES = { "has only %s values, each of which ", "has at least one %s that ", "has %s value ",
		"has at least %s %s", "has at most %s %s", "has exactly %s %s" };


	/**
	 * @return true for blank restrictions, intersections, unions, complements and enumerations
	 */
	public boolean isSuitable(RDFNode node) {
		if(!node.isAnon()) {
			return false;
		}
		Resource r = node.asResource();
		return r.hasProperty(OWL.onProperty) || r.hasProperty(OWL.intersectionOf) || r.hasProperty(OWL.unionOf) ||
				r.hasProperty(OWL.complementOf) || r.hasProperty(OWL.oneOf);
	}


	public void appendLabel(StringBuffer sb, RDFNode node, boolean flag) {
		sb.append(phrase(node));
	}


	private String phrase(RDFNode node) {
		Resource r = node.isAnon() ? node.asResource() : null;
		Resource v;
		if(r == null) {
			return "is " + noun(node);
		}
		else if((v = r.getPropertyResourceValue(OWL.unionOf)) != null) {
			return join(v, "\nor ", false);
		}
		else if((v = r.getPropertyResourceValue(OWL.intersectionOf)) != null) {
			return join(v, "\nand ", false);
		}
		else if((v = r.getPropertyResourceValue(OWL.complementOf)) != null) {
			return "is not " + (v.isAnon() ? "something that " + group(phrase(v)) : noun(v));
		}
		else if((v = r.getPropertyResourceValue(OWL.oneOf)) != null) {
			return "is one of " + join(v, ", ", true);
		}
		Resource property = r.getPropertyResourceValue(OWL.onProperty);
		for(int i = 0; property != null && i < ManchesterSyntaxParser.RESTRICTIONS.length; i++) {
			Statement s = r.getProperty(ManchesterSyntaxParser.RESTRICTIONS[i]);
			if(s != null) {
				String p = DisplayLabels.getLabel(property);
				if(i < 3) {
					return String.format(PHRASES[i], p) + (i == 2 ? DisplayLabels.getLabel(s.getObject()) : group(phrase(s.getObject())));
				}
				Resource onClass = r.getPropertyResourceValue(OWL2.onClass);
				String n = s.getLiteral().getLexicalForm();
				return String.format(PHRASES[i < 6 ? i : i - 3], n, p + (i > 5 && onClass != null ? " that " + group(phrase(onClass)) : ""));
			}
		}
		return "is " + DisplayLabels.getLabel(r);
	}


	private String join(Resource list, String separator, boolean nouns) {
		StringBuilder sb = new StringBuilder();
		for(RDFNode member : list.as(RDFList.class).asJavaList()) {
			sb.append(sb.length() > 0 ? separator : "").append(nouns ? DisplayLabels.getLabel(member) : group(phrase(member)));
		}
		return sb.toString();
	}


	/**
	 * Parenthesises phrases of several lines, so that nested "and" and "or" stay apart.
	 */
	private static String group(String phrase) {
		return phrase.indexOf('\n') < 0 ? phrase : "(" + phrase + ")";
	}


	/**
	 * "a Person", "an Animal"; literals by their label.
	 */
	private String noun(RDFNode node) {
		String label = DisplayLabels.getLabel(node);
		return node.isLiteral() ? label : (label.matches("(?i)[aeiou].*") ? "an " : "a ") + label;
	}
}
