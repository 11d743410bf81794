/*
 * Tests build a form for alice through ExampleFixture and read back what its row widgets show:
 * header labels and tooltips, row texts in screen order, and the effect of text edits and mouse
 * events. The model is changed either directly on the base model before a show, or through the
 * session's change engine followed by a flush so the form can process the resulting updates. The
 * three helpers reach controls by child position, so they depend on the header and row layout the
 * widgets build. Each test creates its own fixture and closes it at the end.
 */
package org.draberel.widgets;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.draberel.core.TBC;
import org.draberel.widgets.row.RowWidget;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.Test;
import org.topbraid.change.AddStatementChange;
import org.topbraid.change.DeleteStatementChange;
import org.topbraid.core.change.IChangeEngine;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.model.Statements;
import org.topbraid.core.rdf.LabelManager;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDFS;

/**
 * The example form's rows, inverse values, name navigation and model changes, and the rules they rest on.
 */
public class ExampleFormTest {

	/**
	 * Returns the i-th child of the widget's header, cast to Label; the tests read index 0 for the
	 * icon tooltip, 1 for the name label and 2 for the suffix that shows " (incomplete)".
	 */
	private static Label header(RowWidget w, int i) {
		return (Label)w.getHeader().getChildren()[i];
	}


	/**
	 * Takes the second child of the widget's control as the row container and sorts its rows by y,
	 * so the list follows top-to-bottom screen order whatever the child order is; each row
	 * contributes the text of the StyledText that ExampleFixture.find returns for it.
	 */
	private static List<String> rows(RowWidget w) {
		List<Control> rows = new ArrayList<Control>(Arrays.asList(((Composite)((Composite)w.getControl()).getChildren()[1]).getChildren()));
		rows.sort(Comparator.comparingInt(c -> c.getBounds().y));
		List<String> texts = new ArrayList<String>();
		for(Control row : rows) {
			texts.add(ExampleFixture.find(row, StyledText.class).getText());
		}
		return texts;
	}


	/**
	 * Delivers the event straight to the control's listeners with button 1 and the given modifier
	 * mask; x and y stay 0.
	 */
	private static void mouse(Control c, int type, int stateMask) {
		Event e = new Event();
		e.button = 1;
		e.stateMask = stateMask;
		c.notifyListeners(type, e);
	}


