/*
 * Stand-in for the host platform: runs SQL on the stand-in's one in-memory H2 database, inside the
 * transaction TX has open on this thread or else committing at once. The host's own tables come
 * from kd/bos/db/host-schema.sql; the table of each registered entity type (and of its entries) is
 * created, and widened when the type gains properties, before each statement.
 */
package kd.bos.db;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.Algo;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.Input;
import kd.bos.algo.RowMetaFactory;
import kd.bos.algo.input.CollectionInput;
import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.db.tx.TX;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.entity.property.BasedataProp;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

public class DB {

	private static final String URL = "jdbc:h2:mem:kd_standin;DB_CLOSE_DELAY=-1";

	private static final String HOST_SCHEMA = "RUNSCRIPT FROM 'classpath:/kd/bos/db/host-schema.sql'";

	/** Runs DDL and the statements outside a transaction. */
	private static Connection autoCommit;

	/** Property count of each type whose table is made. */
	private static final Map<DynamicObjectType, Integer> MADE = new IdentityHashMap<>();

	public static synchronized Connection newConnection() throws SQLException {
		if (autoCommit == null) {
			autoCommit = DriverManager.getConnection(URL);
			try (Statement st = autoCommit.createStatement()) {
				st.execute(HOST_SCHEMA);
			}
		}
		return DriverManager.getConnection(URL);
	}

	/** Set-up: empties the database; the host's tables are made anew and entity tables on next use. */
	public static synchronized void reset() {
		try {
			if (autoCommit != null) {
				try (Statement st = autoCommit.createStatement()) {
					st.execute("DROP ALL OBJECTS");
					st.execute(HOST_SCHEMA);
				}
			}
		} catch (SQLException e) {
			throw fail(e, "DROP ALL OBJECTS");
		}
		MADE.clear();
	}

	private static synchronized Connection connection() throws SQLException {
		if (autoCommit == null) {
			newConnection().close();
		}
		for (MainEntityType type : EntityMetadataCache.getRegistered()) {
			makeTable(type, null);
		}
		Connection tx = TX.current();
		return tx != null ? tx : autoCommit;
	}

	private static void makeTable(DynamicObjectType type, String parentKeyType) throws SQLException {
		if (type.getAlias() == null || Integer.valueOf(type.getProperties().size()).equals(MADE.get(type))) {
			return;
		}
		IDataEntityProperty pk = type.getPrimaryKey();
		try (Statement st = autoCommit.createStatement()) {
			st.execute("CREATE TABLE IF NOT EXISTS " + type.getAlias() + " (" + pk.getAlias() + ' ' + sqlType(pk)
					+ " PRIMARY KEY" + (parentKeyType == null ? "" : ", fid " + parentKeyType) + ')');
			for (IDataEntityProperty p : type.getProperties()) {
				if (p instanceof DynamicCollectionProperty) {
					makeTable(((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType(), sqlType(pk));
				} else {
					st.execute("ALTER TABLE " + type.getAlias() + " ADD COLUMN IF NOT EXISTS " + p.getAlias() + ' ' + sqlType(p));
				}
			}
		}
		MADE.put(type, type.getProperties().size());
		if (parentKeyType == null) {
			// the host gives each entity a table id (T_META_EntityInfo) along with its table
			TableDefine.load(type.getName(), type.getName());
		}
	}

	private static String sqlType(IDataEntityProperty p) {
		Class<?> t = p instanceof BasedataProp
				? ((BasedataProp) p).getComplexType().getPrimaryKey().getPropertyType() : p.getPropertyType();
		if (t == Long.class) {
			return "BIGINT";
		}
		if (t == Integer.class) {
			return "INT";
		}
		if (t == BigDecimal.class) {
			return "DECIMAL(38,10)";
		}
		if (t == Date.class) {
			return "TIMESTAMP";
		}
		return t == Boolean.class ? "BOOLEAN" : "VARCHAR";
	}

	/**
	 * The route argument is ignored here and in every other overload that takes one: the platform
	 * runs a statement on the database its route names, while this stub sends every statement to
	 * the same H2 connection that connection() picks.
	 */
	public static <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
			return handler.handle(rs);
		} catch (Exception e) {
			throw fail(e, sql);
		}
	}

	public static <T> T query(DBRoute route, String sql, ResultSetHandler<T> handler) {
		return query(route, sql, new Object[0], handler);
	}

	/** Set-up and stand-in use: the rows of a query, each a map from upper-case column label to value. */
	public static List<Map<String, Object>> queryRows(String sql, Object... params) {
		return query(null, sql, params, rs -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new HashMap<>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.put(md.getColumnLabel(i).toUpperCase(), fromJdbc(rs.getObject(i)));
				}
				rows.add(row);
			}
			return rows;
		});
	}

	public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
		return query(route, sql, params, rs -> {
			ResultSetMetaData md = rs.getMetaData();
			String[] names = new String[md.getColumnCount()];
			DataType[] types = new DataType[names.length];
			for (int i = 0; i < names.length; i++) {
				names[i] = md.getColumnLabel(i + 1);
				types[i] = DataType.fromSqlType(md.getColumnType(i + 1));
			}
			List<Object[]> rows = new ArrayList<>();
			while (rs.next()) {
				Object[] row = new Object[names.length];
				for (int i = 0; i < names.length; i++) {
					row[i] = fromJdbc(rs.getObject(i + 1));
				}
				rows.add(row);
			}
			return Algo.create(algoKey).createDataSet(new Input[]{new CollectionInput(RowMetaFactory.createRowMeta(names, types), rows)});
		});
	}

	public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
		return queryDataSet(algoKey, route, sql, new Object[0]);
	}

	/** Runs an update; true when it changed a row. */
	public static boolean execute(DBRoute route, String sql, Object[] params) {
		try (PreparedStatement ps = prepare(sql, params)) {
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			throw fail(e, sql);
		}
	}

	public static boolean execute(DBRoute route, String sql) {
		return execute(route, sql, new Object[0]);
	}

	public static int[] executeBatch(DBRoute route, String sql, List<Object[]> params) {
		try (PreparedStatement ps = prepare(sql, new Object[0])) {
			for (Object[] row : params) {
				bind(ps, row);
				ps.addBatch();
			}
			return ps.executeBatch();
		} catch (SQLException e) {
			throw fail(e, sql);
		}
	}

	private static PreparedStatement prepare(String sql, Object[] params) throws SQLException {
		PreparedStatement ps = connection().prepareStatement(sql);
		bind(ps, params);
		return ps;
	}

	private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
		for (int i = 0; params != null && i < params.length; i++) {
			Object v = params[i] instanceof SqlParameter ? ((SqlParameter) params[i]).getValue() : params[i];
			if (v instanceof Date && !(v instanceof java.sql.Date || v instanceof Timestamp)) {
				v = new Timestamp(((Date) v).getTime());
			} else if (v instanceof Character || v instanceof LocaleString) {
				v = v.toString();
			} else if (v instanceof DynamicObject) {
				v = ((DynamicObject) v).getPkValue();
			}
			ps.setObject(i + 1, v);
		}
	}

	/** A value read from H2 as the platform hands it on: dates as java.util.Date. */
	private static Object fromJdbc(Object v) {
		return v instanceof Date ? new Date(((Date) v).getTime()) : v;
	}

	private static KDException fail(Exception e, String sql) {
		return new KDException(e, new ErrorCode("bos.db", "%s [%s]"), e.getMessage(), sql);
	}
}
