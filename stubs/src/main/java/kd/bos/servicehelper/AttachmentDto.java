/*
 * Stand-in for the host platform: a stored attachment as the file store knows it: the path of its
 * file.
 */
package kd.bos.servicehelper;

public class AttachmentDto {

	private final String resourcePath;

	public AttachmentDto(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	public String getResourcePath() {
		return resourcePath;
	}
}
