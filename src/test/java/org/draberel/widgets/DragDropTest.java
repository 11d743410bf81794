/*
 * Checks drag and drop between rows, the header warning icon and its fix menu, saving and
 * restoring unsaved text, and calendar lexical forms. A drag is replayed by hand: dnd builds SWT's
 * DNDEvent by reflection, and drag sends it to the DragSource and DropTarget that the controls
 * hold under the DND keys. The events go in SWT's order: start, set data, enter, over, drop, end.
 * The detail left by DragOver decides whether Drop is sent at all. Tests assert on that returned
 * operation and on the model contents.
 */
package org.draberel.widgets;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.draberel.widgets.row.RowWidget;
import org.draberel.widgets.row.RowWidgetRow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.Test;
import org.topbraid.core.images.ImageMetadata;
import org.topbraid.forms.widgets.IWidgetState;
import org.topbraid.jenax.calendar.XSDDatatypeCalendar;
import org.topbraid.jenax.calendar.XSDDateTimeTimeZone;
import org.topbraid.markers.checkers.IProblemFix;
import org.topbraid.markers.checkers.ProblemReport;

import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;
import com.hp.hpl.jena.rdf.model.Resource;

/** Drag and drop, warnings, unsaved edits, date values. */
public class DragDropTest {

	/**
	 * DNDEvent has no public constructor, and DragSource and DropTarget listeners work with that
	 * type, so a plain Event is not enough.
	 */
	private static Event dnd(Widget w, int type, int detail, Object data) throws Exception {
		Constructor<?> c = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		c.setAccessible(true);
		Event e = (Event)c.newInstance();
		e.widget = w;
		e.detail = detail;
		e.data = data;
		e.doit = true;
		// Both copy and move are offered, so the target's DragOver listener can choose either one
		// or refuse by setting DROP_NONE.
		Field ops = c.getDeclaringClass().getField("operations");
		ops.setAccessible(true);
		ops.setInt(e, DND.DROP_COPY | DND.DROP_MOVE);
		w.notifyListeners(type, e);
		return e;
	}

	/** Drags the row's icon onto target as SWT does; returns the operation the target allowed. */
	private static int drag(ExampleFixture f, RowWidgetRow from, Control target, int detail) throws Exception {
		// The drag source is stored as data on the first Canvas in the row composite, the row's
		// icon.
		Widget ds = (Widget)ExampleFixture.find(from.getComposite(), Canvas.class).getData(DND.DRAG_SOURCE_KEY);
		dnd(ds, DND.DragStart, 0, null);
		// The data produced by DragSetData is handed to Drop, as SWT would transfer it.
		Object text = dnd(ds, DND.DragSetData, 0, null).data;
		Widget dt = (Widget)target.getData(DND.DROP_TARGET_KEY);
		dnd(dt, DND.DragEnter, detail, null);
		// The target rewrites detail during DragOver. DROP_NONE means refused, and then no Drop is
		// sent.
		int allowed = dnd(dt, DND.DragOver, detail, null).detail;
		if(allowed != DND.DROP_NONE) {
			dnd(dt, DND.Drop, allowed, text);
		}
		// A move can dispose the source row before the drag ends, so DragEnd is sent only while
		// the source widget still exists.
		if(!ds.isDisposed()) {
			dnd(ds, DND.DragEnd, allowed, null);
		}
		f.flush();
		return allowed;
	}

	private static RowWidgetRow lastRow(RowWidget w) {
		// Rows are the children of the widget control's second child. The last one is the row that
		// "Add empty row" has just appended.
		Control[] rows = ((Composite)((Composite)w.getControl()).getChildren()[1]).getChildren();
		return RowWidgetRow.getRowWidgetRow(rows[rows.length - 1]);
	}

