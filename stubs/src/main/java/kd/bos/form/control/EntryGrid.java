/*
 * Stand-in for the host platform: the grid of an entry; keeps the cell styles it was given.
 */
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.report.CellStyle;

public class EntryGrid extends Control {

	private final List<CellStyle> cellStyles = new ArrayList<>();

	public EntryGrid(String key) {
		super(key);
	}

	public void setCellStyle(List<CellStyle> styles) {
		cellStyles.addAll(styles);
	}

	/** Every cell style set so far. */
	public List<CellStyle> getCellStyles() {
		return cellStyles;
	}
}
