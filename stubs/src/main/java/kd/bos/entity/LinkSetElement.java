/*
 * Stand-in for the host platform: where the links to a target entity's bills are kept: its tracker
 * table (alias + "_tc") and its link table (alias + "_lk"), created on first use.
 */
package kd.bos.entity;

import java.util.Collections;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class LinkSetElement {

	private final String trackerTable;

	private final List<LinkSetItemElement> items;

	public LinkSetElement(String trackerTable, List<LinkSetItemElement> items) {
		this.trackerTable = trackerTable;
		this.items = items;
	}

	/** The link set of the entity, its tables created when missing. */
	public static LinkSetElement of(MainEntityType type) {
		String tc = type.getAlias() + "_tc";
		String lk = type.getAlias() + "_lk";
		DB.execute(DBRoute.basedata, "create table if not exists " + tc + " (FID bigint, FTBillId bigint,"
				+ " FTTableId bigint, FTId bigint, FSBillId bigint, FSTableId bigint, FSId bigint)", new Object[0]);
		DB.execute(DBRoute.basedata, "create table if not exists " + lk + " (FId bigint, FPKId bigint, FSeq int,"
				+ " FSTableId bigint, FSBillId bigint, FSId bigint)", new Object[0]);
		return new LinkSetElement(tc, Collections.singletonList(new LinkSetItemElement(lk)));
	}

	public String getTrackerTable() {
		return trackerTable;
	}

	public List<LinkSetItemElement> getItems() {
		return items;
	}
}
