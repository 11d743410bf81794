package org.draberel.widgets;

/**
 * Marker interface for expandable property widgets.
 */
public interface IExpandablePropertyWidget {
}
