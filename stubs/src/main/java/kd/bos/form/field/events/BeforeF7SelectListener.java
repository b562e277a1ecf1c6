/*
 * Stand-in for the host platform: hears of a base data pick list about to open.
 */
package kd.bos.form.field.events;

public interface BeforeF7SelectListener {

	void beforeF7Select(BeforeF7SelectEvent e);
}
