/*
 * Stand-in for the host platform: a node of a tree shown on a form, with its id and display text.
 */
package kd.bos.entity.tree;

import java.io.Serializable;

public class TreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String text;

	public TreeNode(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
