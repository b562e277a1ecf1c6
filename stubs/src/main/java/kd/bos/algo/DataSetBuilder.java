/*
 * Stand-in for the host platform: collects rows (value arrays in the RowMeta's order) into a DataSet.
 */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.List;

public class DataSetBuilder {

	final RowMeta rowMeta;

	final List<Object[]> rows = new ArrayList<>();

	DataSetBuilder(RowMeta rowMeta) {
		this.rowMeta = rowMeta;
	}

	public DataSetBuilder append(Object[] values) {
		rows.add(values);
		return this;
	}

	public DataSet build() {
		return new DataSet(rowMeta, new ArrayList<>(rows));
	}
}
