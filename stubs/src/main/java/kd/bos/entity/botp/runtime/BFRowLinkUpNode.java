/*
 * Stand-in for the host platform: a bill in a tree of linked bills, with its source bills.
 */
package kd.bos.entity.botp.runtime;

import java.util.List;

public class BFRowLinkUpNode extends BFRowLinkNode<BFRowLinkUpNode> {

	private static final long serialVersionUID = 1L;

	public BFRowLinkUpNode(BFRowId rowId) {
		super(rowId);
	}

	public List<BFRowLinkUpNode> findAllSourceNodes() {
		return findAll();
	}
}
