/*
 * Wraps a platform TreeNode and decodes its ID path into a node type and a referenced entity ID.
 * IDs are segments joined by '/', each made of a type name, '#' and a value, as in
 * "org#100/acct#7". The constructor marks the root by comparing IDs with the given root node. For
 * any other node it matches the last segment's type name against typeList and takes the text after
 * the last '#' as the reference ID. generateChildNodeId appends one segment to build a child's ID,
 * and getParentRefEntityPkValue reads a value back out of an earlier segment.
 */
package kd.tmc.fbp.common.property;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.tree.TreeNode;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;

/**
 * 分组树节点属性
 */
public class TmcTreeNodeProp extends TmcTreeNodeRefProp {

    /**
     * 节点类型分割符
     */
    public static final char SEPARATOR_NODE = '/';
    /**
     * 节点值分割符
     */
    public static final char SEPARATOR_ID = '#';

    /**
     * 节点类型集合
     */
    private List<TmcTreeNodeTypeProp> typeList;

    /**
     * 是否为根节点
     */
    private boolean isRoot;

    /**
     * object节点的引用对象或根节点的分组属性ID
     * 节点ID规则为：[父节点的ID/][当前节点类型名称#当前节点在该节点类型的唯一标识]
     */
    private String nodeId;

    /**
     * 构造方法
     *
     * @param treeNode 当前节点
     * @param root     根节点
     * @param typeList 树节点类型集合，树节点属性根据节点类型从此集合中匹配设置
     */
    public TmcTreeNodeProp(TreeNode treeNode, TreeNode root, List<TmcTreeNodeTypeProp> typeList) {
        // Stored as given, not copied, and assigned first because generateNodeType iterates it
        // within this constructor.
        this.typeList = typeList;
        // 生成节点类型、引用对象ID
        isRoot = StringUtils.equals(root.getId(), treeNode.getId());
        // nodeId must be set before the two generators, because both parse it; the root branch
        // skips parsing, so refEntityPkValue is never assigned for it here.
        if (!isRoot) {
            this.nodeId = treeNode.getId();
            // 生成节点类型
            this.generateNodeType();
            // 生成引用对象ID
            this.generateRefEntityPkValue();
        } else {
            this.nodeId = root.getId();
            this.nodeName = root.getText();
            this.nodeType = TmcTreeNodeTypeProp.ROOT;
        }

    }

    /**
     * 获取当前节点的节点ID
     */
    public String getNodeId() {
        return nodeId;
    }

    /**
     * 获取当前节点的层级模式
     */
    public TmcTreeNodeTypeProp.LeafMode getLeafMode() {
        if (this.nodeType == null) {
            return TmcTreeNodeTypeProp.LeafMode.LEAF;
        }
        return this.nodeType.getLeafMode();
    }

    /**
     * 获取当前节点的引用对象的ID
     */
    @Override
    public Object getRefEntityPkValue() {
        return this.refEntityPkValue;
    }

    /**
     * 获取指定类型的父节点的引用对象ID，如果当前节点的父节点的节点类型不是所需类型，返回空
     *
     * @param type 要获取的父节点类型
     */
    public Object getParentRefEntityPkValue(TmcTreeNodeTypeProp type) {
        Object pRefId = null;
        String pTypeName = type.getName() + SEPARATOR_ID;
        // For nodeId "org#100/acct#7" and type name "org": pTypeName is "org#" and lastIndexOf
        // gives 0. endIndex is the first '/' in the tail, at 7, so substring(4, 7) returns "100".
        // Because lastIndexOf is used, the deepest segment of that type wins, including this
        // node's own segment.
        boolean containParent = this.nodeId.contains(pTypeName);
        if (containParent) {
            // 查找父节点的引用对象ID
            int pTypeIndex = this.nodeId.lastIndexOf(pTypeName);
            if (pTypeIndex != -1) {
                String substring = this.nodeId.substring(pTypeIndex);
                // 从父节点引用对象ID开始截取
                int endIndex = substring.contains(String.valueOf(SEPARATOR_NODE)) ? substring.indexOf('/') : substring.length();
                pRefId = substring.substring(pTypeName.length(), endIndex);
            }
        }
        return pRefId;
    }

    /**
     * 获取当前节点的类型
     */
    @Override
    public TmcTreeNodeTypeProp getNodeType() {
        return this.nodeType;
    }

    /**
     * 当前节点是否为根节点
     */
    public boolean isRoot() {
        return this.isRoot;
    }

    /**
     * 生成当前节点的子节点ID
     *
     * @param refModel 子节点的属性
     */
    public String generateChildNodeId(TmcTreeNodeRefProp refModel) {
        if (TmcTreeNodeTypeProp.LeafMode.LEAF == this.getLeafMode()) {
            // 叶子节点无法生成子节点ID
            throw new KDException(BosErrorCode.beans, ResManager.loadKDString("当前节点为叶子节点，无法生成子节点ID。", "TmcTreeNodeProp_0", "tmc-fbp-common", new Object[0]));
        }
        // With this node at "org#100" and a child of type "acct" whose reference ID is 7, the
        // result is "org#100/acct#7". The reference ID is joined by string concatenation, so its
        // text form is what later gets parsed.
        String nodeID = this.nodeId + SEPARATOR_NODE + refModel.getNodeType().getName() + SEPARATOR_ID + refModel.getRefEntityPkValue();
        return nodeID;
    }

    /**
     * 生成当前节点的类型
     */
    private void generateNodeType() {
        // 最后一个节点分割符的下一位
        String currNodeInfo = this.nodeId.substring(this.nodeId.lastIndexOf(SEPARATOR_NODE) + 1);
        // 第一个节点值分割符的前面
        String nodeTypeStr = currNodeInfo.substring(0, currNodeInfo.indexOf(SEPARATOR_ID));
        // The first type whose name equals the segment's type text wins, so later duplicates in
        // typeList are never chosen. A segment with no '#' makes the substring above throw
        // StringIndexOutOfBoundsException before this loop runs.
        for (TmcTreeNodeTypeProp typeModel : this.typeList) {
            if (StringUtils.equals(typeModel.getName(), nodeTypeStr)) {
                this.nodeType = typeModel;
                break;
            }
        }
        if (this.nodeType == null) {
            // 未找到树节点类型
            throw new KDException(BosErrorCode.beans, ResManager.loadKDString("未找到树节点类型。", "TmcTreeNodeProp_1", "tmc-fbp-common", new Object[0]));
        }
    }

    /**
     * 生成节点的引用对象ID
     */
    private void generateRefEntityPkValue() {
        // For "org#100/acct#7" this stores "7". The value is always a String, whatever key type
        // the referenced entity has.
        this.refEntityPkValue = this.nodeId.substring(this.nodeId.lastIndexOf(SEPARATOR_ID) + 1);
    }
}
