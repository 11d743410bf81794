// Stand-in written for this project: replaces the outside library's base class of object providers.
package org.topbraid.core.change;

public abstract class AbstractObjectProvider implements IObjectProvider {
}
