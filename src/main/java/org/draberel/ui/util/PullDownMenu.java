package org.draberel.ui.util;

import org.draberel.ui.TBCImages;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * A 16 pixel button that paints getImage() and, when clicked, pops up a menu that is rebuilt
 * through addMenuItems on every opening.
 */
public abstract class PullDownMenu {

	private final Canvas canvas;

	private MenuManager menuManager;


	public PullDownMenu(Composite parent) {
		canvas = new Canvas(parent, SWT.NONE);
		canvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				e.gc.drawImage(getImage(), 0, 0);
			}
		});
		canvas.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				if(e.button == 1) {
					openContextMenu();
				}
			}
		});
	}


	protected abstract void addMenuItems(IMenuManager menuManager);


	public Control getControl() {
		return canvas;
	}


	protected Image getImage() {
		return TBCImages.getImage("PullDownMenu");
	}


	/**
	 * Called when the menu closes, usually before the chosen action runs.
	 */
	protected void handleMenuHidden() {
	}


	protected boolean isEnabled() {
		return true;
	}


	/**
	 * Builds a new menu and pops it up under the button. The previous menu is disposed only now,
	 * because its hiding comes before the chosen item's selection.
	 */
	protected void openContextMenu() {
		if(menuManager != null) {
			menuManager.dispose();
		}
		menuManager = new MenuManager();
		addMenuItems(menuManager);
		Menu menu = menuManager.createContextMenu(canvas);
		menu.addMenuListener(new MenuAdapter() {
			public void menuHidden(MenuEvent e) {
				handleMenuHidden();
			}
		});
		menu.setLocation(canvas.toDisplay(0, canvas.getSize().y));
		menu.setVisible(true);
	}
}
