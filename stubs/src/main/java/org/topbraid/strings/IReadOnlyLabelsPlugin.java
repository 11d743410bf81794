// Stand-in written for this project: replaces the outside library's read-only labels plugin marker.
package org.topbraid.strings;

/**
 * A labels plugin whose values cannot be edited as text.
 */
public interface IReadOnlyLabelsPlugin extends ILabelsPlugin {
}
