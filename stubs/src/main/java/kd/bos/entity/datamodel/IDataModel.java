/*
 * Stand-in for the host platform: the data model behind a form. Here it is only a type passed
 * along; the forms part of the stand-in adds the members its callers use.
 */
package kd.bos.entity.datamodel;

public interface IDataModel {
}
