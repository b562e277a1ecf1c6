/*
 * Stand-in for the host platform: two DataSets joined on pairs of fields (left = right, all pairs
 * must match); finish runs the join in H2 and gives the selected fields. A name selected from one
 * list is taken from the left side when it has it, else from the right.
 */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.StringJoiner;

public class JoinDataSet {

	private final DataSet left;

	private final DataSet right;

	private final JoinType type;

	private final StringJoiner on = new StringJoiner(" and ");

	private final StringJoiner cols = new StringJoiner(", ");

	JoinDataSet(DataSet left, DataSet right, JoinType type) {
		this.left = left;
		this.right = right;
		this.type = type;
	}

	public JoinDataSet on(String leftField, String rightField) {
		on.add("a." + DataSet.quote(left.rowMeta.getField(leftField).getName()) + " = b." + DataSet.quote(right.rowMeta.getField(rightField).getName()));
		return this;
	}

	public JoinDataSet select(String[] leftFields, String[] rightFields) {
		for (String field : leftFields) {
			add("a.", left, field);
		}
		for (String field : rightFields) {
			add("b.", right, field);
		}
		return this;
	}

	public JoinDataSet select(String[] fields) {
		for (String field : fields) {
			boolean inLeft = left.rowMeta.getFieldIndex(field, false) >= 0;
			add(inLeft ? "a." : "b.", inLeft ? left : right, field);
		}
		return this;
	}

	private void add(String side, DataSet from, String field) {
		cols.add(side + DataSet.quote(from.rowMeta.getField(field).getName()) + " as " + DataSet.quote(field));
	}

	public DataSet finish() {
		return DataSet.run(t -> "select " + cols + " from " + t[0] + " a " + type + " join " + t[1] + " b on " + on, new ArrayList<>(), left, right);
	}
}
