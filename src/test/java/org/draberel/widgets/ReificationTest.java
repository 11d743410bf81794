/*
 * Tests reify a knows statement of alice from the row menu, view and delete the reification, read
 * row icon tooltips, and check the rules that refuse a reification. Dialogs are answered through
 * the fixture's answerDialog, using the controls found in the dialog shell. The private reified
 * flag of a row is read by reflection to follow the icon overlay. After a selection change, the
 * form is flushed and the row looked up again before it is used.
 */
package org.draberel.widgets;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;

import org.draberel.core.TBC;
import org.draberel.widgets.row.RowWidgetRow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

/** Reification from the row menu, and the tooltip of a row's icon. */
public class ReificationTest {

	/**
	 * First button whose text matches exactly; get() throws NoSuchElementException if there is
	 * none.
	 */
	private static Button button(Shell s, String text) {
		return ExampleFixture.all(s, Button.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/**
	 * Joins all label texts, each followed by "|": labels "a" and "b" give "a|b|", so a search for
	 * "|x|" matches a whole label that is not the first.
	 */
	private static String labels(Shell s) {
		return ExampleFixture.all(s, Label.class).stream().map(Label::getText).reduce("", (a, b) -> a + b + "|");
	}

	/**
	 * Sends Modify explicitly after setting the text, so the dialog's modify listeners run on the
	 * new name.
	 */
	private static void name(Shell s, String name) {
		Text t = ExampleFixture.find(s, Text.class);
		t.setText(name);
		t.notifyListeners(SWT.Modify, new Event());
	}

	/**
	 * Reads the row's private boolean field reified by reflection.
	 */
	private static boolean reified(RowWidgetRow row) throws Exception {
		Field field = RowWidgetRow.class.getDeclaredField("reified");
		field.setAccessible(true);
		return field.getBoolean(row);
	}

	/**
	 * Enters the icon first, and only then reads its tooltip text.
	 */
	private static String tip(RowWidgetRow row) {
		Control icon = row.getComposite().getChildren()[0];
		icon.notifyListeners(SWT.MouseEnter, new Event());
		return icon.getToolTipText();
	}

	/**
	 * Adds the four reification triples for alice knows object to r and returns r.
	 */
	private static Resource reify(ExampleFixture f, Resource r, RDFNode object) {
		return r.addProperty(RDF.type, RDF.Statement).addProperty(RDF.subject, f.res("alice")).addProperty(RDF.predicate, f.prop("knows")).addProperty(RDF.object, object);
	}

	/**
	 * Selecting a resource and flushing redisplays the form, so the knows row for bob is looked up
	 * again afterwards.
	 */
	private static RowWidgetRow select(ExampleFixture f, Resource r) {
		TBC.getSession().setSelectedResource(r);
		f.flush();
		return f.row("knows", f.res("bob"));
	}

	/** Reify with the name dialog, view the reification, delete it; the icon's overlay follows. */
	@Test
	public void reifyViewAndDeleteFromRowMenu() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		Resource k1 = f.res("k1");
		String[] suggested = new String[1];
		f.answerDialog(s -> {
			suggested[0] = ExampleFixture.find(s, Text.class).getText();
			name(s, "k1");
			button(s, "OK").notifyListeners(SWT.Selection, new Event());
		});
		assertTrue(f.menu(f.row("knows", f.res("bob")).getComposite(), "Reify this statement..."));
		// The suggested name joins subject, predicate and object: ex:ex_alice-knows-ex_bob.
		assertEquals("ex:ex_alice-knows-ex_bob", suggested[0]);
		// Exactly the four reification triples: type, subject, predicate and object.
		assertEquals(4, k1.listProperties().toSet().size());
		assertTrue(k1.hasProperty(RDF.type, RDF.Statement) && k1.hasProperty(RDF.subject, f.res("alice")) && k1.hasProperty(RDF.predicate, f.prop("knows")) && k1.hasProperty(RDF.object, f.res("bob")));
		// After reifying, the new resource is selected and the form shows ex:k1.
		assertEquals(k1, TBC.getSession().getSelectedResource());
		assertEquals("ex:k1", f.form.getManagedForm().getForm().getText());
		RowWidgetRow row = select(f, f.res("alice"));
		assertTrue(reified(row));
		assertTrue(f.menu(row.getComposite(), "View/Edit reified statement"));
		f.flush();
		assertEquals(k1, TBC.getSession().getSelectedResource());
		row = select(f, f.res("alice"));
		assertTrue(f.menu(row.getComposite(), "Delete reified statement"));
		f.flush();
		// Deleting removes every statement about k1 and clears the row's flag.
		assertFalse(f.model.containsResource(k1));
		assertFalse(reified(row));
		f.close();
	}

	/** Tooltips of a typed and a language-tagged literal, an imported reified value and a class expression. */
	@Test
	public void toolTipsOfRowIcons() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		// The suffix every base statement's tooltip ends with: its defining graph and the absolute
		// path of its file.
		String base = "\nStatement defined in: http://example.org/people\nSaved in: " + new File("example/example.ttl").getAbsolutePath();
		assertEquals("Data type: xsd:int" + base, tip(f.row("age", f.model.createTypedLiteral(42))));
		assertEquals("Data type: xsd:string, Language: en" + base, tip(f.row("nickname", f.model.createLiteral("Ali", "en"))));
		// A blank node reifies the imported knows Frank statement and carries a comment, which the
		// tooltip lists under "Reified as".
		reify(f, f.model.createResource(), f.res("frank")).addProperty(RDFS.comment, "met 2001");
		f.form.show(f.res("alice"));
		assertEquals("Type(s): Person\nStatement defined in: http://example.org/people-imported\nSaved in: " + new File("example/imported.ttl").getAbsolutePath()
				+ "\n\nReified as rdf:Statement\n - rdfs:comment = met 2001", tip(f.row("knows", f.res("frank"))));
		f.form.show(f.res("Person"));
		assertEquals("Type(s): owl:Restriction" + base + "\nMeaning:\n    Anything that has only knows values, each of which is a Person",
				tip(f.widget(RDFS.subClassOf.getURI()).getRow(f.res("Person").getPropertyResourceValue(RDFS.subClassOf))));
		f.close();
	}

