/*
 * Checks which widget factories WidgetFactories offers for an object or subject property path, and
 * in what order, by comparing each factory as an "id/name" string after ExampleForm.setUpRegistry
 * has registered them.
 */
package org.draberel.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.draberel.widgets.example.ExampleForm;
import org.junit.jupiter.api.Test;
import org.topbraid.core.paths.PropertyPathFactory;

/**
 * The factories registered in plugin.xml, best first.
 */
public class WidgetFactoriesTest {

	/**
	 * Keeps the factories' order, so assertEquals on these lists checks order as well as
	 * membership.
	 */
	private static List<String> ids(List<IWidgetFactory> factories) {
		List<String> ids = new ArrayList<String>();
		for(IWidgetFactory factory : factories) {
			ids.add(WidgetFactories.getWidgetID(factory) + "/" + WidgetFactories.getWidgetName(factory));
		}
		return ids;
	}


	@Test
	public void factoriesOfObjectAndSubjectPaths() throws Exception {
		ExampleForm.setUpRegistry();
		ExampleFixture f = new ExampleFixture("alice");
		PropertyPathFactory paths = PropertyPathFactory.get();
		// For the hasChild object path, the sorted child rows factory comes ahead of the plain
		// object rows one.
		assertEquals(List.of("org.draberel.widgets.sortedRowWidget/Sorted child rows", "org.draberel.widgets.objectRowWidget/Object rows"),
				ids(WidgetFactories.getWidgetFactories(paths.createObjectPath(f.res("alice"), f.prop("hasChild")))));
		assertEquals(List.of("org.draberel.widgets.objectRowWidget/Object rows"),
				ids(WidgetFactories.getWidgetFactories(paths.createObjectPath(f.res("alice"), f.prop("knows")))));
		// The same knows property as a subject path yields only the inverse rows factory.
		assertEquals(List.of("org.draberel.widgets.subjectRowWidget/Inverse rows"),
				ids(WidgetFactories.getWidgetFactories(paths.createSubjectPath(f.res("alice"), f.prop("knows")))));
		f.close();
	}
}
