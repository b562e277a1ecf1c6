/*
 * Stand-in for the host platform: the type of a bill.
 */
package kd.bos.entity;

public class BillEntityType extends MainEntityType {

	private static final long serialVersionUID = 1L;

	public BillEntityType(String name, String alias) {
		super(name, alias);
	}
}
