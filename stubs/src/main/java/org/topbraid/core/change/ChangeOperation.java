// Stand-in written for this project: replaces the outside library's record of one executed change operation.
package org.topbraid.core.change;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The triples that one operation added or removed, in order.
 */
public class ChangeOperation {

	private final List<TripleChangeRecord> records = new ArrayList<TripleChangeRecord>();


	public void addRecord(TripleChangeRecord record) {
		records.add(record);
	}


	public Iterator<TripleChangeRecord> listRecords() {
		return records.iterator();
	}
}
