/*
 * Stand-in for the host platform: a saved filter scheme of a list or report; scheme is its JSON
 * text.
 */
package kd.bos.entity.filter;

import java.io.Serializable;

public class FilterScheme implements Serializable {

	private static final long serialVersionUID = 1L;

	private String scheme;

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}
}
