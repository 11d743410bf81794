package org.draberel.widgets;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.draberel.widgets.row.RowWidget;
import org.draberel.widgets.row.RowWidgetRow;
import org.draberel.ui.RDFNodeTransfer;
import org.draberel.ui.nodepanel.NestedFormPanel;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.Test;
import org.topbraid.core.model.EmptyValueStatement;

import com.hp.hpl.jena.rdf.listeners.StatementListener;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.XSD;

/** The header and row menus' actions and their dialogs, answered through the dialogs' controls. */
public class MenuActionsTest {

	static Button button(Shell s, String text) {
		for(Button b : ExampleFixture.all(s, Button.class)) {
			if(text.equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	/** Presses the button as a user can: only when it is enabled. */
	static void press(Shell s, String text) {
		Button b = button(s, text);
		if(b.isEnabled()) {
			b.notifyListeners(SWT.Selection, new Event());
		}
	}

	/** Selects the table row or tree item holding data. */
	static void pick(Shell s, Object data) {
		for(Table t : ExampleFixture.all(s, Table.class)) {
			for(TableItem i : t.getItems()) {
				if(data.equals(i.getData())) {
					t.setSelection(i);
					t.notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
		}
		for(Tree t : ExampleFixture.all(s, Tree.class)) {
			List<TreeItem> items = new ArrayList<>();
			for(TreeItem i : t.getItems()) {
				items.add(i);
				items.addAll(List.of(i.getItems()));
			}
			for(TreeItem i : items) {
				if(data.equals(i.getData())) {
					t.setSelection(i);
					t.notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
		}
	}

	/** Answers the next dialog of the form's shell; a dialog the answer left open is cancelled. */
	static void answer(ExampleFixture f, Consumer<Shell> a) {
		f.answerDialog(any -> {
			for(Shell s : f.display.getShells()) {
				if((s.getParent() == f.shell || s.getParent() == null) && s.getData() instanceof Window) {
					try {
						a.accept(s);
					}
					finally {
						if(!s.isDisposed()) {
							s.close();
						}
					}
				}
			}
		});
	}

	static List<RowWidgetRow> empties(Control c) {
		List<RowWidgetRow> rows = new ArrayList<>();
		for(Composite comp : ExampleFixture.all(c, Composite.class)) {
			RowWidgetRow row = RowWidgetRow.getRowWidgetRow(comp);
			if(row != null && row.isEmptyRow() && !rows.contains(row)) {
				rows.add(row);
			}
		}
		return rows;
	}

	static Resource type(RowWidgetRow row) {
		return ((EmptyValueStatement)row.getStatement()).getValueType();
	}

	static List<String> menuItems(ExampleFixture f, Composite owner) {
		Menu[] menu = new Menu[1];
		Listener l = e -> menu[0] = e.widget instanceof Menu ? (Menu)e.widget : menu[0];
		f.display.addFilter(SWT.Show, l);
		f.menu(owner, "");
		f.display.removeFilter(SWT.Show, l);
		List<String> texts = new ArrayList<>();
		for(MenuItem i : menu[0].getItems()) {
			texts.add(i.getText());
		}
		return texts;
	}

	/** The last value of subject's predicate that matches. */
	static Resource value(Resource subject, Property predicate, Predicate<Resource> matches) {
		Resource found = null;
		for(Statement s : subject.listProperties(predicate).toList()) {
			found = matches.test(s.getResource()) ? s.getResource() : found;
		}
		return found;
	}


	/** "Add empty row" and a double-click on the name add one empty row typed by the range; "Change datatype..." retypes it. */
	@Test
	public void addEmptyRow() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		try {
			RowWidget age = f.widget("age");
			assertTrue(f.menu(age.getHeader(), "Add empty row"));
			assertTrue(f.menu(age.getHeader(), "Add empty row"));
			assertEquals(1, empties(age.getControl()).size());
			assertEquals(XSD.xint, type(empties(age.getControl()).get(0)));
			RowWidget note = f.widget("note");
			note.getNameLabel().notifyListeners(SWT.MouseDoubleClick, new Event());
			RowWidgetRow row = empties(note.getControl()).get(0);
			assertEquals(RDFS.Literal, type(row));
			answer(f, s -> {
				pick(s, XSD.date.getURI());
				press(s, "OK");
			});
			assertTrue(f.menu(row.getComposite(), "Change datatype..."));
			assertEquals(XSD.date, type(empties(note.getControl()).get(0)));
		}
		finally {
			f.close();
		}
	}


	/** "Add existing..." offers the range's instances that are no values yet and adds the chosen one. */
	@Test
	public void addExisting() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		try {
			List<Object> offered = new ArrayList<>();
			answer(f, s -> {
				for(TableItem i : ExampleFixture.all(s, Table.class).get(0).getItems()) {
					offered.add(i.getData());
				}
				pick(s, f.res("carol"));
				press(s, "OK");
			});
			assertTrue(f.menu(f.widget("knows").getHeader(), "Add existing..."));
			assertTrue(offered.contains(f.res("dave")) && !offered.contains(f.res("bob")));
			assertTrue(f.res("alice").hasProperty(f.prop("knows"), f.res("carol")));
		}
		finally {
			f.close();
		}
	}


	/** "Create and add..." makes a named instance of the chosen class; "Create and add nested..." a blank one, opened in its row. */
	@Test
	public void createAndAdd() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		try {
			answer(f, s -> {
				pick(s, f.res("Employee"));
				ExampleFixture.find(s, Text.class).setText("zoe");
				press(s, "OK");
			});
			assertTrue(f.menu(f.widget("knows").getHeader(), "Create and add..."));
			assertTrue(f.res("zoe").hasProperty(RDF.type, f.res("Employee")));
			assertTrue(f.res("alice").hasProperty(f.prop("knows"), f.res("zoe")));
			answer(f, s -> {
				pick(s, f.res("Address"));
				Button blank = button(s, "Create a blank node (no name)");
				blank.setSelection(true);
				blank.notifyListeners(SWT.Selection, new Event());
				press(s, "OK");
			});
			assertTrue(f.menu(f.widget("address").getHeader(), "Create and add nested..."));
			Resource a = value(f.res("alice"), f.prop("address"), r -> !r.hasProperty(f.prop("street")));
			assertTrue(a.isAnon() && a.hasProperty(RDF.type, f.res("Address")));
			assertNotNull(ExampleFixture.find(f.widget("address").getRow(a).getComposite(), NestedFormPanel.class));
		}
		finally {
			f.close();
		}
	}


	/** "Create blank node..." adds a blank node of the class chosen under the range and opens its form. */
	@Test
	public void createBlankNode() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		try {
			answer(f, s -> {
				pick(s, f.res("Circle"));
				press(s, "OK");
			});
			assertTrue(f.menu(f.widget("favouriteShape").getHeader(), "Create blank node..."));
			Resource shape = f.res("alice").getPropertyResourceValue(f.prop("favouriteShape"));
			assertTrue(shape.isAnon() && shape.hasProperty(RDF.type, f.res("Circle")));
			assertNotNull(ExampleFixture.find(f.widget("favouriteShape").getRow(shape).getComposite(), NestedFormPanel.class));
		}
		finally {
			f.close();
		}
	}


	/** "Create restriction..." on rdfs:subClassOf builds the restriction entered in its dialog. */
	@Test
	public void createRestriction() throws Exception {
		ExampleFixture f = new ExampleFixture("Person");
		try {
			answer(f, s -> {
				List<Combo> combos = ExampleFixture.all(s, Combo.class);
				combos.get(0).select(combos.get(0).indexOf("has child"));
				combos.get(0).notifyListeners(SWT.Selection, new Event());
				combos.get(1).select(1);
				combos.get(1).notifyListeners(SWT.Selection, new Event());
				combos.get(2).setText("Employee");
				press(s, "OK");
			});
			assertTrue(f.menu(f.widget(RDFS.subClassOf.getURI()).getHeader(), "Create restriction..."));
			Resource r = value(f.res("Person"), RDFS.subClassOf, c -> c.hasProperty(OWL.someValuesFrom));
			assertTrue(r.hasProperty(RDF.type, OWL.Restriction) && r.hasProperty(OWL.onProperty, f.prop("hasChild")));
			assertEquals(f.res("Employee"), r.getPropertyResourceValue(OWL.someValuesFrom));
		}
		finally {
			f.close();
		}
	}


	/** A property dropped on the name of the metaclass-ranged rdfs:subClassOf opens the restriction dialog with it chosen. */
	@Test
	public void dropPropertyStartsRestriction() throws Exception {
		ExampleFixture f = new ExampleFixture("Person");
		try {
			String[] chosen = new String[1];
			answer(f, s -> chosen[0] = ExampleFixture.all(s, Combo.class).get(0).getText());
			RDFNodeTransfer.getInstance().setNodes(new RDFNode[] {f.prop("knows")});
			((DropTarget)f.widget(RDFS.subClassOf.getURI()).getNameLabel().getData(DND.DROP_TARGET_KEY)).getDropListeners()[0].drop(null);
			assertEquals("knows", chosen[0]);
		}
		finally {
			RDFNodeTransfer.getInstance().setNodes(null);
			f.close();
		}
	}


	/** "Change datatype..." retypes a literal; choosing its current datatype leaves it untouched. */
	@Test
	public void changeDatatype() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		try {
			answer(f, s -> {
				pick(s, XSD.token.getURI());
				press(s, "OK");
			});
			assertTrue(f.menu(f.row("note", f.model.createLiteral("likes long walks")).getComposite(), "Change datatype..."));
			RDFNode token = f.model.createTypedLiteral("likes long walks", XSD.token.getURI());
			assertTrue(f.res("alice").hasProperty(f.prop("note"), token));
			boolean[] touched = new boolean[1];
			f.model.register(new StatementListener() {
				public void removedStatement(Statement s) {
					touched[0] = true;
				}
			});
			answer(f, s -> press(s, "OK"));
			assertTrue(f.menu(f.row("note", token).getComposite(), "Change datatype..."));
			assertFalse(touched[0]);
		}
		finally {
			f.close();
		}
	}


	/** "Replace value with..." puts the chosen instance in the value's place, also a class among the classes. */
	@Test
	public void replaceValue() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		try {
			answer(f, s -> {
				pick(s, f.res("carol"));
				press(s, "OK");
			});
			assertTrue(f.menu(f.row("knows", f.res("bob")).getComposite(), "Replace value with..."));
			assertTrue(f.res("alice").hasProperty(f.prop("knows"), f.res("carol")));
			assertFalse(f.res("alice").hasProperty(f.prop("knows"), f.res("bob")));
		}
		finally {
			f.close();
		}
		// A class's superclass: rdfs:Class's instances include the owl:Class ones
		ExampleFixture c = new ExampleFixture("Employee");
		try {
			answer(c, s -> {
				pick(s, c.res("Address"));
				press(s, "OK");
			});
			assertTrue(c.menu(c.row(RDFS.subClassOf.getURI(), c.res("Person")).getComposite(), "Replace value with..."));
			assertTrue(c.res("Employee").hasProperty(RDFS.subClassOf, c.res("Address")));
			assertFalse(c.res("Employee").hasProperty(RDFS.subClassOf, c.res("Person")));
		}
		finally {
			c.close();
		}
	}


	/** "Add max cardinality 1" adds the restriction beside an all-values one, and is then disabled. */
	@Test
	public void addMaxCardinality1() throws Exception {
		ExampleFixture f = new ExampleFixture("Person");
		try {
			RowWidget w = f.widget(RDFS.subClassOf.getURI());
			Resource all = value(f.res("Person"), RDFS.subClassOf, c -> c.hasProperty(OWL.allValuesFrom));
			assertTrue(f.menu(w.getRow(all).getComposite(), "Add max cardinality 1"));
			Resource max = value(f.res("Person"), RDFS.subClassOf, c -> c.hasProperty(OWL.maxCardinality));
			assertTrue(max.hasProperty(OWL.onProperty, f.prop("knows")));
			assertEquals(1, max.getProperty(OWL.maxCardinality).getInt());
			assertFalse(f.menu(w.getRow(all).getComposite(), "Add max cardinality 1"));
		}
		finally {
			f.close();
		}
	}


	/** Rules: OK stays unavailable without a class, without a name and with a used name; Cancel changes nothing. */
	@Test
	public void invalidEntriesAndCancelChangeNothing() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		try {
			long size = f.model.size();
			List<Boolean> ok = new ArrayList<>();
			answer(f, s -> {
				Text name = ExampleFixture.find(s, Text.class);
				name.setText("zoe");
				ok.add(button(s, "OK").isEnabled());
				pick(s, f.res("Person"));
				ok.add(button(s, "OK").isEnabled());
				name.setText("bob");
				ok.add(button(s, "OK").isEnabled());
				name.setText(" ");
				ok.add(button(s, "OK").isEnabled());
				name.setText("zoe");
				press(s, "Cancel");
			});
			assertTrue(f.menu(f.widget("knows").getHeader(), "Create and add..."));
			assertEquals(List.of(false, true, false, false), ok);
			assertEquals(size, f.model.size());
		}
		finally {
			f.close();
		}
	}


