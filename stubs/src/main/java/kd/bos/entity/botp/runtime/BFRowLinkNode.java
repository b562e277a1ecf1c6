/*
 * Stand-in for the host platform: a bill in a tree of linked bills with the bills linked to it
 * one step further (down: its targets, up: its sources).
 */
package kd.bos.entity.botp.runtime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BFRowLinkNode<N extends BFRowLinkNode<N>> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final BFRowId rowId;

	private final List<N> nodes = new ArrayList<>();

	protected BFRowLinkNode(BFRowId rowId) {
		this.rowId = rowId;
	}

	public BFRowId getRowId() {
		return rowId;
	}

	/** The bills one step further. */
	public List<N> getNodes() {
		return nodes;
	}

	/** All bills further along the tree, each before the ones beyond it. */
	protected List<N> findAll() {
		List<N> all = new ArrayList<>();
		for (N node : nodes) {
			all.add(node);
			all.addAll(node.findAll());
		}
		return all;
	}
}
