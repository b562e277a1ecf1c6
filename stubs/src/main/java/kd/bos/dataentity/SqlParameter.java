/*
 * Stand-in for the host platform: a bound SQL parameter with its name; the stand-in's DB binds
 * its value by position.
 */
package kd.bos.dataentity;

import java.io.Serializable;

public class SqlParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final Object value;

	public SqlParameter(String name, int dbType, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
