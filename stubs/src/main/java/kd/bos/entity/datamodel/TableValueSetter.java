/*
 * Stand-in for the host platform: values for new entry rows, a column of values per field (row i
 * takes the i-th value of each field).
 */
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableValueSetter {

	private final Map<String, List<Object>> columns = new LinkedHashMap<>();

	/** Appends the values to the field's column. */
	public void addField(String field, Object... values) {
		columns.computeIfAbsent(field, k -> new ArrayList<>()).addAll(Arrays.asList(values));
	}

	public int getCount() {
		return columns.values().stream().mapToInt(List::size).max().orElse(0);
	}

	Map<String, List<Object>> getColumns() {
		return columns;
	}
}
