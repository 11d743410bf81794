// Stand-in written for this project: replaces the outside library's record of one added or removed triple.
package org.topbraid.core.change;

import com.hp.hpl.jena.graph.Triple;

public class TripleChangeRecord {

	private final Triple triple;


	public TripleChangeRecord(Triple triple) {
		this.triple = triple;
	}


	public Triple getTriple() {
		return triple;
	}
}
