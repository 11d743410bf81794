// Stand-in written for this project: replaces the outside library's subject path interface.
package org.topbraid.core.paths;

/**
 * The subjects of ?s predicate root.
 */
public interface ISubjectPath extends ISimplePropertyPath {
}