	/** Rules: the name dialog refuses a name that gives no URI; several reifications are not deleted; an empty row offers no reification. */
	@Test
	public void reificationRules() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		String[] seen = new String[2];
		f.answerDialog(s -> {
			name(s, "met at school");
			seen[0] = button(s, "OK").isEnabled() + labels(s);
			button(s, "Cancel").notifyListeners(SWT.Selection, new Event());
		});
		assertTrue(f.menu(f.row("knows", f.res("bob")).getComposite(), "Reify this statement..."));
		// seen[0] begins with the OK button's enabled state, so its first five characters are
		// "false".
		assertEquals("false", seen[0].substring(0, 5));
		assertTrue(seen[0].contains("|Invalid name: met at school|"));
		assertFalse(f.model.contains(null, RDF.type, RDF.Statement));
		Resource r1 = reify(f, f.res("r1"), f.res("bob")), r2 = reify(f, f.model.createResource(), f.res("bob"));
		RowWidgetRow row = select(f, f.res("alice"));
		// With two reifications of the same statement, "Reify this statement..." is not available.
		assertFalse(f.menu(row.getComposite(), "Reify this statement..."));
		f.answerDialog(s -> {
			seen[1] = s.getText() + labels(s);
			button(s, "OK").notifyListeners(SWT.Selection, new Event());
		});
		assertTrue(f.menu(row.getComposite(), "Delete reified statement"));
		// Deleting with two matching reifications gives an error dialog and leaves both in place.
		assertTrue(seen[1].startsWith("Error") && seen[1].contains("|There are multiple matching resources.|"));
		assertTrue(f.model.containsResource(r1) && f.model.containsResource(r2));
		assertTrue(f.menu(f.widget("knows").getHeader(), "Add empty row"));
		for(Control c : row.getComposite().getParent().getChildren()) {
			RowWidgetRow empty = RowWidgetRow.getRowWidgetRow(c);
			if(empty != null && empty.isEmptyRow()) {
				assertFalse(f.menu(empty.getComposite(), "Reify this statement..."));
				row = null;
			}
		}
		assertNull(row);
		f.close();
	}
}
