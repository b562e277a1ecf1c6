/*
 * Stand-in for the host platform: the type of a base data record (on the platform also a bill entity type).
 */
package kd.bos.entity;

public class BasedataEntityType extends BillEntityType {

	private static final long serialVersionUID = 1L;

	public BasedataEntityType(String name, String alias) {
		super(name, alias);
	}
}
