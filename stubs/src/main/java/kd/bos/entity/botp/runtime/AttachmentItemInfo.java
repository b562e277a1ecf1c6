/*
 * Stand-in for the host platform: one attachment a conversion carries from a source bill to its
 * target bill, in the map shape AttachmentServiceHelper reads and writes.
 */
package kd.bos.entity.botp.runtime;

import java.util.Map;

public class AttachmentItemInfo {

	private final Map<String, Object> info;

	public AttachmentItemInfo(Map<String, Object> info) {
		this.info = info;
	}

	public Map<String, Object> getInfo() {
		return info;
	}
}
