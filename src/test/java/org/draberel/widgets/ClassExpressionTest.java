/*
 * Checks that text typed into a row's editor becomes RDF and reads back unchanged: OWL
 * restrictions and boolean class expressions under rdfs:subClassOf, a datatype under rdfs:range,
 * and rdf:List and rdf:Seq values. Each test opens a fixture on one resource and finds a row
 * through the value its subject has for the property at that moment. It then sets the text,
 * presses Enter and inspects the model. A rejected entry is checked two ways: the editor's error
 * text is read by reflection, and the model is compared with its state before the entry.
 */
package org.draberel.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.draberel.editors.ErrorCheckingText;
import org.draberel.widgets.row.editors.AbstractTextRowEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFList;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.XSD;

/** Class expressions, lists and sequences in the example form's rows, and a class expression's meaning in prose. */
public class ClassExpressionTest {

	private static final Property SUB = RDFS.subClassOf;

	/**
	 * Jena returns one resource value of p, or null when there is none. The row helpers below look
	 * rows up by this value, so they assume one value per property.
	 */
	private static Resource val(ExampleFixture f, String s, Property p) {
		return f.res(s).getPropertyResourceValue(p);
	}

	/**
	 * The row is looked up by the current value. After a commit replaces the value, callers must
	 * call this again rather than reuse an earlier StyledText, which would belong to the old row.
	 */
	private static StyledText text(ExampleFixture f, String s, Property p) {
		return f.text(f.row(p.getURI(), val(f, s, p)));
	}

	/**
	 * Enter goes through the editor's key listeners, so the commit runs the same way as a user
	 * pressing the key.
	 */
	private static void type(ExampleFixture f, String s, Property p, String x) {
		StyledText t = text(f, s, p);
		t.setText(x);
		f.enter(t);
	}

	/**
	 * The error message lives in AbstractTextRowEditor's private field named "text", so renaming
	 * that field breaks this helper and every error assertion.
	 */
	private static String err(ExampleFixture f, String s, Property p) throws Exception {
		Field t = AbstractTextRowEditor.class.getDeclaredField("text");
		t.setAccessible(true);
		return ((ErrorCheckingText)t.get(f.row(p.getURI(), val(f, s, p)).getEditor())).getError();
	}

	/** Keyword text replaces the subClassOf restriction (styled, annotation kept) and shows back. */
	@Test
	public void classExpression() throws Exception {
		ExampleFixture f = new ExampleFixture("Person");
		// The annotation is put on the existing restriction node, so the test can show that
		// replacing the expression keeps the node's other triples.
		f.model.add(val(f, "Person", SUB), RDFS.comment, "kept");
		StyledText t = text(f, "Person", SUB);
		assertEquals("knows only Person", t.getText());
		t.setText("knows some Person");
		// Offset 6 is the first letter of "some" in "knows some Person", so the keyword is already
		// bold before Enter is pressed.
		assertEquals(SWT.BOLD, t.getStyleRangeAtOffset(6).fontStyle);
		f.enter(t);
		Resource r = val(f, "Person", SUB);
		assertTrue(r.hasProperty(RDF.type, OWL.Restriction) && r.hasProperty(OWL.onProperty, f.res("knows")));
		assertTrue(r.hasProperty(OWL.someValuesFrom, f.res("Person")) && r.hasProperty(RDFS.comment, "kept"));
		// With no allValuesFrom triple left anywhere, the old "only" restriction must have been
		// rewritten, not kept beside the new one.
		assertFalse(f.model.contains(null, OWL.allValuesFrom));
		assertEquals("knows some Person", text(f, "Person", SUB).getText());
		f.close();
	}

	/** The row icon's tooltip tells a class expression in prose. */
	@Test
	public void meaning() throws Exception {
		ExampleFixture f = new ExampleFixture("Person");
		// The first child of the row composite is taken as the icon. Its tooltip is only expected
		// once MouseEnter has been sent.
		Control icon = f.row(SUB.getURI(), val(f, "Person", SUB)).getComposite().getChildren()[0];
		icon.notifyListeners(SWT.MouseEnter, new Event());
		assertTrue(icon.getToolTipText().endsWith("\nMeaning:\n    Anything that has only knows values, each of which is a Person"));
		f.close();
	}

	/** A datatype typed into an rdfs:range row becomes the range. */
	@Test
	public void rangeDatatype() throws Exception {
		ExampleFixture f = new ExampleFixture("height");
		type(f, "height", RDFS.range, "xsd:decimal");
		assertEquals(XSD.decimal, val(f, "height", RDFS.range));
		f.close();
	}

