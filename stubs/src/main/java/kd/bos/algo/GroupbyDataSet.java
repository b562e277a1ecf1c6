/*
 * Stand-in for the host platform: a DataSet grouped by some fields with the aggregates asked for;
 * finish runs it in H2. An aggregate keeps its field's name and type. Without
 * group fields all rows make one group, and no rows make none.
 */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.StringJoiner;

public class GroupbyDataSet {

	private final DataSet source;

	private final String[] fields;

	private final StringJoiner aggregates = new StringJoiner(", ");

	GroupbyDataSet(DataSet source, String[] fields) {
		this.source = source;
		this.fields = fields;
	}

	public GroupbyDataSet sum(String field) {
		return aggregate("sum", field);
	}

	private GroupbyDataSet aggregate(String function, String field) {
		Field f = source.rowMeta.getField(field);
		aggregates.add("cast(" + function + "(" + DataSet.quote(f.getName()) + ") as " + f.getDataType().sqlType + ") as " + DataSet.quote(field));
		return this;
	}

	public DataSet finish() {
		StringJoiner keys = new StringJoiner(", ");
		for (String field : fields) {
			keys.add(source.sql(field, null, new ArrayList<>()));
		}
		StringJoiner cols = new StringJoiner(", ");
		cols.merge(keys).merge(aggregates);
		String tail = fields.length == 0 ? " having count(*) > 0" : " group by " + keys;
		return DataSet.run(t -> "select " + cols + " from " + t[0] + tail, new ArrayList<>(), source);
	}
}
