/*
 * Stand-in for the host platform: the value types of algo fields. Each type names the H2 column type
 * its values are held in while an expression runs, and converts values to its Java type.
 */
package kd.bos.algo;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;

public enum DataType {

	StringType("VARCHAR"), LongType("BIGINT"), IntegerType("INT"), BigDecimalType("NUMERIC(38,18)"),
	BooleanType("BOOLEAN"), DateType("TIMESTAMP"), TimestampType("TIMESTAMP");

	final String sqlType;

	DataType(String sqlType) {
		this.sqlType = sqlType;
	}

	/** The type that holds values of a JDBC column type (java.sql.Types); text for any other. */
	public static DataType fromSqlType(int sqlType) {
		switch (sqlType) {
		case Types.BIGINT:
			return LongType;
		case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT:
			return IntegerType;
		case Types.NUMERIC: case Types.DECIMAL: case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
			return BigDecimalType;
		case Types.BOOLEAN: case Types.BIT:
			return BooleanType;
		case Types.DATE:
			return DateType;
		case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
			return TimestampType;
		default:
			return StringType;
		}
	}

	public static Object convertValue(DataType type, Object value) {
		if (value == null) {
			return null;
		}
		switch (type) {
		case StringType:
			return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
		case LongType:
			return value instanceof Number ? (Object) ((Number) value).longValue() : Long.valueOf(value.toString().trim());
		case IntegerType:
			return value instanceof Number ? (Object) ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
		case BigDecimalType:
			return value instanceof BigDecimal ? value : new BigDecimal(value.toString().trim());
		case BooleanType:
			if (value instanceof Number) {
				return ((Number) value).intValue() != 0;
			}
			return value instanceof Boolean ? value : "1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString());
		default:
			if (value instanceof LocalDateTime) {
				return Timestamp.valueOf((LocalDateTime) value);
			}
			return value instanceof LocalDate ? java.sql.Date.valueOf((LocalDate) value) : value;
		}
	}
}
