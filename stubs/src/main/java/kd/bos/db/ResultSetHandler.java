/*
 * Stand-in for the host platform: reads the rows of a query run by DB.query.
 */
package kd.bos.db;

import java.sql.ResultSet;

@FunctionalInterface
public interface ResultSetHandler<T> {

	T handle(ResultSet rs) throws Exception;
}
