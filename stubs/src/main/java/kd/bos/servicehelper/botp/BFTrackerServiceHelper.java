/*
 * Stand-in for the host platform: the links between bills. It reads them from T_BOTP_BillTracker
 * (source table and bill, target table and bill), where TmcBotpHelper's SQL and the stand-in's
 * conversions write them; table ids map to entities through T_META_EntityInfo (TableDefine).
 */
package kd.bos.servicehelper.botp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.LinkSetElement;
import kd.bos.entity.botp.runtime.BFRow;
import kd.bos.entity.botp.runtime.BFRowId;
import kd.bos.entity.botp.runtime.BFRowLinkDownNode;
import kd.bos.entity.botp.runtime.BFRowLinkNode;
import kd.bos.entity.botp.runtime.BFRowLinkUpNode;
import kd.bos.servicehelper.DBServiceHelper;

public class BFTrackerServiceHelper {

	private static Long tableId(String entity) {
		return EntityMetadataCache.loadMainTableDefine(entity).getTableId();
	}

	/** Records that the target bill was made from the source bill, as TmcBotpHelper.saveRelation does. */
	static void saveLink(String source, Long sourceId, String target, Long targetId) {
		Long s = tableId(source);
		Long t = tableId(target);
		DB.execute(DBRoute.basedata, "insert into T_BOTP_BillTracker (FID, FSTableId, FSBillId, FTTableId, FTBillId,"
				+ " FCreateTime) values (?, ?, ?, ?, ?, ?)", new Object[]{DBServiceHelper.genGlobalLongId(), s, sourceId, t,
				targetId, new Date()});
		LinkSetElement linkSet = EntityMetadataCache.getLinkSet(target);
		DB.execute(DBRoute.basedata, "insert into " + linkSet.getTrackerTable() + " (FID, FTBillId, FTTableId, FTId,"
				+ " FSBillId, FSTableId, FSId) values (?, ?, ?, ?, ?, ?, ?)", new Object[]{DBServiceHelper.genGlobalLongId(),
				targetId, t, targetId, sourceId, s, sourceId});
		DB.execute(DBRoute.basedata, "insert into " + linkSet.getItems().get(0).getTableName() + " (FId, FPKId, FSeq,"
				+ " FSTableId, FSBillId, FSId) values (?, ?, 1, ?, ?, ?)", new Object[]{targetId,
				DBServiceHelper.genGlobalLongId(), s, sourceId, sourceId});
	}

	/** The bills one step down (targets) or up (sources) from the bill. */
	private static List<BFRowId> linked(boolean down, Long tableId, Long billId) {
		String from = down ? "FS" : "FT";
		String to = down ? "FT" : "FS";
		return DB.query(DBRoute.basedata, "select distinct " + to + "TableId, " + to + "BillId from T_BOTP_BillTracker where "
				+ from + "TableId = ? and " + from + "BillId = ?", new Object[]{tableId, billId}, rs -> {
					List<BFRowId> ids = new ArrayList<>();
					while (rs.next()) {
						ids.add(new BFRowId(rs.getLong(1), rs.getLong(2)));
					}
					return ids;
				});
	}

	private static Map<String, HashSet<Long>> find(boolean down, String entity, Long[] billIds) {
		Map<String, HashSet<Long>> map = new HashMap<>();
		for (Long billId : billIds) {
			for (BFRowId id : linked(down, tableId(entity), billId)) {
				map.computeIfAbsent(EntityMetadataCache.loadTableDefine(id.getMainTableId()).getEntityNumber(),
						k -> new HashSet<>()).add(id.getBillId());
			}
		}
		return map;
	}

	/** The target bills of the bills, by target entity. */
	public static Map<String, HashSet<Long>> findTargetBills(String entity, Long[] billIds) {
		return find(true, entity, billIds);
	}

	/** The source bills of the bills, by source entity. */
	public static Map<String, HashSet<Long>> findSourceBills(String entity, Long[] billIds) {
		return find(false, entity, billIds);
	}

	/** The direct target bills of each bill that has some. */
	public static Map<Long, List<BFRow>> findDirtTargetBills(String entity, Long[] billIds) {
		Map<Long, List<BFRow>> map = new HashMap<>();
		for (Long billId : billIds) {
			List<BFRow> rows = linked(true, tableId(entity), billId).stream().map(BFRow::new).collect(Collectors.toList());
			if (!rows.isEmpty()) {
				map.put(billId, rows);
			}
		}
		return map;
	}

	private static <N extends BFRowLinkNode<N>> N tree(N node, boolean down, boolean onlyDirt,
			Function<BFRowId, N> newNode) {
		for (BFRowId id : linked(down, node.getRowId().getMainTableId(), node.getRowId().getBillId())) {
			node.getNodes().add(onlyDirt ? newNode.apply(id) : tree(newNode.apply(id), down, false, newNode));
		}
		return node;
	}

	/** The link tree of each bill that has links: the whole chain, or one step when onlyDirt. */
	private static <N extends BFRowLinkNode<N>> Map<Long, N> trees(boolean down, String entity, Long[] billIds,
			boolean onlyDirt, Function<BFRowId, N> newNode) {
		Map<Long, N> map = new LinkedHashMap<>();
		for (Long billId : billIds) {
			N node = tree(newNode.apply(new BFRowId(tableId(entity), billId)), down, onlyDirt, newNode);
			if (!node.getNodes().isEmpty()) {
				map.put(billId, node);
			}
		}
		return map;
	}

	public static Map<Long, BFRowLinkDownNode> loadBillLinkDownNodes(String entity, Long[] billIds, boolean onlyDirt) {
		return trees(true, entity, billIds, onlyDirt, BFRowLinkDownNode::new);
	}

	public static Map<Long, BFRowLinkUpNode> loadBillLinkUpNodes(String entity, Long[] billIds, boolean onlyDirt) {
		return trees(false, entity, billIds, onlyDirt, BFRowLinkUpNode::new);
	}

	/** The downstream trees of the bills that have targets (bill level: entryKey is not used). */
	public static List<BFRowLinkDownNode> loadLinkDownNodes(String entity, String entryKey, Long[] billIds) {
		return new ArrayList<>(loadBillLinkDownNodes(entity, billIds, false).values());
	}

	public static List<BFRowLinkUpNode> loadLinkUpNodes(String entity, String entryKey, Long[] billIds) {
		return new ArrayList<>(loadBillLinkUpNodes(entity, billIds, false).values());
	}
}
