// Stand-in written for this project: replaces the outside library's object path interface.
package org.topbraid.core.paths;

/**
 * The objects of root predicate ?o.
 */
public interface IObjectPath extends ISimplePropertyPath {
}
