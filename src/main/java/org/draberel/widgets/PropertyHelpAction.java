/*
 * Declares an empty class with no fields or behaviour.
 */
package org.draberel.widgets;

public class PropertyHelpAction {
}
