// Stand-in written for this project: replaces the outside library's composite (ordered children) utilities.
package org.topbraid.core.composite;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

/**
 * A child property names the property that holds each child's integer index:
 * {@code ex:hasChild dv:childIndexProperty ex:index .}
 */
public class Composites {

	public static final String NS = "http://draberel.org/vocab#";

	public static final Property CHILD_INDEX_PROPERTY = ResourceFactory.createProperty(NS + "childIndexProperty");


	public static boolean isChildProperty(Property property) {
		return property.hasProperty(CHILD_INDEX_PROPERTY);
	}


	public static boolean isChildStatement(Statement s) {
		return s.getObject() instanceof Resource && isChildProperty(s.getPredicate());
	}


	public static Property getChildIndexProperty(Resource owner, Property childProperty) {
		Resource index = childProperty.inModel(owner.getModel()).getPropertyResourceValue(CHILD_INDEX_PROPERTY);
		return index == null ? null : index.as(Property.class);
	}


	public static Set<Property> getChildIndexProperties(Model model) {
		Set<Property> result = new HashSet<Property>();
		for(RDFNode index : model.listObjectsOfProperty(CHILD_INDEX_PROPERTY).toList()) {
			if(index.isURIResource()) {
				result.add(index.as(Property.class));
			}
		}
		return result;
	}


	/**
	 * @return the (child indexProperty literal) statement, or null
	 */
	public static Statement getChildIndexStatement(Resource child) {
		for(Property index : getChildIndexProperties(child.getModel())) {
			Statement s = child.getProperty(index);
			if(s != null && s.getObject().isLiteral()) {
				return s;
			}
		}
		return null;
	}


	/**
	 * @return the Java value of the child's index literal (a Number for integers), or null
	 */
	public static Object getChildIndex(Resource child) {
		Statement s = getChildIndexStatement(child);
		return s == null ? null : s.getLiteral().getValue();
	}


	private static Double getSortKey(Statement s) {
		Object index = s.getObject() instanceof Resource ? getChildIndex(s.getResource()) : null;
		return index instanceof Number ? ((Number)index).doubleValue() : null;
	}


	/**
	 * Sorts in place, stable, by the index of each statement's object; objects without index last.
	 */
	public static void sort(List<Statement> statements) {
		statements.sort(Comparator.comparing(Composites::getSortKey, Comparator.nullsLast(Comparator.naturalOrder())));
	}


	private static List<Resource> getChildren(StmtIterator it) {
		List<Statement> statements = it.toList();
		statements.removeIf(s -> !isChildStatement(s));
		sort(statements);
		return statements.stream().map(Statement::getResource).collect(Collectors.toList());
	}


	public static List<Resource> getChildren(Resource owner, Property childProperty) {
		return getChildren(owner.listProperties(childProperty));
	}


	private static Resource getSibling(Statement s, int offset) {
		List<Resource> siblings = getChildren(s.getSubject(), s.getPredicate());
		int i = siblings.indexOf(s.getObject()) + offset;
		return i >= 0 && i < siblings.size() ? siblings.get(i) : null;
	}


	public static boolean isFirstChild(Statement s) {
		return getSibling(s, -1) == null;
	}


	public static boolean isLastChild(Statement s) {
		return getSibling(s, 1) == null;
	}


	public static Resource getPreviousChild(Statement s) {
		return getSibling(s, -1);
	}


	public static Resource getNextChild(Statement s) {
		return getSibling(s, 1);
	}
}
