/*
 * Stand-in for the host platform: the layouts a conversion rule opens its source and target bills
 * with.
 */
package kd.bos.entity.botp;

import java.io.Serializable;

public class LinkEntityPolicy implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sourceLayout;

	private String targetLayout;

	public String getSourceLayout() {
		return sourceLayout;
	}

	public void setSourceLayout(String sourceLayout) {
		this.sourceLayout = sourceLayout;
	}

	public String getTargetLayout() {
		return targetLayout;
	}

	public void setTargetLayout(String targetLayout) {
		this.targetLayout = targetLayout;
	}
}
