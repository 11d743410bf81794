// Stand-in written for this project: replaces the outside library's icon name (plug-in id and partial name).
package org.topbraid.core.images;

import java.util.Objects;

public class ImageMetadata {

	private final String pluginId;

	private final String partialName;


	public ImageMetadata(String pluginId, String partialName) {
		this.pluginId = pluginId;
		this.partialName = partialName;
	}


	public String getPluginId() {
		return pluginId;
	}


	public String getPartialName() {
		return partialName;
	}


	@Override
	public boolean equals(Object o) {
		return o instanceof ImageMetadata && Objects.equals(pluginId, ((ImageMetadata)o).pluginId) &&
				Objects.equals(partialName, ((ImageMetadata)o).partialName);
	}


	@Override
	public int hashCode() {
		return Objects.hash(pluginId, partialName);
	}
}
