/*
 * Stand-in for the host platform: creates algo DataSets and their builders, and keeps the cached
 * DataSets of the process by cache id.
 */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Algo {

	static final Map<String, CachedDataSet> CACHE = new ConcurrentHashMap<>();

	/** The key only labels the caller's context. */
	public static Algo create(String key) {
		return new Algo();
	}

	/** The rows of all inputs in order, with the first input's RowMeta. */
	public DataSet createDataSet(Input[] inputs) {
		List<Object[]> rows = new ArrayList<>();
		for (Input input : inputs) {
			rows.addAll(input.getRows());
		}
		return new DataSet(inputs[0].getRowMeta(), rows);
	}

	public DataSetBuilder createDataSetBuilder(RowMeta rowMeta) {
		return new DataSetBuilder(rowMeta);
	}

	public CachedDataSet.Builder createCachedDataSetBuilder(RowMeta rowMeta, CacheHint hint) {
		return new CachedDataSet.Builder(rowMeta, hint);
	}

	/** The DataSet cached under the id; AlgoException when none is or it has expired. */
	public static CachedDataSet getCacheDataSet(String cacheId) {
		CachedDataSet ds = cacheId == null ? null : CACHE.get(cacheId);
		if (ds == null || ds.expiresAt < System.currentTimeMillis()) {
			throw new AlgoException("Cached DataSet not found: " + cacheId);
		}
		return new CachedDataSet(ds.rowMeta, ds.rows, ds.expiresAt);
	}
}
