/*
 * Stand-in for the host platform: a query condition on an entity's properties ("entry.amount",
 * "org.number" follow entries and references). and / or change the filter they are called on and
 * combine left to right, so A.and(B).or(C.and(D)) means (A and B) or (C and D). The stand-in's ORM
 * turns it into SQL through toSql.
 */
package kd.bos.orm.query;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;

public class QFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String property;

	/** Null for an expression given as text (QFilter.of). */
	private final String cp;

	private final Object value;

	/** Each entry: "AND" or "OR" and the filter joined. */
	private final List<Object[]> nests = new ArrayList<>();

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp.trim().toLowerCase(Locale.ROOT);
		this.value = value;
	}

	private QFilter(String expression, Object[] params) {
		this.property = expression;
		this.cp = null;
		this.value = params;
	}

	/** A condition written as SQL text, with ? for the parameters. */
	public static QFilter of(String expression, Object... params) {
		return new QFilter(expression, params);
	}

	public QFilter and(QFilter filter) {
		if (filter != null) {
			nests.add(new Object[]{"AND", filter});
		}
		return this;
	}

	public QFilter and(String property, String cp, Object value) {
		return and(new QFilter(property, cp, value));
	}

	public QFilter or(QFilter filter) {
		if (filter != null) {
			nests.add(new Object[]{"OR", filter});
		}
		return this;
	}

	public QFilter or(String property, String cp, Object value) {
		return or(new QFilter(property, cp, value));
	}

	public QFilter[] toArray() {
		return new QFilter[]{this};
	}

	public String getProperty() {
		return property;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * The condition as SQL: column gives the SQL column of a property path, and the values are
	 * appended to params in the order of their ? marks.
	 */
	public String toSql(Function<String, String> column, List<Object> params) {
		StringBuilder sql = new StringBuilder(condition(column, params));
		for (Object[] nest : nests) {
			sql.insert(0, '(').append(") ").append(nest[0]).append(" (")
					.append(((QFilter) nest[1]).toSql(column, params)).append(')');
		}
		return sql.toString();
	}

	private String condition(Function<String, String> column, List<Object> params) {
		if (cp == null) {
			params.addAll(Arrays.asList((Object[]) value));
			return property;
		}
		String col = column.apply(property);
		switch (cp) {
			case "is null":
			case "is not null":
				return col + ' ' + cp;
			case "in":
			case "not in":
				List<Object> values = values(value);
				if (values.isEmpty()) {
					return "in".equals(cp) ? "1=0" : "1=1";
				}
				values.forEach(v -> params.add(plain(v)));
				return col + ' ' + cp + " (" + String.join(",", Collections.nCopies(values.size(), "?")) + ')';
			case "=":
			case "!=":
			case "<>":
				if (value == null) {
					return col + ("=".equals(cp) ? " is null" : " is not null");
				}
				params.add(plain(value));
				return col + ("=".equals(cp) ? " = ?" : " <> ?");
			case ">":
			case ">=":
			case "<":
			case "<=":
			case "like":
			case "not like":
				params.add(plain(value));
				return col + ' ' + cp + " ?";
			default:
				throw new UnsupportedOperationException("QFilter operator " + cp);
		}
	}

	private static List<Object> values(Object value) {
		if (value instanceof Collection) {
			return new ArrayList<>((Collection<?>) value);
		}
		List<Object> list = new ArrayList<>();
		if (value != null && value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				list.add(Array.get(value, i));
			}
		} else {
			list.add(value);
		}
		return list;
	}

	private static Object plain(Object v) {
		return v instanceof DynamicObject ? ((DynamicObject) v).getPkValue() : v;
	}

	public String toSerializedString() {
		return SerializationUtils.serializeToBase64(this);
	}

	public static QFilter fromSerializedString(String serialized) {
		return (QFilter) SerializationUtils.deSerializeFromBase64(serialized);
	}

	@Override
	public String toString() {
		List<Object> params = new ArrayList<>();
		String sql = toSql(p -> p, params);
		for (Object p : params) {
			sql = sql.replaceFirst("\\?", java.util.regex.Matcher.quoteReplacement(p instanceof String ? "'" + p + "'" : String.valueOf(p)));
		}
		return sql;
	}
}
