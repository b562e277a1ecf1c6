/*
 * Stand-in for the host platform: the filter of the rows a list shows.
 */
package kd.bos.list;

import kd.bos.orm.query.QFilter;

public class ListFilterParameter {

	private QFilter filter;

	/** The list's filter; null shows every row. */
	public QFilter getFilter() {
		return filter;
	}

	public void setFilter(QFilter filter) {
		this.filter = filter;
	}

	public void setSelectEntity(String selectEntity) {
	}
}
