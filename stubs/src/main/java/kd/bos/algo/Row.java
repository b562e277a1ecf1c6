/*
 * Stand-in for the host platform: one row of an algo DataSet. Values are read by field name
 * (ignoring case) or index; the typed getters convert as DataType.convertValue does.
 */
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Date;

public interface Row {

	Object get(String field);

	Object get(int index);

	default String getString(String field) {
		return (String) DataType.convertValue(DataType.StringType, get(field));
	}

	default Long getLong(String field) {
		return (Long) DataType.convertValue(DataType.LongType, get(field));
	}

	default Integer getInteger(String field) {
		return (Integer) DataType.convertValue(DataType.IntegerType, get(field));
	}

	default BigDecimal getBigDecimal(String field) {
		return (BigDecimal) DataType.convertValue(DataType.BigDecimalType, get(field));
	}

	default Boolean getBoolean(String field) {
		return (Boolean) DataType.convertValue(DataType.BooleanType, get(field));
	}

	default Date getDate(String field) {
		return (Date) DataType.convertValue(DataType.DateType, get(field));
	}
}
