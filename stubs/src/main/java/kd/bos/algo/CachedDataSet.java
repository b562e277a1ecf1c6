/*
 * Stand-in for the host platform: a DataSet kept in the process under its CacheHint's id until the
 * hint's timeout passes; Algo.getCacheDataSet hands out a fresh one over the same rows.
 */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.List;

public class CachedDataSet extends DataSet {

	final long expiresAt;

	CachedDataSet(RowMeta rowMeta, List<Object[]> rows, long expiresAt) {
		super(rowMeta, rows);
		this.expiresAt = expiresAt;
	}

	public static class Builder extends DataSetBuilder {

		private final CacheHint hint;

		Builder(RowMeta rowMeta, CacheHint hint) {
			super(rowMeta);
			this.hint = hint;
		}

		/** Appends the row's values of this builder's fields, found by name. */
		public Builder append(Row row) {
			Field[] fields = rowMeta.getFields();
			Object[] values = new Object[fields.length];
			for (int i = 0; i < fields.length; i++) {
				values[i] = row.get(fields[i].getName());
			}
			append(values);
			return this;
		}

		@Override
		public CachedDataSet build() {
			long expiresAt = hint.getTimeout() > 0 ? System.currentTimeMillis() + hint.getTimeout() : Long.MAX_VALUE;
			CachedDataSet ds = new CachedDataSet(rowMeta, new ArrayList<>(rows), expiresAt);
			if (hint.getCacheId() != null) {
				Algo.CACHE.put(hint.getCacheId(), ds);
			}
			return new CachedDataSet(rowMeta, ds.rows, expiresAt);
		}
	}
}
