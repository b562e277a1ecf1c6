/*
 * Stand-in for the host platform: the data of a form over one bill object. It keeps the
 * data-changed flag (set by every write and row change) and the names of fields whose change event
 * fired (writes outside beginInit/endInit), so a caller reads both back.
 */
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.MainEntityType;

public abstract class AbstractFormDataModel implements IDataModel {

	protected DynamicObject dataEntity;

	private int initDepth;

	private boolean dataChanged;

	private final List<String> changeEvents = new ArrayList<>();

	protected AbstractFormDataModel(DynamicObject dataEntity) {
		this.dataEntity = dataEntity;
	}

	@Override
	public DynamicObject getDataEntity() {
		return dataEntity;
	}

	@Override
	public MainEntityType getDataEntityType() {
		return (MainEntityType) dataEntity.getDataEntityType();
	}

	@Override
	public IDataEntityProperty getProperty(String name) {
		return getDataEntityType().findProperty(name);
	}

	@Override
	public Object getValue(String name) {
		return getValue(name, 0);
	}

	@Override
	public Object getValue(String name, int row) {
		return rowOf(name, row, 0).get(name);
	}

	@Override
	public void setValue(String name, Object value) {
		setValue(name, value, 0);
	}

	@Override
	public void setValue(String name, Object value, int row) {
		setValue(name, value, row, 0);
	}

	@Override
	public void setValue(String name, Object value, int row, int parentRow) {
		rowOf(name, row, parentRow).set(name, value);
		dataChanged = true;
		if (initDepth == 0) {
			changeEvents.add(name);
		}
	}

	/** The header when it has the field, else the row of the entry (or sub-entry) that has it. */
	private DynamicObject rowOf(String name, int row, int parentRow) {
		DynamicObjectType type = dataEntity.getDynamicObjectType();
		if (type.getProperty(name) != null || name.contains(".")) {
			return dataEntity;
		}
		for (IDataEntityProperty p : type.getProperties()) {
			if (p instanceof DynamicCollectionProperty) {
				DynamicObjectType item = ((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType();
				if (item.getProperty(name) != null) {
					return dataEntity.getDynamicObjectCollection(p.getName()).get(row);
				}
				for (IDataEntityProperty sub : item.getProperties()) {
					if (sub instanceof DynamicCollectionProperty && ((DynamicCollectionProperty) sub)
							.getDynamicCollectionItemPropertyType().getProperty(name) != null) {
						return dataEntity.getDynamicObjectCollection(p.getName()).get(parentRow)
								.getDynamicObjectCollection(sub.getName()).get(row);
					}
				}
			}
		}
		throw new IllegalArgumentException(type.getName() + " has no field " + name);
	}

	@Override
	public void beginInit() {
		initDepth++;
	}

	@Override
	public void endInit() {
		initDepth--;
	}

	@Override
	public boolean getDataChanged() {
		return dataChanged;
	}

	@Override
	public void setDataChanged(boolean changed) {
		dataChanged = changed;
	}

	@Override
	public void deleteEntryData(String entryName) {
		dataEntity.getDynamicObjectCollection(entryName).clear();
		dataChanged = true;
	}

	/** Appends the setter's rows to the entry; returns their row indexes. */
	public int[] batchCreateNewEntryRow(String entryName, TableValueSetter setter) {
		DynamicObjectCollection rows = dataEntity.getDynamicObjectCollection(entryName);
		int[] indexes = new int[setter.getCount()];
		for (int i = 0; i < indexes.length; i++) {
			DynamicObject row = rows.addNew();
			for (Map.Entry<String, List<Object>> c : setter.getColumns().entrySet()) {
				if (i < c.getValue().size()) {
					row.set(c.getKey(), c.getValue().get(i));
				}
			}
			indexes[i] = rows.size() - 1;
		}
		dataChanged = true;
		return indexes;
	}

	/** The fields whose change event fired, in order. */
	public List<String> getChangeEvents() {
		return changeEvents;
	}
}
