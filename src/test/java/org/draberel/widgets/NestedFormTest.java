/*
 * Tests open a row's node panel through the twistie in its icon: a nested form for alice's blank
 * address node and a date picker for her birth date literal. Edits made in those panels change the
 * model, and the tests check that change and the row's size and children afterwards.
 */
package org.draberel.widgets;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.draberel.ui.nodepanel.DateTimePanel;
import org.draberel.ui.nodepanel.NestedFormPanel;
import org.draberel.widgets.row.RowWidgetRow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.Test;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

/** Nested forms through the twistie and the creation actions, and the node panels' date picker. */
public class NestedFormTest {

	/**
	 * Yields one string per control in the order of ExampleFixture.all, empty for controls that
	 * are neither Label nor StyledText, so an index found here also picks the matching control
	 * from all(p, Control.class).
	 */
	private static List<String> texts(Control c) {
		List<String> t = new ArrayList<String>();
		for(Control k : ExampleFixture.all(c, Control.class)) {
			t.add(k instanceof Label ? ((Label)k).getText() : k instanceof StyledText ? ((StyledText)k).getText() : "");
		}
		return t;
	}

	/**
	 * Requires a row wider than 120 pixels, enters the icon, then releases button 1 at 10 and 9
	 * pixels from its lower right corner, the point the tests use for the twistie.
	 */
	private static void twistie(ExampleFixture f, RowWidgetRow row) {
		assertTrue(row.getComposite().getSize().x > 120);
		Control icon = row.getComposite().getChildren()[0];
		icon.notifyListeners(SWT.MouseEnter, new Event());
		Event e = new Event();
		e.button = 1;
		e.x = icon.getSize().x - 10;
		e.y = icon.getSize().y - 9;
		icon.notifyListeners(SWT.MouseUp, e);
		f.flush();
	}

	/** The twistie opens alice's address form in its row, edits there change the blank node, a second click closes it; "Create blank node..." opens the new node's form with its domain's properties. */
	@Test
	public void nestedForms() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		Resource addr = f.res("alice").getPropertyResourceValue(f.prop("address"));
		RowWidgetRow row = f.row("address", addr);
		// The height before the panel opens, checked again once the second click has closed it.
		int h = row.getComposite().getSize().y;
		twistie(f, row);
		NestedFormPanel p = ExampleFixture.find(row.getComposite(), NestedFormPanel.class);
		assertNotEquals(row.getComposite().getBackground(), p.getBackground());
		assertTrue(row.getComposite().getSize().y > p.getSize().y);
		StyledText street = (StyledText)ExampleFixture.all(p, Control.class).get(texts(p).indexOf("1 Main Street"));
		street.setText("2 Elm Street");
		f.enter(street);
		assertEquals("2 Elm Street", addr.getProperty(f.prop("street")).getString());
		twistie(f, row);
		assertTrue(p.isDisposed());
		assertEquals(h, row.getComposite().getSize().y);
		assertTrue(f.menu(f.widget("address").getHeader(), "Create blank node..."));
		for(RDFNode n : f.model.listObjectsOfProperty(f.res("alice"), f.prop("address")).toList()) {
			NestedFormPanel q = ExampleFixture.find(f.row("address", n).getComposite(), NestedFormPanel.class);
			// Only the new blank node, created through the header menu, opens its form; the
			// existing address stays closed.
			assertEquals(!n.equals(addr), q != null);
			if(q != null) {
				assertTrue(n.isAnon() && texts(q).containsAll(List.of("street", "city", "Address")));
			}
		}
		f.close();
	}

	/** The twistie of alice's birth date opens the date picker, whose "Set" replaces the literal. */
	@Test
	public void datePanel() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		RowWidgetRow row = f.row("birthDate", f.model.createTypedLiteral("1983-04-12", XSDDatatype.XSDdate));
		twistie(f, row);
		DateTimePanel p = ExampleFixture.find(row.getComposite(), DateTimePanel.class);
		// SWT's DateTime counts months from 0, so (1990, 0, 2) is 2 January 1990, which is
		// expected as "1990-01-02".
		ExampleFixture.find(p, DateTime.class).setDate(1990, 0, 2);
		Control[] c = p.getChildren();
		// The last child of the panel is the Set button.
		c[c.length - 1].notifyListeners(SWT.Selection, new Event());
		f.flush();
		assertEquals(List.of(f.model.createTypedLiteral("1990-01-02", XSDDatatype.XSDdate)),
				f.model.listObjectsOfProperty(f.res("alice"), f.prop("birthDate")).toList());
		f.close();
	}
}
