/*
 * Stand-in for the host platform: an in-memory algo DataSet, rows with a RowMeta read once like an
 * iterator (isEmpty and getRowMeta read nothing). An operation works on the rows not yet read and
 * gives a new DataSet. Expressions are SQL: the rows are put in a table of a private in-memory H2
 * database and the statement runs there; field names in an expression are quoted for H2 and the
 * names of a parameter map become bound parameters (a collection binds each of its values).
 * openCount tells how many data sets are not closed yet.
 */
package kd.bos.algo;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.algo.dataset.AbstractRow;

public class DataSet implements Iterable<Row>, Iterator<Row>, AutoCloseable {

	private static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"|(?<![\\w.])[A-Za-z_][\\w.]*+(?!\\s*\\()");

	private static final AtomicLong TABLES = new AtomicLong();

	private static Connection connection;

	private static final AtomicLong OPEN = new AtomicLong();

	final RowMeta rowMeta;

	final List<Object[]> rows;

	private int next;

	private boolean closed;

	DataSet(RowMeta rowMeta, List<Object[]> rows) {
		this.rowMeta = rowMeta;
		this.rows = rows;
		OPEN.incrementAndGet();
	}

	/** Stand-in only: how many data sets were made and not yet closed, so a test can see one left open. */
	public static long openCount() {
		return OPEN.get();
	}

	public RowMeta getRowMeta() {
		return rowMeta;
	}

	@Override
	public Iterator<Row> iterator() {
		return this;
	}

	@Override
	public boolean hasNext() {
		return next < rows.size();
	}

	@Override
	public Row next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return new MemRow(rowMeta, rows.get(next++));
	}

	public boolean isEmpty() {
		return !hasNext();
	}

	@Override
	public void close() {
		next = rows.size();
		if (!closed) {
			closed = true;
			OPEN.decrementAndGet();
		}
	}

	/** The rows not yet read, as a new DataSet; this one is left as it is. */
	public DataSet copy() {
		return new DataSet(rowMeta, new ArrayList<>(rest()));
	}

	public DataSet select(String fields) {
		List<Object> args = new ArrayList<>();
		String sql = "select " + sql(fields, null, args) + " from ";
		return run(t -> sql + t[0], args, this);
	}

	public DataSet filter(String expr) {
		return filter(expr, null);
	}

	public DataSet filter(String expr, Map<String, Object> params) {
		List<Object> args = new ArrayList<>();
		String where = sql(expr, params, args);
		return run(t -> "select * from " + t[0] + " where " + where, args, this);
	}

	public DataSet addFields(String[] exprs, String[] aliases) {
		List<Object> args = new ArrayList<>();
		StringBuilder cols = new StringBuilder("select *");
		for (int i = 0; i < exprs.length; i++) {
			cols.append(", (").append(sql(exprs[i], null, args)).append(") as ").append(quote(aliases[i]));
		}
		return run(t -> cols + " from " + t[0], args, this);
	}

	public DataSet updateField(String field, String expr) {
		List<Object> args = new ArrayList<>();
		StringJoiner cols = new StringJoiner(", ");
		for (String name : rowMeta.getFieldNames()) {
			cols.add(name.equalsIgnoreCase(field) ? "(" + sql(expr, null, args) + ") as " + quote(name) : quote(name));
		}
		return run(t -> "select " + cols + " from " + t[0], args, this);
	}

	public GroupbyDataSet groupBy(String... fields) {
		return new GroupbyDataSet(this, fields);
	}

	public JoinDataSet join(DataSet right) {
		return join(right, JoinType.INNER);
	}

	public JoinDataSet join(DataSet right, JoinType type) {
		return new JoinDataSet(this, right, type);
	}

	public JoinDataSet leftJoin(DataSet right) {
		return join(right, JoinType.LEFT);
	}

	/** The rows of both, this one's first, duplicates kept. */
	public DataSet union(DataSet other) {
		List<Object[]> all = new ArrayList<>(rest());
		all.addAll(other.rest());
		return new DataSet(rowMeta, all);
	}

	public DataSet distinct() {
		return run(t -> "select distinct * from " + t[0], Collections.emptyList(), this);
	}

	public DataSet orderBy(String[] fields) {
		List<Object> args = new ArrayList<>();
		StringJoiner order = new StringJoiner(", ");
		for (String field : fields) {
			order.add(sql(field, null, args));
		}
		return run(t -> "select * from " + t[0] + " order by " + order, args, this);
	}

	public DataSet top(int n) {
		List<Object[]> rest = rest();
		return new DataSet(rowMeta, new ArrayList<>(rest.subList(0, Math.min(n, rest.size()))));
	}

	List<Object[]> rest() {
		return rows.subList(next, rows.size());
	}

	/** The expression for H2: this DataSet's field names quoted, parameter names bound to their values in args. */
	String sql(String expr, Map<String, Object> params, List<Object> args) {
		Matcher m = TOKEN.matcher(expr);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			String token = m.group();
			String repl = token;
			if (params != null && params.containsKey(token)) {
				Object value = params.get(token);
				if (value instanceof Collection) {
					args.addAll((Collection<?>) value);
					repl = "(" + String.join(",", Collections.nCopies(((Collection<?>) value).size(), "?")) + ")";
				} else {
					args.add(value);
					repl = "?";
				}
			} else if (rowMeta.getFieldIndex(token, false) >= 0) {
				repl = quote(rowMeta.getField(token).getName());
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(repl));
		}
		return m.appendTail(sb).toString();
	}

	static String quote(String name) {
		return '"' + name.trim().replace("\"", "\"\"") + '"';
	}

	/**
	 * Loads the unread rows of each input into a new table, runs the statement the table names give
	 * and reads its result: a field keeps the type of an input field of the same name and column type.
	 */
	static synchronized DataSet run(Function<String[], String> statement, List<Object> args, DataSet... inputs) {
		String[] tables = new String[inputs.length];
		try {
			if (connection == null) {
				connection = DriverManager.getConnection("jdbc:h2:mem:kd_algo;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
			}
			for (int i = 0; i < inputs.length; i++) {
				tables[i] = load(inputs[i]);
			}
			try (PreparedStatement ps = connection.prepareStatement(statement.apply(tables))) {
				for (int i = 0; i < args.size(); i++) {
					ps.setObject(i + 1, args.get(i));
				}
				try (ResultSet rs = ps.executeQuery()) {
					ResultSetMetaData md = rs.getMetaData();
					Field[] fields = new Field[md.getColumnCount()];
					for (int i = 0; i < fields.length; i++) {
						String name = md.getColumnLabel(i + 1);
						DataType type = DataType.fromSqlType(md.getColumnType(i + 1));
						for (DataSet input : inputs) {
							int k = input.rowMeta.getFieldIndex(name, false);
							if (k >= 0 && input.rowMeta.getField(k).getDataType().sqlType.equals(type.sqlType)) {
								type = input.rowMeta.getField(k).getDataType();
							}
						}
						fields[i] = new Field(name, type);
					}
					List<Object[]> rows = new ArrayList<>();
					while (rs.next()) {
						Object[] values = new Object[fields.length];
						for (int i = 0; i < fields.length; i++) {
							values[i] = DataType.convertValue(fields[i].getDataType(), rs.getObject(i + 1));
							if (values[i] instanceof BigDecimal) {
								BigDecimal b = ((BigDecimal) values[i]).stripTrailingZeros();
								values[i] = b.scale() < 0 ? b.setScale(0) : b;
							}
						}
						rows.add(values);
					}
					return new DataSet(new RowMeta(fields), rows);
				}
			}
		} catch (SQLException e) {
			throw new AlgoException(e.getMessage());
		} finally {
			try (Statement st = connection.createStatement()) {
				for (String table : tables) {
					if (table != null) {
						st.execute("drop table " + table);
					}
				}
			} catch (SQLException | NullPointerException e) {
				// nothing was set up
			}
		}
	}

	private static String load(DataSet input) throws SQLException {
		String table = "T" + TABLES.incrementAndGet();
		Field[] fields = input.rowMeta.getFields();
		StringJoiner cols = new StringJoiner(", ");
		StringJoiner marks = new StringJoiner(", ");
		for (Field field : fields) {
			cols.add(quote(field.getName()) + " " + field.getDataType().sqlType);
			marks.add("?");
		}
		try (Statement st = connection.createStatement()) {
			st.execute("create table " + table + "(" + cols + ")");
		}
		try (PreparedStatement ps = connection.prepareStatement("insert into " + table + " values(" + marks + ")")) {
			for (Object[] row : input.rest()) {
				for (int i = 0; i < fields.length; i++) {
					ps.setObject(i + 1, DataType.convertValue(fields[i].getDataType(), row[i]));
				}
				ps.addBatch();
			}
			ps.executeBatch();
		}
		return table;
	}

	private static final class MemRow extends AbstractRow {

		private static final long serialVersionUID = 1L;

		MemRow(RowMeta rowMeta, Object[] values) {
			super(rowMeta, values);
		}
	}
}
