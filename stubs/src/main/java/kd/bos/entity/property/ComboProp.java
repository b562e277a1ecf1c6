/*
 * Stand-in for the host platform: a drop-down field with its value items.
 */
package kd.bos.entity.property;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.ValueMapItem;

public class ComboProp extends DynamicProperty {

	private static final long serialVersionUID = 1L;

	private List<ValueMapItem> comboItems = new ArrayList<>();

	public ComboProp(String name) {
		super(name, String.class);
	}

	public List<ValueMapItem> getComboItems() {
		return comboItems;
	}

	public void setComboItems(List<ValueMapItem> comboItems) {
		this.comboItems = comboItems;
	}
}
