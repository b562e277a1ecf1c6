/*
 * A type of node in a grouping tree: its name, which is the type part of a node ID segment
 * ("org" in "org#100"), and whether nodes of the type may have children. ROOT is the type of the
 * tree's root node, which holds children.
 */
package kd.tmc.fbp.common.property;

/**
 * 分组树节点类型
 */
public class TmcTreeNodeTypeProp {

	/**
	 * 根节点类型
	 */
	public static final TmcTreeNodeTypeProp ROOT = new TmcTreeNodeTypeProp("root", LeafMode.NONLEAF);

	private String name;

	private LeafMode leafMode;

	public TmcTreeNodeTypeProp(String name, LeafMode leafMode) {
		this.name = name;
		this.leafMode = leafMode;
	}

	public String getName() {
		return name;
	}

	public LeafMode getLeafMode() {
		return leafMode;
	}

	/**
	 * 层级模式：叶子节点没有子节点
	 */
	public enum LeafMode {
		LEAF, NONLEAF
	}
}
