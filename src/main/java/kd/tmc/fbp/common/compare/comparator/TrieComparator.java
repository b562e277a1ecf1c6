/*
 * Fuzzy text match: a target matches a source when the target's text occurs inside the source's
 * text (the left side contains the right). The target texts are put into a trie; each source text
 * is then walked from every start position, and every target text ending on the way is found.
 * Sources are grouped by their text and one result per source group is returned. Empty text on
 * either side matches nothing.
 */
package kd.tmc.fbp.common.compare.comparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.tmc.fbp.common.compare.data.ComparePropValue;
import kd.tmc.fbp.common.compare.data.CompareRule;
import kd.tmc.fbp.common.compare.result.CompareUnitResult;

/**
 * 字符串模糊匹配比较器(字典树)
 */
public class TrieComparator extends AbstractComparator {

	/**
	 * 字符串包含比较
	 */
	@Override
	public List<CompareUnitResult> compare(Set<ComparePropValue> srcValList, Set<ComparePropValue> tarValList, CompareRule rule) {
		// 目标字符串构建字典树
		Node root = new Node();
		for (ComparePropValue tarVal : tarValList) {
			String text = toText(tarVal.getData());
			if (text.isEmpty()) {
				continue;
			}
			Node node = root;
			for (int i = 0; i < text.length(); i++) {
				node = node.children.computeIfAbsent(text.charAt(i), c -> new Node());
			}
			node.tarIdSet.add(tarVal.getId());
		}

		Map<String, CompareUnitResult> model = new HashMap<>();
		for (ComparePropValue srcVal : srcValList) {
			model.computeIfAbsent(toText(srcVal.getData()), k -> new CompareUnitResult()).getSrcIdSet().add(srcVal.getId());
		}
		// 源字符串的每个起始位置沿字典树查找，途经的目标字符串均为源字符串的子串
		for (Map.Entry<String, CompareUnitResult> entry : model.entrySet()) {
			String text = entry.getKey();
			for (int start = 0; start < text.length(); start++) {
				Node node = root;
				for (int i = start; i < text.length() && node != null; i++) {
					node = node.children.get(text.charAt(i));
					if (node != null) {
						entry.getValue().getTarIdSet().addAll(node.tarIdSet);
					}
				}
			}
		}
		return new ArrayList<>(model.values());
	}

	private String toText(Object data) {
		return data == null ? "" : data.toString().trim();
	}

	/**
	 * 字典树节点，tarIdSet为以该节点结尾的目标ID
	 */
	private static class Node {
		private final Map<Character, Node> children = new HashMap<>();
		private final Set<Object> tarIdSet = new HashSet<>();
	}
}
