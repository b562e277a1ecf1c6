/*
 * Stand-in for the host platform: a row holding its values with its RowMeta, so it can be
 * serialized on its own (persist) and read back.
 */
package kd.bos.algo.dataset;

import java.io.Serializable;

import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;

public abstract class AbstractRow implements Row, Serializable {

	private static final long serialVersionUID = 1L;

	private final RowMeta rowMeta;

	private final Object[] values;

	protected AbstractRow(RowMeta rowMeta, Object[] values) {
		this.rowMeta = rowMeta;
		this.values = values;
	}

	@Override
	public Object get(String field) {
		return values[rowMeta.getFieldIndex(field)];
	}

	@Override
	public Object get(int index) {
		return values[index];
	}

	/** The row detached from its DataSet; the row already holds its own values and meta. */
	public Row persist() {
		return this;
	}
}
