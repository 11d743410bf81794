/*
 * Builds the tooltip by appending lines to one buffer; each line after the label is skipped when
 * the resource lacks that data.
 */
package org.draberel.ui;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.topbraid.core.labels.DisplayLabels;

/**
 * Tooltip texts describing resources.
 */
public class ToolTipTexts {

	/**
	 * @return a new buffer with the lines: label, qname and URI, types, rdfs:comment
	 */
	public static StringBuffer getToolTipText(Resource resource) {
		StringBuffer sb = new StringBuffer(DisplayLabels.getLabel(resource));
		if(resource.isURIResource()) {
			String qname = DisplayLabels.getSystemLabel(resource);
			// When the system label is the URI itself, it is left out so the URI is not shown
			// twice; otherwise the line reads as the qname, a space, then the URI in angle
			// brackets.
			sb.append("\n" + (qname.equals(resource.getURI()) ? "" : qname + " ") + "<" + resource.getURI() + ">");
		}
		StmtIterator it = resource.listProperties(RDF.type);
		if(it.hasNext()) {
			sb.append("\nType(s): ");
			while(it.hasNext()) {
				DisplayLabels.append(sb, it.nextStatement().getObject());
				// The separator goes in only when another type follows, so the list never ends
				// with a comma.
				if(it.hasNext()) {
					sb.append(", ");
				}
			}
		}
		Statement comment = resource.getProperty(RDFS.comment);
		// Only one comment is shown, and only a literal one, since getString needs a literal
		// object.
		if(comment != null && comment.getObject().isLiteral()) {
			sb.append("\n" + comment.getString());
		}
		return sb;
	}
}
