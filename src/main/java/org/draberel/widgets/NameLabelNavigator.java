/*
 * Turns a resource name label into a Control-click link that selects the resource in the session.
 * Mouse move and enter events check whether Control is held: if it is, the label gets a hand
 * cursor, blue text and an underline, and a press then selects the resource. Releasing Control or
 * leaving the label restores it. The saved foreground colour doubles as the flag for whether the
 * link is active.
 */
package org.draberel.widgets;

import com.hp.hpl.jena.rdf.model.Resource;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Label;
import org.draberel.core.TBC;

/**
 * This class listens for Control-clicks on the Label that displays the resource name
 * of an ObjectWidget and performs a navigation to it.
 */
public class NameLabelNavigator implements MouseListener, MouseMoveListener, MouseTrackListener, PaintListener {

    /**
     * Non-null only while the link is active; it holds the colour that removeLink restores.
     */
    private Color oldColor;
    private Label label;
    private Cursor rangeCursor;
    private Resource resource;


    public NameLabelNavigator(Label label, Resource resource) {
        this.label = label;
        this.resource = resource;
        rangeCursor = new Cursor(label.getDisplay(), SWT.CURSOR_HAND);
        label.addMouseListener(this);
        label.addMouseMoveListener(this);
        label.addMouseTrackListener(this);
        // The hand cursor is an OS resource owned by this object, so it is released when the label
        // is disposed.
        label.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                rangeCursor.dispose();
            }
        });
    }


    private void activateLink() {
        if(oldColor == null) {
            oldColor = label.getForeground();
            label.setCursor(rangeCursor);
            label.setForeground(label.getDisplay().getSystemColor(SWT.COLOR_BLUE));
            label.addPaintListener(this);
        }
    }


    public void mouseDoubleClick(MouseEvent e) {
    }


    public void mouseDown(MouseEvent e) {
        if(oldColor != null) {
            TBC.getSession().setSelectedResource(resource);
        }
    }


    public void mouseUp(MouseEvent e) {
    }


    public void mouseMove(MouseEvent e) {
        updateState(e);
    }


    public void mouseEnter(MouseEvent e) {
        updateState(e);
    }


    public void mouseExit(MouseEvent e) {
        removeLink();
    }


    public void mouseHover(MouseEvent e) {
    }


    public void paintControl(PaintEvent e) {
        Point size = label.getSize();
        // Draws on the last pixel row: for a label 80 by 16 pixels, the line runs from (0,15) to
        // (80,15) in the current blue.
        int y = size.y - 1;
        e.gc.setForeground(label.getForeground());
        e.gc.drawLine(0, y, size.x, y);
    }


    private void removeLink() {
        if(oldColor != null) {
            label.setCursor(null);
            label.removePaintListener(this);
            label.setForeground(oldColor);
            oldColor = null;
        }
    }


    private void updateState(MouseEvent e) {
        // Only state changes act: pressing Control while inactive turns the link on, releasing it
        // while active turns it off, and anything else leaves the label as it is.
        if(oldColor == null && (e.stateMask & SWT.CONTROL) != 0) {
            activateLink();
        }
        else if(oldColor != null && (e.stateMask & SWT.CONTROL) == 0) {
            removeLink();
        }
    }
}