	/** Header label, unit, wrapped name tooltip with the range, sorted rows, the limit. */
	@Test
	public void showsPropertyValues() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		Resource alice = f.res("alice");
		f.model.getBaseModel().add(alice, f.prop("knows"), f.model.createResource().addProperty(RDFS.label, "Aaron"));
		f.model.getBaseModel().add(alice, f.prop("knows"), f.res("erin")).add(alice, f.prop("knows"), f.res("carol"));
		f.model.getBaseModel().add(f.prop("nickname"), RDFS.comment, "A short name friends use, given in the family");
		f.form.show(alice);
		assertEquals("Full name", header(f.widget("name"), 1).getText());
		assertEquals("height (cm)", header(f.widget("height"), 1).getText());
		assertEquals("The full name of the person, as written on\nofficial documents.\nValue range: xsd:string", header(f.widget("name"), 1).getToolTipText());
		assertEquals("A short name friends use, given in the\nfamily\nValue range: xsd:string", header(f.widget("nickname"), 1).getToolTipText());
		assertEquals(List.of("Bob", "Carol", "Erin", "Frank", "Aaron"), rows(f.widget("knows")));
		// The limit is read when the form is shown; clearing it in finally keeps the value of 2
		// from reaching later shows, even if show throws.
		System.setProperty("forms.maxPropertyValues", "2");
		try {
			f.form.show(alice);
		}
		finally {
			System.clearProperty("forms.maxPropertyValues");
		}
		// With the limit of 2, hasChild shows only two rows and marks its header incomplete, while
		// name, which is within the limit, has an empty suffix.
		assertEquals(2, rows(f.widget("hasChild")).size());
		assertEquals(" (incomplete)", header(f.widget("hasChild"), 2).getText());
		assertEquals("", header(f.widget("name"), 2).getText());
		f.close();
	}


	/** The subjects pointing to alice, without the blank node, under the inverse icon; deleting one beside the blank node. */
	@Test
	public void showsInverseValues() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		// The second argument selects the inverse widget, which lists subjects that have knows
		// pointing at alice.
		RowWidget inverse = f.widget("knows", true);
		assertEquals(List.of("Bob"), rows(inverse));
		assertEquals("knows", header(inverse, 1).getText());
		assertEquals("These values are stored in the \"inverse\" direction, i.e. pointing from object to subject.", header(inverse, 0).getToolTipText());
		IChangeEngine engine = TBC.getSession().getChangeEngine();
		// Adding through the change engine rather than the model, then flushing, is how the open
		// form receives the change.
		engine.execute(new AddStatementChange(f.res("dave"), f.prop("knows"), f.res("alice")));
		f.flush();
		assertEquals(List.of("Bob", "Dave"), rows(inverse));
		StyledText bob = f.text(inverse.getRow(f.res("bob")));
		// Emptying Bob's text and entering it removes bob knows alice, so only Dave remains.
		bob.setText("");
		f.enter(bob);
		assertEquals(List.of("Dave"), rows(inverse));
		engine.execute(new AddStatementChange(f.res("carol"), f.prop("knows"), f.res("alice")));
		f.flush();
		// Carol is appended after Dave rather than sorted in, because rows added while the form is
		// open go to the end.
		assertEquals(List.of("Dave", "Carol"), rows(inverse));
		f.close();
	}


	/** Ctrl-click on a property's name selects it and shows its form; a plain click does not. */
	@Test
	public void navigatesToProperty() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		Label name = header(f.widget("knows"), 1);
		// A click without Ctrl leaves the form on Alice.
		mouse(name, SWT.MouseDown, 0);
		f.flush();
		assertEquals("Alice", f.form.getManagedForm().getForm().getText());
		// A Ctrl move is sent before the Ctrl press, in the order a real pointer produces them.
		mouse(name, SWT.MouseMove, SWT.CONTROL);
		mouse(name, SWT.MouseDown, SWT.CONTROL);
		f.flush();
		assertEquals(f.prop("knows"), TBC.getSession().getSelectedResource());
		assertEquals("knows", f.form.getManagedForm().getForm().getText());
		// The property's form then shows knows' range, Person, in its rdfs:range widget.
		assertEquals(List.of("Person"), rows(f.widget(RDFS.range.getURI())));
		f.close();
	}


	/** Rows follow added, replaced and removed values; a replaced value keeps its place. */
	@Test
	public void rowsFollowChanges() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		IChangeEngine engine = TBC.getSession().getChangeEngine();
		Resource alice = f.res("alice");
		engine.execute(new AddStatementChange(alice, f.prop("knows"), f.res("carol")));
		engine.execute(new AddStatementChange(alice, f.prop("knows"), f.res("dave")));
		f.flush();
		// Values added while the form is open follow the existing Bob and Frank in the order they
		// were added.
		assertEquals(List.of("Bob", "Frank", "Carol", "Dave"), rows(f.widget("knows")));
		StyledText carol = f.text(f.row("knows", f.res("carol")));
		// Typing "Alice" replaces the object carol with alice in the same third row, and because
		// alice now knows alice, the inverse widget gains Alice as well.
		carol.setText("Alice");
		f.enter(carol);
		assertEquals(List.of("Bob", "Frank", "Alice", "Dave"), rows(f.widget("knows")));
		assertEquals(List.of("Bob", "Alice"), rows(f.widget("knows", true)));
		engine.execute(new DeleteStatementChange(f.model.createStatement(alice, f.prop("knows"), f.res("bob"))));
		f.flush();
		assertEquals(List.of("Frank", "Alice", "Dave"), rows(f.widget("knows")));
		f.close();
	}


	/** Base statements are deletable and editable; imported ones ("Al"@en, knows Frank) are neither. */
	@Test
	public void importedValuesAreReadOnly() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		Resource alice = f.res("alice");
		// These statements are built without being added to the model; they serve only as keys for
		// the checks and row lookups.
		Statement al = f.model.createStatement(alice, f.prop("nickname"), f.model.createLiteral("Al", "en"));
		Statement ali = f.model.createStatement(alice, f.prop("nickname"), f.model.createLiteral("Ali", "en"));
		assertFalse(Statements.isDeletable(al));
		assertTrue(Statements.isDeletable(ali));
		assertTrue(Statements.isNotFromBaseModel(al));
		assertFalse(f.text(f.row("nickname", al.getObject())).getEditable());
		assertTrue(f.text(f.row("nickname", ali.getObject())).getEditable());
		// Editability follows the statement's graph: knows Frank comes from the imported graph,
		// knows Bob from the base.
		assertFalse(f.text(f.row("knows", f.res("frank"))).getEditable());
		assertTrue(f.text(f.row("knows", f.res("bob"))).getEditable());
		f.close();
	}


	/** Label, qname or URI to resource and back; unknown names give null. */
	@Test
	public void labelsResolveToResources() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		LabelManager labels = f.model.getLabelManager();
		// Covers three label kinds: an rdfs:label, a qname for a resource without a label, and the
		// full URI for the ontology.
		Resource form = f.res("PersonForm"), ontology = f.model.getResource("http://example.org/people");
		assertEquals("Frank", DisplayLabels.getLabel(f.res("frank")));
		assertEquals("ex:PersonForm", DisplayLabels.getLabel(form));
		assertEquals("http://example.org/people", DisplayLabels.getLabel(ontology));
		// Each shown label must resolve back to the same resource.
		for(Resource r : List.of(f.res("frank"), form, ontology)) {
			assertEquals(r, labels.getResource(f.model, DisplayLabels.getLabel(r)));
		}
		// Both an unknown plain label and an unknown local name under a known prefix give null.
		assertNull(labels.getResource(f.model, "Nobody"));
		assertNull(labels.getResource(f.model, "ex:nobody"));
		f.close();
	}
}
