/*
 * Stand-in for the host platform: the fields of an algo DataSet's rows. Fields are found by name
 * ignoring case, as SQL result names are.
 */
package kd.bos.algo;

import java.io.Serializable;

public class RowMeta implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Field[] fields;

	public RowMeta(Field[] fields) {
		this.fields = fields;
	}

	public Field[] getFields() {
		return fields;
	}

	public String[] getFieldNames() {
		String[] names = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			names[i] = fields[i].getName();
		}
		return names;
	}

	public Field getField(int index) {
		return fields[index];
	}

	public Field getField(String name) {
		return fields[getFieldIndex(name)];
	}

	public int getFieldIndex(String name) {
		return getFieldIndex(name, true);
	}

	/** The index of the field named so (ignoring case); -1, or AlgoException when failIfMissing, if none is. */
	public int getFieldIndex(String name, boolean failIfMissing) {
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getName().equalsIgnoreCase(name)) {
				return i;
			}
		}
		if (failIfMissing) {
			throw new AlgoException("Field not found: " + name);
		}
		return -1;
	}
}
