/*
 * Stand-in for the host platform: the data model of a form or bill page over one bill object.
 */
package kd.bos.mvc.bill;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.IBillModel;

public class BillModel extends AbstractFormDataModel implements IBillModel {

	public BillModel(DynamicObject dataEntity) {
		super(dataEntity);
	}

	@Override
	public void push(Object dataEntity) {
		this.dataEntity = (DynamicObject) dataEntity;
	}
}
