// Stand-in written for this project: replaces the outside library's labels plugin interface.
package org.topbraid.strings;

/**
 * Renders and parses the labels of certain blank-node values.
 */
public interface ILabelsPlugin {
}
