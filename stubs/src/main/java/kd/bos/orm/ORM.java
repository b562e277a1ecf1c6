/*
 * Stand-in for the host platform: the object store over the stand-in's H2 database. An entity
 * lives in the table its type names (alias): one column per property (f + name; a reference
 * f + name + id), each entry in its own table (fentryid, fid = parent id, fseq). Queries compile
 * QFilter, select lists ("a.b", "a.b x", "a.b as x", SQL expressions over paths) and order by into SQL, joining the tables of
 * the entries and references a dotted path passes; rows come back flat, keyed by the selected
 * names. Loading reads whole objects with their entries and referenced records.
 */
package kd.bos.orm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.db.DB;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DBServiceHelper;

public class ORM {

	public static ORM create() {
		return new ORM();
	}

	/** Flat rows of the selected properties, keyed by the names as written. */
	public DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBys) {
		return query(entityName, selectFields, filters, orderBys, -1);
	}

	public DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBys, int top) {
		Select s = new Select(entityName, selectFields, filters, orderBys, top);
		DynamicObjectCollection rows = new DynamicObjectCollection(s.rowType, null);
		for (Map<String, Object> r : DB.queryRows(s.sql, s.params.toArray())) {
			DynamicObject row = new DynamicObject(s.rowType);
			for (IDataEntityProperty p : s.rowType.getProperties()) {
				row.set(p.getName(), r.get(p.getName().toUpperCase()));
			}
			rows.add(row);
		}
		return rows;
	}

	public DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys, int top) {
		Select s = new Select(entityName, selectFields, filters, orderBys, top);
		return DB.queryDataSet(algoKey, null, s.sql, s.params.toArray());
	}

	public int count(String algoKey, String entityName, QFilter[] filters) {
		return queryPrimaryKeys(entityName, filters, null, -1).size();
	}

	public boolean exists(String entityName, QFilter[] filters) {
		return !queryPrimaryKeys(entityName, filters, null, 1).isEmpty();
	}

	/** The ids of the matching records, each once, in the order asked for. */
	public List<Object> queryPrimaryKeys(String entityName, QFilter[] filters, String orderBys, int top) {
		Select s = new Select(entityName, "id", filters, orderBys, -1);
		LinkedHashSet<Object> ids = new LinkedHashSet<>();
		for (Map<String, Object> r : DB.queryRows(s.sql, s.params.toArray())) {
			if (top < 0 || ids.size() < top) {
				ids.add(r.get("ID"));
			}
		}
		return new ArrayList<>(ids);
	}

	/** Whole records with their entries and referenced records, in the order of the ids; missing ids are left out. */
	public DynamicObject[] load(Object[] ids, DynamicObjectType type) {
		Map<String, DynamicObject> loaded = new HashMap<>();
		read(type, Arrays.asList(ids), loaded);
		List<DynamicObject> list = new ArrayList<>();
		for (Object id : ids) {
			DynamicObject o = loaded.get(type.getName() + '#' + id);
			if (o != null && !list.contains(o)) {
				list.add(o);
			}
		}
		return list.toArray(new DynamicObject[0]);
	}

	public DynamicObject[] load(String entityName, QFilter[] filters, String orderBys, int top) {
		return load(queryPrimaryKeys(entityName, filters, orderBys, top).toArray(), EntityMetadataCache.getDataEntityType(entityName));
	}

	private static void read(DynamicObjectType type, Collection<Object> ids, Map<String, DynamicObject> loaded) {
		List<Object[]> refs = new ArrayList<>();
		readRows(type, type.getPrimaryKey().getAlias(), ids, null, null, refs, loaded);
		for (Object[] ref : refs) {
			BasedataProp p = (BasedataProp) ref[1];
			String key = p.getBaseEntityId() + '#' + ref[2];
			if (!loaded.containsKey(key) && EntityMetadataCache.find(p.getBaseEntityId()) != null) {
				read(p.getComplexType(), Collections.singletonList(ref[2]), loaded);
			}
			((DynamicObject) ref[0]).set(p.getName(), loaded.containsKey(key) ? loaded.get(key) : p.refOf(ref[2]));
		}
	}

	/**
	 * Reads the rows whose key column holds one of the ids, with their entries (added to the
	 * parents' collection of that name); collects the references to set.
	 */
	private static void readRows(DynamicObjectType type, String keyColumn, Collection<Object> ids, Map<Object, DynamicObject> parents,
			String collection, List<Object[]> refs, Map<String, DynamicObject> loaded) {
		if (ids.isEmpty()) {
			return;
		}
		String order = type.getProperties().containsKey("seq") ? " ORDER BY fseq" : "";
		Map<Object, DynamicObject> byPk = new LinkedHashMap<>();
		for (Map<String, Object> r : DB.queryRows("SELECT * FROM " + type.getAlias() + " WHERE " + keyColumn + " IN ("
				+ String.join(",", Collections.nCopies(ids.size(), "?")) + ')' + order, ids.toArray())) {
			DynamicObject o = new DynamicObject(type);
			for (IDataEntityProperty p : type.getProperties()) {
				Object v = r.get(p.getAlias().toUpperCase());
				if (p instanceof BasedataProp && v != null) {
					refs.add(new Object[]{o, p, v});
				} else if (!(p instanceof DynamicCollectionProperty) && v != null) {
					o.set(p.getName(), v);
				}
			}
			o.getDataEntityState().setFromDatabase(true);
			byPk.put(o.getPkValue(), o);
			if (parents == null) {
				loaded.put(type.getName() + '#' + o.getPkValue(), o);
			} else {
				parents.get(r.get("FID")).getDynamicObjectCollection(collection).add(o);
			}
		}
		for (IDataEntityProperty p : type.getProperties()) {
			if (p instanceof DynamicCollectionProperty && !byPk.isEmpty()) {
				readRows(((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType(), "fid", byPk.keySet(), byPk, p.getName(), refs, loaded);
			}
		}
	}

	/** Inserts or updates the records with their entries (rows no longer in an entry are removed); new records get ids. */
	public void save(DynamicObject[] objs) {
		inTx(() -> {
			for (DynamicObject o : objs) {
				write(o, null);
			}
			return objs.length;
		});
	}

	/** Runs the work in the transaction in progress or a new one, rolled back when the work throws. */
	private static int inTx(Supplier<Integer> work) {
		try (TXHandle tx = TX.required()) {
			try {
				return work.get();
			} catch (RuntimeException e) {
				tx.markRollback();
				throw e;
			}
		}
	}

	private static void write(DynamicObject o, Object parentPk) {
		DynamicObjectType type = o.getDynamicObjectType();
		IDataEntityProperty pk = type.getPrimaryKey();
		Object id = o.getPkValue();
		if (id == null || "".equals(id) || id instanceof Number && ((Number) id).longValue() == 0) {
			long newId = DBServiceHelper.genGlobalLongId();
			o.set(pk.getName(), pk.getPropertyType() == String.class ? String.valueOf(newId) : (Object) newId);
		}
		List<String> cols = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		if (parentPk != null) {
			cols.add("fid");
			values.add(parentPk);
		}
		for (IDataEntityProperty p : type.getProperties()) {
			if (!(p instanceof DynamicCollectionProperty)) {
				cols.add(p.getAlias());
				values.add(column(o.get(p.getName()), p.getPropertyType()));
			}
		}
		DB.execute(null, "MERGE INTO " + type.getAlias() + " (" + String.join(",", cols) + ") KEY (" + pk.getAlias()
				+ ") VALUES (" + String.join(",", Collections.nCopies(cols.size(), "?")) + ')', values.toArray());
		removeEntries(type, o.getPkValue());
		for (IDataEntityProperty p : type.getProperties()) {
			if (p instanceof DynamicCollectionProperty) {
				DynamicObjectCollection rows = o.getDynamicObjectCollection(p.getName());
				for (int i = 0; i < rows.size(); i++) {
					if (rows.get(i).containsProperty("seq") && rows.get(i).getInt("seq") <= 0) {
						rows.get(i).set("seq", i + 1);
					}
					write(rows.get(i), o.getPkValue());
				}
			}
		}
		o.getDataEntityState().setFromDatabase(true);
	}

	/** A property value as its column holds it: references as their ids, flags as booleans. */
	private static Object column(Object v, Class<?> type) {
		if (v instanceof DynamicObject) {
			return ((DynamicObject) v).getPkValue();
		}
		if (type == Boolean.class && v != null && !(v instanceof Boolean)) {
			return "1".equals(v.toString().trim()) || "true".equalsIgnoreCase(v.toString().trim());
		}
		if (type == String.class && v instanceof Boolean) {
			return (Boolean) v ? "1" : "0";
		}
		return v instanceof String && ((String) v).trim().isEmpty() && type != String.class ? null : v;
	}

	private static void removeEntries(DynamicObjectType type, Object pk) {
		for (IDataEntityProperty p : type.getProperties()) {
			if (p instanceof DynamicCollectionProperty) {
				DynamicObjectType item = ((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType();
				for (Map<String, Object> r : DB.queryRows("SELECT fentryid FROM " + item.getAlias() + " WHERE fid = ?", pk)) {
					removeEntries(item, r.get("FENTRYID"));
				}
				DB.execute(null, "DELETE FROM " + item.getAlias() + " WHERE fid = ?", new Object[]{pk});
			}
		}
	}

	/** Deletes the records of those ids with their entries; gives how many were deleted. */
	public int delete(DynamicObjectType type, Object[] ids) {
		return inTx(() -> {
			int n = 0;
			for (Object id : ids) {
				removeEntries(type, id);
				n += DB.execute(null, "DELETE FROM " + type.getAlias() + " WHERE " + type.getPrimaryKey().getAlias() + " = ?", new Object[]{id}) ? 1 : 0;
			}
			return n;
		});
	}

	/** A query compiled to SQL: select list, joins for the dotted paths, where, order by and top. */
	private static final class Select {

		final MainEntityType root;

		final StringBuilder from;

		final Map<String, String> joins = new HashMap<>();

		final List<Object> params = new ArrayList<>();

		final DynamicObjectType rowType;

		final String sql;

		Select(String entityName, String selectFields, QFilter[] filters, String orderBys, int top) {
			root = EntityMetadataCache.getDataEntityType(entityName);
			from = new StringBuilder(root.getAlias()).append(" t0");
			rowType = new DynamicObjectType(entityName);
			List<String> cols = new ArrayList<>();
			for (String item : selectFields.split(",")) {
				String[] words = item.trim().split("\\s+");
				if (words[0].isEmpty()) {
					continue;
				}
				String name = words[words.length - 1];
				boolean expression = words[0].contains("(") || words.length > 3 || words.length == 3 && !"as".equalsIgnoreCase(words[1]);
				Object[] c = expression ? expression(item.trim(), name) : resolve(words[0]);
				if (!rowType.getProperties().containsKey(name)) {
					IDataEntityProperty p = (IDataEntityProperty) c[1];
					rowType.registerProperty(new DynamicProperty(name, p instanceof BasedataProp
							? ((BasedataProp) p).getComplexType().getPrimaryKey().getPropertyType() : p.getPropertyType()));
					cols.add(c[0] + " AS \"" + name + '"');
				}
			}
			List<String> where = new ArrayList<>();
			for (QFilter f : filters == null ? new QFilter[0] : filters) {
				if (f != null) {
					where.add('(' + f.toSql(path -> (String) resolve(path)[0], params) + ')');
				}
			}
			List<String> order = new ArrayList<>();
			for (String item : orderBys == null ? new String[0] : orderBys.split(",")) {
				String[] words = item.trim().split("\\s+");
				if (!words[0].isEmpty()) {
					order.add(resolve(words[0])[0] + (words.length > 1 ? " " + words[1] : ""));
				}
			}
			sql = "SELECT " + String.join(", ", cols) + " FROM " + from + (where.isEmpty() ? "" : " WHERE " + String.join(" AND ", where))
					+ (order.isEmpty() ? "" : " ORDER BY " + String.join(", ", order)) + (top > 0 ? " LIMIT " + top : "");
		}

		/** The SQL column of a property path and the property it ends on. */
		Object[] resolve(String path) {
			String[] parts = path.trim().split("\\.");
			DynamicObjectType type = root;
			String alias = "t0";
			String prefix = "";
			for (int i = 0; ; i++) {
				IDataEntityProperty p = type.getProperties().get(parts[i]);
				if (p == null && parts[i].endsWith("_id")) {
					p = type.getProperties().get(parts[i].substring(0, parts[i].length() - 3));
				}
				if (p == null) {
					throw new IllegalArgumentException(type.getName() + " has no property " + parts[i] + " (" + path + ')');
				}
				boolean last = i == parts.length - 1;
				prefix += '.' + parts[i];
				if (p instanceof DynamicCollectionProperty) {
					DynamicObjectType item = ((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType();
					alias = join(prefix, item.getAlias() + " %s ON %s.fid = " + alias + '.' + type.getPrimaryKey().getAlias());
					type = item;
					if (last) {
						return new Object[]{alias + '.' + type.getPrimaryKey().getAlias(), type.getPrimaryKey()};
					}
				} else if (p instanceof BasedataProp && !last && !(i == parts.length - 2 && "id".equalsIgnoreCase(parts[i + 1]))) {
					DynamicObjectType ref = ((BasedataProp) p).getComplexType();
					alias = join(prefix, ref.getAlias() + " %s ON %s." + ref.getPrimaryKey().getAlias() + " = " + alias + '.' + p.getAlias());
					type = ref;
				} else {
					return new Object[]{alias + '.' + p.getAlias(), p};
				}
			}
		}

		/** A select item that is an expression ("case when ... end [as] x"): its property paths become columns. */
		private Object[] expression(String item, String name) {
			String[] parts = item.substring(0, item.length() - name.length()).trim().replaceAll("(?i)\\s+as$", "").split("'", -1);
			for (int i = 0; i < parts.length; i += 2) {
				Matcher m = Pattern.compile("[A-Za-z_][\\w.]*").matcher(parts[i]);
				StringBuilder sb = new StringBuilder();
				while (m.find()) {
					boolean path = root.getProperties().get(m.group().split("\\.")[0]) != null;
					m.appendReplacement(sb, Matcher.quoteReplacement(path ? (String) resolve(m.group())[0] : m.group()));
				}
				parts[i] = m.appendTail(sb).toString();
			}
			return new Object[]{String.join("'", parts), new DynamicProperty(name, Object.class)};
		}

		private String join(String prefix, String table) {
			return joins.computeIfAbsent(prefix, k -> {
				String alias = "t" + (joins.size() + 1);
				from.append(" LEFT JOIN ").append(String.format(table, alias, alias));
				return alias;
			});
		}
	}
}
