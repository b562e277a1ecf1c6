/*
 * Stand-in for the host platform: the table of an entity or of one of its entries, with its id.
 * The host keeps them in T_META_EntityInfo (FEntityNumber, FEntityKey the entry key or, for the
 * head, the entity number, FTableId and FId its text); load gives a table an id when first asked.
 */
package kd.bos.entity.botp.runtime;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.servicehelper.DBServiceHelper;

public class TableDefine implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String SELECT = "select FEntityNumber, FEntityKey, FTableId from T_META_EntityInfo where ";

	private String entityNumber;

	private String entityKey;

	private Long tableId;

	/** The table of that id, or null. */
	public static TableDefine load(Long tableId) {
		return DB.query(DBRoute.meta, SELECT + "FTableId = ?", new Object[]{tableId}, TableDefine::read);
	}

	/** The table of the entity's entry (the entity number for its head). */
	public static TableDefine load(String entityNumber, String entityKey) {
		Object[] key = {entityNumber, entityKey};
		String where = "FEntityNumber = ? and FEntityKey = ?";
		TableDefine table = DB.query(DBRoute.meta, SELECT + where, key, TableDefine::read);
		if (table == null) {
			long tableId = DBServiceHelper.genGlobalLongId();
			DB.execute(DBRoute.meta, "insert into T_META_EntityInfo (FId, FEntityNumber, FEntityKey, FTableId)"
					+ " values (?, ?, ?, ?)", new Object[]{String.valueOf(tableId), entityNumber, entityKey, tableId});
			table = DB.query(DBRoute.meta, SELECT + where, key, TableDefine::read);
		}
		return table;
	}

	private static TableDefine read(ResultSet rs) throws SQLException {
		if (!rs.next()) {
			return null;
		}
		TableDefine table = new TableDefine();
		table.setEntityNumber(rs.getString("FEntityNumber"));
		table.setEntityKey(rs.getString("FEntityKey"));
		table.setTableId(rs.getLong("FTableId"));
		return table;
	}

	public String getEntityNumber() {
		return entityNumber;
	}

	public void setEntityNumber(String entityNumber) {
		this.entityNumber = entityNumber;
	}

	public String getEntityKey() {
		return entityKey;
	}

	public void setEntityKey(String entityKey) {
		this.entityKey = entityKey;
	}

	public Long getTableId() {
		return tableId;
	}

	public void setTableId(Long tableId) {
		this.tableId = tableId;
	}
}
