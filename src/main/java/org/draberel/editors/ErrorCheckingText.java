package org.draberel.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Owns a StyledText with a dirty and an error state. Plain Enter commits a dirty text without
 * error, Escape resets it to the label. The parent paints a frame around the text, red while there
 * is an error, and the error message is drawn in red at the end of the last line when it fits.
 */
public abstract class ErrorCheckingText {

	private StyledText text;

	private boolean dirty;

	private String error;


	/**
	 * Registers the listeners only: the subclass fields are not set yet, so nothing reads the text.
	 */
	protected ErrorCheckingText(Composite parent, FormToolkit toolkit, int style) {
		text = new StyledText(parent, style);
		toolkit.adapt(text, true, false);
		final Color border = toolkit.getColors().getBorderColor();
		final Color red = text.getDisplay().getSystemColor(SWT.COLOR_RED);
		text.addModifyListener(e -> handleModifyText());
		text.addVerifyKeyListener(e -> {
			if(e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
				verifyCR(e);
			}
			else if(e.keyCode == SWT.ESC) {
				e.doit = false;
				handleEscape();
			}
		});
		parent.addPaintListener(e -> {
			if(!text.isDisposed()) {
				Rectangle r = text.getBounds();
				e.gc.setForeground(error != null ? red : border);
				e.gc.drawRectangle(r.x - 1, r.y - 1, r.width + 1, r.height + 1);
			}
		});
		text.addPaintListener(e -> {
			String message = error == null ? "" : error.trim();
			if(message.length() > 0) {
				Point end = text.getLocationAtOffset(text.getCharCount());
				int x = text.getClientArea().width - e.gc.textExtent(message).x - 4;
				if(x > end.x + 8) {
					e.gc.setForeground(red);
					e.gc.drawText(message, x, end.y, true);
				}
			}
		});
	}


	public void assignValue() {
		assignValue(text.getText());
	}


	/**
	 * Commits the (untrimmed) text.
	 */
	protected abstract void assignValue(String text);


	protected void clearError() {
		if(error != null) {
			error = null;
			repaint();
		}
	}


	public StyledText getControl() {
		return text;
	}


	/**
	 * @return the error message, or null if there is no error
	 */
	public String getError() {
		return error;
	}


	/**
	 * The text that shows the current value; reset() puts it back.
	 */
	protected abstract String getLabel();


	public void handleEscape() {
		reset();
	}


	protected void handleModifyText() {
		updateStatus();
	}


	public boolean isDirty() {
		return dirty;
	}


	private void repaint() {
		if(!text.isDisposed()) {
			Rectangle r = text.getBounds();
			text.getParent().redraw(r.x - 1, r.y - 1, r.width + 2, r.height + 2, false);
			text.redraw();
		}
	}


	/**
	 * Puts the label back: the text is then neither dirty nor in error. Does nothing once disposed.
	 */
	protected void reset() {
		if(!text.isDisposed()) {
			text.setText(getLabel());
			dirty = false;
			clearError();
		}
	}


	protected void setDirty(boolean dirty) {
		this.dirty = dirty;
	}


	/**
	 * @param message  the error, " " for an error without text
	 */
	protected void setError(String message) {
		error = message;
		repaint();
	}


	/**
	 * Computes the dirty and error state from the text; called on every modification.
	 */
	public abstract void updateStatus();


	/**
	 * Plain Enter is consumed and commits a dirty text without error; with a modifier it inserts a line.
	 */
	protected void verifyCR(VerifyEvent event) {
		if(event.stateMask == 0) {
			event.doit = false;
			if(dirty && error == null) {
				assignValue();
			}
		}
	}
}