	/** A name, literals and a class expression in [ ] build an rdf:List and an rdf:Seq, shown back. */
	@Test
	public void listAndSeq() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		// One input mixes a qname, a string literal, an integer and a class expression, so every
		// item kind goes through both containers.
		String x = "[ex:bob, \"x\", 3, knows some Person]";
		for(String p : new String[] { "hobbies", "visitedCities" }) {
			type(f, "alice", f.prop(p), x);
			assertEquals(x, text(f, "alice", f.prop(p)).getText());
		}
		List<RDFNode> l = val(f, "alice", f.prop("hobbies")).as(RDFList.class).asJavaList();
		// Only the first three items are compared by equality; the fourth is a blank restriction
		// node, so it is checked by its properties instead.
		assertEquals(List.of(f.res("bob"), f.model.createTypedLiteral("x"), f.model.createTypedLiteral(3)), l.subList(0, 3));
		assertTrue(l.get(3).asResource().hasProperty(OWL.someValuesFrom, f.res("Person")));
		Resource s = val(f, "alice", f.prop("visitedCities"));
		// RDF.li(1) is rdf:_1, the first member. A size of 4 means the class expression was stored
		// as a member too.
		assertTrue(s.hasProperty(RDF.type, RDF.Seq) && s.hasProperty(RDF.li(1), f.res("bob")) && f.model.getSeq(s).size() == 4);
		// "Bob" is a label that resolves to ex:bob. The large number must come back as exactly the
		// same int-typed literal.
		type(f, "alice", f.prop("hobbies"), "[Bob, 16777217]");
		assertEquals(List.of(f.res("bob"), f.model.createTypedLiteral(16777217)), val(f, "alice", f.prop("hobbies")).as(RDFList.class).asJavaList());
		f.close();
	}

	/** Each keyword, parentheses and braces: text to triples and back. */
	@Test
	public void keywordRoundTrip() throws Exception {
		ExampleFixture f = new ExampleFixture("Person");
		// The two arrays are parallel: typing texts[i] must produce a node carrying ps[i]. The
		// loop runs to ps.length, so both arrays must keep the same length.
		String[] texts = { "knows some Person", "knows only Person", "knows value Bob", "knows min 1", "knows max 2 Person",
			"knows exactly 1", "(Person or Address) and not Employee", "{Red, Green}" };
		Property[] ps = { OWL.someValuesFrom, OWL.allValuesFrom, OWL.hasValue, OWL.minCardinality, OWL2.maxQualifiedCardinality,
			OWL.cardinality, OWL.intersectionOf, OWL.oneOf };
		for(int i = 0; i < ps.length; i++) {
			// Each pass types over the previous pass's value, because val re-reads the current
			// subClassOf object.
			type(f, "Person", SUB, texts[i]);
			assertTrue(val(f, "Person", SUB).hasProperty(ps[i]), texts[i]);
			assertEquals(texts[i], text(f, "Person", SUB).getText());
		}
		f.close();
	}

	/** A bad class expression shows the parser's message; Enter changes nothing. */
	@Test
	public void parseError() throws Exception {
		ExampleFixture f = new ExampleFixture("Person");
		long n = f.model.size();
		// Each pair is an input and the exact message expected for it.
		for(String[] c : new String[][] { { "knows some Nobody", "Unknown name: Nobody" }, { "knows min x", "Expected a number after 'min' at 'x'" } }) {
			type(f, "Person", SUB, c[0]);
			assertEquals(c[1], err(f, "Person", SUB));
		}
		// Same size and the original "only" restriction still present: neither failed Enter wrote
		// anything.
		assertEquals(n, f.model.size());
		assertTrue(val(f, "Person", SUB).hasProperty(OWL.allValuesFrom));
		f.close();
	}

	/** List errors: missing brackets, malformed literals, a bad class expression; Enter changes nothing. */
	@Test
	public void listErrors() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		Property h = f.prop("hobbies");
		Resource old = val(f, "alice", h);
		// The cases cover a missing bracket, two malformed literals and a class expression that
		// stops short.
		for(String[] c : new String[][] { { "ex:bob, 3", "rdf:List items must be enclosed by [ ] and separated with commas" },
				{ "[ex:bob, 3x]", "Malformed literal expression: 3x" }, { "[\"5\"^^xsd:nope]", "Malformed literal expression: \"5\"^^xsd:nope" },
				{ "[knows some]", "Expected a name at the end in knows some" } }) {
			type(f, "alice", h, c[0]);
			assertEquals(c[1], err(f, "alice", h));
		}
		// Comparing with the value read before the loop shows that none of the four entries
		// replaced the list.
		assertEquals(old, val(f, "alice", h));
		f.close();
	}

	/** [] gives rdf:nil for a list and an empty rdf:Seq for a sequence, both shown as []. */
	@Test
	public void emptyContainers() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		for(String p : new String[] { "hobbies", "visitedCities" }) {
			type(f, "alice", f.prop(p), "[]");
			assertEquals("[]", text(f, "alice", f.prop(p)).getText());
		}
		// An empty list is the rdf:nil resource itself, whereas an empty sequence is a fresh node
		// typed rdf:Seq with no members.
		assertEquals(RDF.nil, val(f, "alice", f.prop("hobbies")));
		Resource s = val(f, "alice", f.prop("visitedCities"));
		assertTrue(s.hasProperty(RDF.type, RDF.Seq) && f.model.getSeq(s).size() == 0);
		f.close();
	}
}