	/** A row's icon copied onto another property's name adds the value; onto an empty list field it inserts "[label]". */
	@Test
	public void dragRowOntoNameAndText() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		Resource alice = f.res("alice"), bob = f.res("bob");
		// A copy onto the hasChild name adds the value there and leaves the knows value in place.
		assertEquals(DND.DROP_COPY, drag(f, f.row("knows", bob), f.widget("hasChild").getNameLabel(), DND.DROP_COPY));
		assertTrue(f.model.contains(alice, f.prop("hasChild"), bob));
		assertTrue(f.model.contains(alice, f.prop("knows"), bob));
		assertNotNull(f.row("hasChild", bob));
		RowWidget hobbies = f.widget("hobbies");
		assertTrue(f.menu(hobbies.getHeader(), "Add empty row"));
		StyledText text = f.text(lastRow(hobbies));
		// Dropped on a list row's text, the value is inserted as bracketed qname text. Only the
		// text is checked here.
		assertEquals(DND.DROP_COPY, drag(f, f.row("knows", bob), text, DND.DROP_COPY));
		assertEquals("[ex:bob]", text.getText());
		f.close();
	}

	/** Drops that do not fit the range, add no new value or drop a row's own value are refused; a move deletes the source value. */
	@Test
	public void moveAndRefusedDrops() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		Resource alice = f.res("alice"), bob = f.res("bob");
		long size = f.model.size();
		// A literal does not fit knows, bob is already a knows value, and a row's own text is its
		// own value, so all three drops are refused.
		assertEquals(DND.DROP_NONE, drag(f, f.row("name", f.model.createLiteral("Alice Smith")), f.widget("knows").getNameLabel(), DND.DROP_COPY));
		assertEquals(DND.DROP_NONE, drag(f, f.row("knows", bob), f.widget("knows").getNameLabel(), DND.DROP_COPY));
		assertEquals(DND.DROP_NONE, drag(f, f.row("knows", bob), f.text(f.row("knows", bob)), DND.DROP_COPY));
		// The model size is unchanged, which shows that refused drops added no triples.
		assertEquals(size, f.model.size());
		assertEquals(DND.DROP_MOVE, drag(f, f.row("knows", bob), f.widget("hasChild").getNameLabel(), DND.DROP_MOVE));
		assertTrue(f.model.contains(alice, f.prop("hasChild"), bob));
		assertFalse(f.model.contains(alice, f.prop("knows"), bob));
		assertNull(f.row("knows", bob));
		f.close();
	}

	/** The warning icon shows the reports as its tooltip; the fix stands after a separator in the header menu and runs. */
	@Test
	public void warningWithFixFromMenu() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		RowWidget w = f.widget("knows");
		// The counter is an array so the anonymous fix can change it.
		int[] runs = {0};
		IProblemFix fix = new IProblemFix() {
			public String getLabel() { return "Fix it"; }
			public ImageMetadata getImageMetadata() { return null; }
			public void run() { runs[0]++; }
		};
		w.displayWarnings(List.of(new ProblemReport("Bob is too young", List.of(fix)), new ProblemReport("Bob is far", List.of())));
		Label icon = null;
		// The icon is found by its tooltip, which joins the report messages with a newline in
		// report order.
		for(Control c : w.getHeader().getChildren()) {
			if(c instanceof Label && "Bob is too young\nBob is far".equals(c.getToolTipText())) {
				icon = (Label)c;
			}
		}
		assertTrue(icon.getVisible());
		Menu[] shown = {null};
		// The display filter records the last menu shown, so its items can be checked after menu()
		// has closed it.
		Listener l = e -> shown[0] = e.widget instanceof Menu ? (Menu)e.widget : shown[0];
		f.display.addFilter(SWT.Show, l);
		assertTrue(f.menu(w.getHeader(), "Fix it"));
		f.display.removeFilter(SWT.Show, l);
		assertEquals(1, runs[0]);
		MenuItem[] items = shown[0].getItems();
		assertEquals("Fix it", items[items.length - 1].getText());
		// The fix must be the last item, with a separator just before it.
		assertTrue((items[items.length - 2].getStyle() & SWT.SEPARATOR) != 0);
		// An empty report list must both hide the icon and clear its tooltip.
		w.displayWarnings(List.of());
		assertFalse(icon.getVisible());
		assertNull(icon.getToolTipText());
		f.close();
	}

	/** Partly typed text of a value row and of an empty row survives saveState/restoreState into a new form's widget. */
	@Test
	public void partialEditsSavedAndRestored() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		RowWidget w = f.widget("name");
		// The text is changed but never committed, so only the saved state can carry it over.
		f.text(f.row("name", f.model.createLiteral("Alice Smith"))).setText("Alice Sm");
		assertTrue(f.menu(w.getHeader(), "Add empty row"));
		f.text(lastRow(w)).setText("Al");
		IWidgetState state = w.saveState();
		// Showing the resource again builds new widgets. That is why the state is taken first and
		// restored into w2.
		f.form.show(f.res("alice"));
		RowWidget w2 = f.widget("name");
		assertNotSame(w, w2);
		w2.restoreState(state);
		// The restored text is only checked after pending events have run.
		f.flush();
		assertEquals("Alice Sm", f.text(w2.getRow(f.model.createLiteral("Alice Smith"))).getText());
		RowWidgetRow empty = lastRow(w2);
		assertTrue(empty.isEmptyRow());
		assertEquals("Al", f.text(empty).getText());
		f.close();
	}

	/** "Create and pick value..." is Windows-only; the lexical forms for the three masks are valid xsd:date, xsd:time, xsd:dateTime in any zone. */
	@Test
	public void calendarValuesWindowsOnly() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		// menu() returns false both for a missing item and for a disabled one.
		assertFalse(f.menu(f.widget("birthDate").getHeader(), "Create and pick value..."));
		f.close();
		// The three zones have different offsets, one of them not a whole hour. Each mask must
		// give a lexical form its datatype accepts.
		for(String zone : new String[] {"UTC", "America/New_York", "Asia/Kolkata"}) {
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone(zone));
			assertTrue(XSDDatatypeCalendar.XSDdate.isValid(new XSDDateTimeTimeZone(c, XSDDateTime.YEAR_MASK | XSDDateTime.MONTH_MASK | XSDDateTime.DAY_MASK).toString()));
			assertTrue(XSDDatatypeCalendar.XSDtime.isValid(new XSDDateTimeTimeZone(c, XSDDateTime.TIME_MASK).toString()));
			assertTrue(XSDDatatypeCalendar.XSDdateTime.isValid(new XSDDateTimeTimeZone(c, XSDDateTime.FULL_MASK).toString()));
		}
	}
}
