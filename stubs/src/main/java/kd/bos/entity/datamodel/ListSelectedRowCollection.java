/*
 * Stand-in for the host platform: the rows picked in a list.
 */
package kd.bos.entity.datamodel;

import java.util.ArrayList;

public class ListSelectedRowCollection extends ArrayList<ListSelectedRow> {

	private static final long serialVersionUID = 1L;

	/** The bills' keys, each once, in the order picked. */
	public Object[] getPrimaryKeyValues() {
		return stream().map(ListSelectedRow::getPrimaryKeyValue).distinct().toArray();
	}
}
