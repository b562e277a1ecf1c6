/*
 * Stand-in for the host platform: a bill in a tree of linked bills, with its target bills.
 */
package kd.bos.entity.botp.runtime;

import java.util.List;

public class BFRowLinkDownNode extends BFRowLinkNode<BFRowLinkDownNode> {

	private static final long serialVersionUID = 1L;

	public BFRowLinkDownNode(BFRowId rowId) {
		super(rowId);
	}

	public List<BFRowLinkDownNode> findAllChildNodes() {
		return findAll();
	}
}
