package org.draberel.widgets.row;

import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.XSD;

import java.io.File;
import java.net.URI;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.topbraid.core.TB;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.model.Resources;
import org.topbraid.core.model.Statements;
import org.topbraid.jenax.model.Reification;
import org.topbraid.owl.man.ProseGenerator;
import org.topbraid.strings.Labels;

/**
 * A collection of static utility methods to facilitate the creation of
 * tool tips.
 */
public class RowWidgetToolTipSupport {

	/**
	 * Predicates that every reification carries; appendReification skips them so only the extra
	 * annotations on a reified statement get listed.
	 */
	private final static Set<Property> DEFAULT_REIFICATION_PROPERTIES = new HashSet<Property>();


	static {
		DEFAULT_REIFICATION_PROPERTIES.add(RDF.type);
		DEFAULT_REIFICATION_PROPERTIES.add(RDF.subject);
		DEFAULT_REIFICATION_PROPERTIES.add(RDF.predicate);
		DEFAULT_REIFICATION_PROPERTIES.add(RDF.object);
	}


	/**
	 * Writes the data type and language of a literal to a StringBuffer.
	 * @param sb  the StringBuffer to write to
	 * @param object  the literal to write out
	 */
	public static void appendLiteral(StringBuffer sb, RDFNode object) {
		// The caller must pass a literal; any other node fails this cast with a
		// ClassCastException.
		Literal literal = (Literal)object;
		RDFDatatype datatype = literal.getDatatype();
		String lang = literal.getLanguage();
		// A language-tagged literal without a datatype is shown as xsd:string, because the
		// language is only printed inside the typed branch below.
		if(datatype == null && lang != null && lang.length() > 0) {
			datatype = TypeMapper.getInstance().getTypeByName(XSD.xstring.getURI());
		}

		sb.append("Data type: ");
		if(datatype != null) {
			Labels.append(sb, datatype);
			if(lang != null && lang.length() > 0) {
				sb.append(", Language: ");
				sb.append(lang);
			}
		}
		else {
			// Reached only for a literal with neither datatype nor language.
			sb.append("(Untyped literal)");
		}
	}


	/**
	 * Adds a sentence like "Anything that ..." to a StringBuffer.
	 * @param sb  the StringBuffer to write to
	 * @param value  the RDFNode for which to write out the prose
	 */
	public static void appendProse(StringBuffer sb, RDFNode value) {
		if(value != null && new ProseGenerator().isSuitable(value)) {
			sb.append("\nMeaning:\n    Anything that ");
			StringBuffer b = new StringBuffer();
			new ProseGenerator().appendLabel(b, value, true);
			String str = b.toString();
			// Indents every continued line of the prose by four spaces so it stays aligned under
			// "Meaning:".
			str = str.replaceAll("\n", "\n    ");
			sb.append(str);
		}
	}


	/**
	 * Writes out the reifications of the passed statement to a StringBuffer.
	 * @param sb  the StringBuffer to write to
	 * @param statement  the Statement to find reifications for
	 */
	public static void appendReification(StringBuffer sb, Statement statement) {
		// Statements without a subject or object are skipped and add nothing.
		if(statement.getObject() != null && statement.getSubject() != null) {
			Resource[] reifs = Reification.getReifiedStatements(statement);
			for(int i = 0; i < reifs.length; i++) {
				Resource reif = reifs[i];
				sb.append("\n\nReified as ");
				Iterator types = Resources.listTypes(reif);
				if(types.hasNext()) {
					Labels.append(sb, types);
				}
				else {
					sb.append("untyped statement");
				}
				// Lists every property of the reification, but the four default reification
				// predicates are left out.
				StmtIterator ps = reif.listProperties();
				while(ps.hasNext()) {
					Statement s = ps.nextStatement();
					if(!isDefaultReificationProperty(s.getPredicate())) {
						sb.append("\n - ");
						DisplayLabels.append(sb, s.getPredicate());
						sb.append(" = ");
						DisplayLabels.append(sb, s.getObject());
					}
				}
			}
		}
	}


	/**
	 * Appends the types of the passed resource to the StringBuffer.
	 * @param sb  the StringBuffer to write to
	 * @param resource  the Resource to write out
	 */
	public static void appendResource(StringBuffer sb, Resource resource) {
		sb.append("Type(s): ");
		StmtIterator it = resource.listProperties(RDF.type);
		Labels.appendObjects(sb, it);
		// Labels.appendObjects may leave elements unread, so the iterator is closed only when
		// something remains.
		if(it.hasNext()) {
			it.close();
		}
	}


	/**
	 * Appends where a statement is defined - source model and file, if known.
	 * @param sb  the StringBuffer to write to
	 * @param statement  the Statement to write out
	 */
	public static void appendStatementDefinedIn(StringBuffer sb, Statement statement) {
		sb.append("\nStatement defined in: ");
		Graph graph = Statements.getSourceGraph(statement);
		if(graph != null) {
			URI uri = TB.getGraphRegistry().getBaseURI(graph);
			// A source graph without a registered base URI is labelled by whether the statement
			// was inferred.
			if(uri == null) {
				if(Statements.isInferred(statement)) {
					sb.append("Inference model"); //$NON-NLS-1$
				}
				else {
					sb.append("System model");
				}
			}
			else {
				sb.append(uri.toString());
				Object source = TB.getGraphRegistry().getSource(uri);
				if(source != null) {
					sb.append("\nSaved in: ");
					// Workspace files show only their name, plain files their absolute path, and
					// any other source its toString.
					if(source instanceof IFile) {
						sb.append(((IFile)source).getName());
					}
					else if(source instanceof File) {
						sb.append(((File)source).getAbsolutePath());
					}
					else {
						sb.append(source);
					}
				}
			}
		}
		else {
			sb.append("Unknown");
		}
	}


	private static boolean isDefaultReificationProperty(Property p) {
		return DEFAULT_REIFICATION_PROPERTIES.contains(p);
	}
}
