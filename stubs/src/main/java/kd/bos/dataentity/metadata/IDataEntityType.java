/*
 * Stand-in for the host platform: the type of a data entity: its name, table (alias), properties
 * and parent type.
 */
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public interface IDataEntityType {

	String getName();

	String getAlias();

	DataEntityPropertyCollection getProperties();

	IDataEntityType getParent();
}