	/** Rule: an abstract class chosen for a blank node is refused with an error message, and nothing is created. */
	@Test
	public void abstractClassIsRefused() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		try {
			long size = f.model.size();
			String[] message = new String[1];
			answer(f, s -> {
				answer(f, box -> {
					message[0] = ExampleFixture.all(box, Label.class).get(1).getText();
					press(box, "OK");
				});
				pick(s, f.res("Shape"));
				press(s, "OK");
			});
			assertTrue(f.menu(f.widget("favouriteShape").getHeader(), "Create blank node..."));
			assertEquals("Cannot instantiate abstract class Shape", message[0]);
			assertEquals(size, f.model.size());
		}
		finally {
			f.close();
		}
	}


	/** Rule: the header menu lists "Add empty row", then the row-widget actions valid for the range (none for rdfs:Literal) in alphabetical order. */
	@Test
	public void headerMenuOrder() throws Exception {
		ExampleFixture f = new ExampleFixture("Person");
		try {
			assertEquals(List.of("Add empty row", "Add existing...", "Create and add nested...", "Create and add...", "Create blank node...", "Create restriction..."),
					menuItems(f, f.widget(RDFS.subClassOf.getURI()).getHeader()));
			f.close();
			f = new ExampleFixture("alice");
			assertEquals(List.of("Add empty row"), menuItems(f, f.widget("note").getHeader()));
		}
		finally {
			f.close();
		}
	}
}
