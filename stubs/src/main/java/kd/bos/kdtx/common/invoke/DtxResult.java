/*
 * Stand-in for the host platform: the outcome of a distributed transaction handed to its
 * callbacks: its branches with their responses.
 */
package kd.bos.kdtx.common.invoke;

import java.io.Serializable;
import java.util.List;

public class DtxResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<DtxBranch> branchList;

	public DtxResult(List<DtxBranch> branchList) {
		this.branchList = branchList;
	}

	public List<DtxBranch> getBranchList() {
		return branchList;
	}
}
