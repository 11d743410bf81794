/*
 * Records a row widget's state as two parallel lists, where index i of getObjects pairs with index
 * i of getValues; addValue appends to both together, which keeps them aligned.
 */
package org.draberel.widgets.row;

import com.hp.hpl.jena.rdf.model.RDFNode;

import java.util.ArrayList;
import java.util.List;

import org.topbraid.forms.widgets.IWidgetState;

/**
 * An implementation of IWidgetState used for RowWidgets.
 */
public class RowWidgetState implements IWidgetState {

	private List<RDFNode> objects = new ArrayList<RDFNode>();
	private List<String> values = new ArrayList<String>();


	public void addValue(RDFNode object, String value) {
		objects.add(object);
		values.add(value);
	}


	public RDFNode[] getObjects() {
		return objects.toArray(new RDFNode[0]);
	}


	public String[] getValues() {
		return values.toArray(new String[0]);
	}
}
