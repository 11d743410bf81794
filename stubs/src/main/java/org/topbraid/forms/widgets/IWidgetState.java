// Stand-in written for this project: replaces the outside library's saved widget state marker.
package org.topbraid.forms.widgets;

public interface IWidgetState {
}
