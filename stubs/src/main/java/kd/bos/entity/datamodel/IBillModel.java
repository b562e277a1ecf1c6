/*
 * Stand-in for the host platform: the data of a bill form.
 */
package kd.bos.entity.datamodel;

public interface IBillModel extends IDataModel {

	/** Takes the given bill as the form's data. */
	void push(Object dataEntity);
}
