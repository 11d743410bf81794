package org.draberel.ui.util;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * Remembers the user's last real operation (copy or move), because SWT feeds DROP_NONE back into
 * the next dragOver after a refusal.
 */
public class MyDropTargetAdapter extends DropTargetAdapter {

	private int operation = DND.DROP_NONE;


	public void dragEnter(DropTargetEvent event) {
		remember(event);
	}


	public void dragOperationChanged(DropTargetEvent event) {
		remember(event);
	}


	/**
	 * @return detail, or the remembered operation if detail is DROP_NONE
	 */
	protected int getOldDetail(int detail) {
		return detail != DND.DROP_NONE ? detail : operation;
	}


	/**
	 * Refuses the drop (DROP_NONE), or allows it with the remembered operation, else one that
	 * event.operations permits.
	 */
	protected void setAllowed(DropTargetEvent event, boolean allowed) {
		remember(event);
		if(!allowed) {
			event.detail = DND.DROP_NONE;
		}
		else if((event.operations & operation) != 0) {
			event.detail = operation;
		}
		else {
			event.detail = (event.operations & DND.DROP_COPY) != 0 ? DND.DROP_COPY : event.operations & DND.DROP_MOVE;
		}
	}


	private void remember(DropTargetEvent event) {
		if(event.detail != DND.DROP_NONE) {
			operation = event.detail;
		}
	}
}
