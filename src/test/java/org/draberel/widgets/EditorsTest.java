/*
 * Checks the form's row editors as a user drives them. Text is set on the editor and committed
 * with Enter or with the row's pull-down button when it shows OK. Combos are selected and then
 * fired, and keys go through the fixture's key method. Reflection reaches RowWidgetRow's private
 * pull-down button, the image it shows and the error text held by AbstractTextRowEditor. Results
 * are compared as the set of alice's objects for a property, so order plays no part. popup finds
 * the completion table in whichever child shell is visible.
 */
package org.draberel.widgets;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;

import org.draberel.core.TBC;
import org.draberel.editors.ErrorCheckingText;
import org.draberel.ui.TBCImages;
import org.draberel.ui.util.PullDownMenu;
import org.draberel.ui.util.ResourceEditorColors;
import org.draberel.widgets.row.RowWidget;
import org.draberel.widgets.row.RowWidgetRow;
import org.draberel.widgets.row.editors.AbstractTextRowEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.datatypes.xsd.impl.XMLLiteralType;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.vocabulary.XSD;

/** Typing into the rows' editors and picking from their combos, and the rules of committing. */
public class EditorsTest {

	private static Set<RDFNode> vals(ExampleFixture f, String p) {
		return f.model.listObjectsOfProperty(f.res("alice"), f.prop(p)).toSet();
	}

	/**
	 * The text is set through the editor rather than the StyledText. The flush lets validation and
	 * styling listeners run before the caller sends keys to the returned widget.
	 */
	private static StyledText type(ExampleFixture f, RowWidgetRow row, String s) {
		((AbstractTextRowEditor)row.getEditor()).setText(s);
		f.flush();
		return f.text(row);
	}

	private static void commit(ExampleFixture f, RowWidgetRow row, String s) {
		f.enter(type(f, row, s));
	}

	/**
	 * SWT's select alone fires no Selection event, so one is sent by hand for the row's listener
	 * to assign the value.
	 */
	private static void pick(ExampleFixture f, RowWidgetRow row, String item) {
		CCombo c = ExampleFixture.find(row.getComposite(), CCombo.class);
		c.select(c.indexOf(item));
		c.notifyListeners(SWT.Selection, new Event());
		f.flush();
	}

	private static PullDownMenu button(RowWidgetRow row) throws Exception {
		Field fd = RowWidgetRow.class.getDeclaredField("pullDownMenu");
		fd.setAccessible(true);
		return (PullDownMenu)fd.get(row);
	}

	/**
	 * The button's image shows its state: the plain menu image, "OK" or "OK.greyed". Tests compare
	 * it against TBCImages.
	 */
	private static Image image(RowWidgetRow row) throws Exception {
		Method m = PullDownMenu.class.getDeclaredMethod("getImage");
		m.setAccessible(true);
		return (Image)m.invoke(button(row));
	}

	private static String getError(RowWidgetRow row) throws Exception {
		Field fd = AbstractTextRowEditor.class.getDeclaredField("text");
		fd.setAccessible(true);
		return ((ErrorCheckingText)fd.get(row.getEditor())).getError();
	}

	/**
	 * Each visible child shell is checked, and a later one overrides an earlier one. The result is
	 * null when no completion table is open.
	 */
	private static Table popup(ExampleFixture f) {
		Table table = null;
		for(Shell s : f.shell.getShells()) {
			table = s.isVisible() ? ExampleFixture.find(s, Table.class) : table;
		}
		return table;
	}

	/**
	 * A MouseUp with button 1 on the pull-down control acts as OK while the text holds an edit.
	 */
	private static void click(ExampleFixture f, RowWidgetRow row) throws Exception {
		Event e = new Event();
		e.button = 1;
		button(row).getControl().notifyListeners(SWT.MouseUp, e);
		f.flush();
	}

