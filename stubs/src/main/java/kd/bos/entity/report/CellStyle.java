/*
 * Stand-in for the host platform: the style of one grid cell (field, row, back colour).
 */
package kd.bos.entity.report;

public class CellStyle {

	private String fieldKey;

	private int row;

	private String backColor;

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public String getBackColor() {
		return backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}
}
