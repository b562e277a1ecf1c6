/*
 * Stand-in for the host platform: the filter and the selected entry of the rows a list shows.
 */
package kd.bos.list;

public class ListFilterParameter {

	private Object filter;

	private String selectEntity;

	/** The list's filter (a QFilter); null shows every row. */
	public Object getFilter() {
		return filter;
	}

	public void setFilter(Object filter) {
		this.filter = filter;
	}

	public String getSelectEntity() {
		return selectEntity;
	}

	public void setSelectEntity(String selectEntity) {
		this.selectEntity = selectEntity;
	}
}