	/** Typed, language-tagged, xsd:string and XML literals. */
	@Test
	public void editLiterals() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		commit(f, f.row("age", f.model.createTypedLiteral(42)), "43");
		assertEquals(Set.of(f.model.createTypedLiteral(43)), vals(f, "age"));
		RowWidgetRow bio = f.widget("bio").getRow(vals(f, "bio").iterator().next());
		// After the age commit, focus is expected in the bio row's text.
		assertEquals(f.text(bio), f.display.getFocusControl());
		RowWidgetRow nick = f.row("nickname", f.model.createLiteral("Ali", "en"));
		assertEquals("Ali@en", f.text(nick).getText());
		commit(f, nick, "Alicia@en");
		// Only the editable "Ali" is replaced. The "Al" tag value is read-only and stays, so the
		// set has both.
		assertEquals(Set.of(f.model.createLiteral("Alicia", "en"), f.model.createLiteral("Al", "en")), vals(f, "nickname"));
		// An empty row created with xsd:string keeps the surrounding spaces and the datatype.
		commit(f, f.widget("name").addEmptyRow(XSD.xstring.inModel(f.model)), "  Al  ");
		assertTrue(vals(f, "name").contains(f.model.createTypedLiteral("  Al  ", XSDDatatype.XSDstring)));
		commit(f, bio, "<p>Hi</p>");
		assertEquals(Set.of(f.model.createTypedLiteral("<p>Hi</p>", XMLLiteralType.theXMLLiteralType)), vals(f, "bio"));
		StyledText note = type(f, f.row("note", f.model.createLiteral("likes long walks")), "likes long walks and ");
		// A plain letter opens no completion. Ctrl+Space opens it, Escape closes it, and Enter
		// then commits the text with the typed "a".
		f.key(note, 'a', 'a', 0);
		assertNull(popup(f));
		f.key(note, ' ', ' ', SWT.CTRL);
		assertNotNull(popup(f));
		f.key(note, SWT.ESC, (char)27, 0);
		f.enter(note);
		assertEquals(Set.of(f.model.createLiteral("likes long walks and a")), vals(f, "note"));
		f.close();
	}

	/** The boolean, enumerated class and data range combos assign on selection. */
	@Test
	public void chooseValues() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		pick(f, f.row("employed", f.model.createTypedLiteral(true)), "false");
		assertEquals(Set.of(f.model.createTypedLiteral(false)), vals(f, "employed"));
		pick(f, f.row("favouriteColour", f.res("Green")), "Blue");
		assertEquals(Set.of(f.res("Blue")), vals(f, "favouriteColour"));
		pick(f, f.row("shirtSize", f.model.createLiteral("M")), "L");
		assertEquals(Set.of(f.model.createLiteral("L")), vals(f, "shirtSize"));
		RowWidget size = f.widget("shirtSize");
		assertTrue(f.menu(size.getHeader(), "Add empty row"));
		// The helper from MenuActionsTest returns the widget's empty rows, and the first is the
		// one just added.
		RowWidgetRow empty = MenuActionsTest.empties(size.getControl()).get(0);
		// Only opening the empty row's list must not assign anything; the set stays at "L" until S
		// is picked.
		ExampleFixture.find(empty.getComposite(), CCombo.class).setListVisible(true);
		f.flush();
		assertEquals(Set.of(f.model.createLiteral("L")), vals(f, "shirtSize"));
		pick(f, empty, "S");
		assertEquals(Set.of(f.model.createLiteral("L"), f.model.createLiteral("S")), vals(f, "shirtSize"));
		f.close();
	}

	/** A label, qname or URI sets the reference; completion, tooltip and Ctrl-click navigation. */
	@Test
	public void editReferences() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		// Three forms name a reference: a label, a qname and a full URI in angle brackets. The
		// imported frank value is unaffected.
		commit(f, f.row("knows", f.res("bob")), "Carol");
		commit(f, f.row("knows", f.res("carol")), "ex:dave");
		commit(f, f.row("knows", f.res("dave")), "<" + ExampleFixture.EX + "zoe>");
		assertEquals(Set.of(f.res("zoe"), f.res("frank")), vals(f, "knows"));
		StyledText t = type(f, f.row("knows", f.res("zoe")), "Ca");
		f.key(t, 'r', 'r', 0);
		// "Car" completes to one candidate only, Carol.
		assertEquals("Carol", popup(f).getItem(0).getText());
		assertEquals(1, popup(f).getItemCount());
		f.key(t, SWT.ESC, (char)27, 0);
		assertNull(popup(f));
		// Escape closes the popup and keeps the typed text.
		assertEquals("Car", t.getText());
		f.key(t, ' ', ' ', SWT.CTRL);
		// The first Enter accepts the completion into the text, and the second Enter commits it.
		f.enter(t);
		assertEquals("Carol", t.getText());
		f.enter(t);
		assertEquals(Set.of(f.res("carol"), f.res("frank")), vals(f, "knows"));
		t = f.text(f.row("knows", f.res("carol")));
		Event e = new Event();
		e.x = 5;
		e.y = 5;
		t.notifyListeners(SWT.MouseMove, e);
		// The tooltip appears after a mouse move. It starts with label, qname and URI and ends
		// with the navigation hint.
		assertTrue(t.getToolTipText().startsWith("Carol\nex:carol <" + ExampleFixture.EX + "carol>"), t.getToolTipText());
		assertTrue(t.getToolTipText().endsWith("(Hold CTRL to navigate)"));
		e.button = 1;
		e.stateMask = SWT.CTRL;
		t.notifyListeners(SWT.MouseDown, e);
		// A Ctrl-click with button 1 makes the referenced resource the session's selection.
		assertEquals(f.res("carol"), TBC.getSession().getSelectedResource());
		f.close();
	}

	/** A datatype error greys the OK button and blocks Enter and OK; Escape restores the label; OK commits; empty text deletes. */
	@Test
	public void commitRules() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		RowWidgetRow age = f.row("age", f.model.createTypedLiteral(42));
		// The image is kept from before the edit, to check that Escape restores it.
		Image menu = image(age);
		StyledText t = type(f, age, "4x");
		assertEquals("Invalid literal for selected data type", getError(age));
		assertEquals(TBCImages.getImage("OK.greyed"), image(age));
		// Enter and a click on the greyed button both leave 42 in place.
		f.enter(t);
		click(f, age);
		assertEquals(Set.of(f.model.createTypedLiteral(42)), vals(f, "age"));
		f.key(t, SWT.ESC, (char)27, 0);
		assertEquals("42", t.getText());
		assertEquals(menu, image(age));
		type(f, age, "44");
		assertEquals(TBCImages.getImage("OK"), image(age));
		click(f, age);
		assertEquals(Set.of(f.model.createTypedLiteral(44)), vals(f, "age"));
		t = type(f, f.row("note", f.model.createLiteral("likes long walks")), "walks");
		// Shift+Enter inserts a line break and does not commit.
		f.key(t, SWT.CR, '\r', SWT.SHIFT);
		assertTrue(t.getText().contains("\n"));
		assertEquals(Set.of(f.model.createLiteral("likes long walks")), vals(f, "note"));
		// Committing empty text removes the value.
		commit(f, f.row("age", f.model.createTypedLiteral(44)), "");
		assertEquals(Set.of(), vals(f, "age"));
		f.close();
	}

	/** Unknown names, invalid URIs and invalid XML are errors that block the commit; imported values are read-only. */
	@Test
	public void errorsAndImportedValues() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		RowWidgetRow bio = f.widget("bio").getRow(vals(f, "bio").iterator().next());
		// Unclosed markup is enough to get the XML error.
		type(f, bio, "<p>");
		assertEquals("Invalid XML literal", getError(bio));
		RowWidgetRow bob = f.row("knows", f.res("bob"));
		commit(f, bob, "Nobody");
		assertEquals("Unknown resource", getError(bob));
		commit(f, bob, "<no uri>");
		assertEquals("Invalid URI", getError(bob));
		// Neither bad reference replaced bob.
		assertEquals(Set.of(f.res("bob"), f.res("frank")), vals(f, "knows"));
		// Imported values, a reference and a tagged literal alike, are shown uneditable with the
		// editor's background colour.
		for(RowWidgetRow r : new RowWidgetRow[] { f.row("knows", f.res("frank")), f.row("nickname", f.model.createLiteral("Al", "en")) }) {
			assertFalse(f.text(r).getEditable());
			assertEquals(ResourceEditorColors.BACKGROUND_COLOR, f.text(r).getBackground());
		}
		f.close();
	}
}
