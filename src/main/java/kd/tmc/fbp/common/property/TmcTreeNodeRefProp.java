/*
 * What a grouping-tree node refers to: its node type, the primary key of the referenced entity
 * and its display name. A caller builds one for a child node and passes it to
 * TmcTreeNodeProp.generateChildNodeId; TmcTreeNodeProp fills the fields from a node ID instead.
 */
package kd.tmc.fbp.common.property;

/**
 * 分组树节点引用对象属性
 */
public class TmcTreeNodeRefProp {

	/**
	 * 节点名称
	 */
	protected String nodeName;

	/**
	 * 节点类型
	 */
	protected TmcTreeNodeTypeProp nodeType;

	/**
	 * 引用对象ID
	 */
	protected Object refEntityPkValue;

	public TmcTreeNodeRefProp() {
	}

	public TmcTreeNodeRefProp(TmcTreeNodeTypeProp nodeType, Object refEntityPkValue, String nodeName) {
		this.nodeType = nodeType;
		this.refEntityPkValue = refEntityPkValue;
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return nodeName;
	}

	public TmcTreeNodeTypeProp getNodeType() {
		return nodeType;
	}

	public Object getRefEntityPkValue() {
		return refEntityPkValue;
	}
}
