/*
 * Places the children in numColumns columns of equal width. place both measures and, when move is
 * true, positions them: child i goes to column i modulo numColumns, below the previous child in
 * that column, and its height is asked for at the column width. computeSize calls place without
 * moving, while layout calls it with the client width. The minimum and maximum widths come from
 * the widest child, using a child composite's own ILayoutExtension when its layout has one.
 */
package org.draberel.ui.layout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.forms.widgets.ILayoutExtension;

/**
 * Stacks the children top to bottom in creation order, each as wide as its column; with
 * numColumns > 1 the children are dealt round-robin into equal columns.
 */
public class WidgetLayout extends Layout implements ILayoutExtension {

	public int leftMargin;

	public int rightMargin;

	public int topMargin;

	public int bottomMargin;

	public int horizontalSpacing;

	public int verticalSpacing;

	public int numColumns = 1;


	/**
	 * Without a width hint the width is the minimum width.
	 */
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		// SWT.DEFAULT means no width hint; the height is then measured at the minimum width.
		int width = wHint == SWT.DEFAULT ? computeMinimumWidth(composite, flushCache) : wHint;
		return new Point(width, place(composite, width, false));
	}


	protected void layout(Composite composite, boolean flushCache) {
		place(composite, composite.getClientArea().width, true);
	}


	public int computeMinimumWidth(Composite composite, boolean changed) {
		return columnsWidth(composite, changed, false);
	}


	public int computeMaximumWidth(Composite composite, boolean changed) {
		return columnsWidth(composite, changed, true);
	}


	/**
	 * Computes (and with move sets) the children's bounds for the given width.
	 * @return the height needed
	 */
	private int place(Composite composite, int width, boolean move) {
		Control[] children = composite.getChildren();
		// Adding one spacing before dividing leaves no gap after the last column. With width 400,
		// margins 3 and 3, spacing 10 and 2 columns: (400 + 10 - 6) / 2 = 202, child width 192,
		// and the second column starts at 3 + 202 = 205.
		int colWidth = (width + horizontalSpacing - leftMargin - rightMargin) / numColumns;
		int childWidth = colWidth - horizontalSpacing;
		int[] cy = new int[numColumns];
		int height = 0;
		for(int i = 0; i < children.length; i++) {
			int col = i % numColumns;
			// A child that is not first in its column gets verticalSpacing above it; the first
			// child of each column starts at topMargin.
			int y = topMargin + cy[col] + (i >= numColumns ? verticalSpacing : 0);
			int childHeight = children[i].computeSize(childWidth, SWT.DEFAULT).y;
			if(move) {
				children[i].setBounds(leftMargin + col * colWidth, y, childWidth, childHeight);
			}
			// cy holds each column's bottom edge measured from topMargin.
			cy[col] = y + childHeight - topMargin;
			height = Math.max(height, cy[col]);
		}
		// The tallest column plus both margins.
		return topMargin + height + bottomMargin;
	}


	private int columnsWidth(Composite composite, boolean changed, boolean max) {
		int w = 0;
		for(Control child : composite.getChildren()) {
			Layout layout = child instanceof Composite ? ((Composite)child).getLayout() : null;
			if(layout instanceof ILayoutExtension) {
				ILayoutExtension ext = (ILayoutExtension)layout;
				w = Math.max(w, max ? ext.computeMaximumWidth((Composite)child, changed) : ext.computeMinimumWidth((Composite)child, changed));
			}
			else {
				w = Math.max(w, child.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed).x);
			}
		}
		// For example, a widest child of 100 with 2 columns, spacing 10 and margins 3 and 3 gives
		// 6 + 200 + 10 = 216.
		return leftMargin + rightMargin + numColumns * w + (numColumns - 1) * horizontalSpacing;
	}
}
