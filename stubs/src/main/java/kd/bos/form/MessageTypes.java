/*
 * Stand-in for the host platform: the kinds of message box a view shows.
 */
package kd.bos.form;

public enum MessageTypes {
	Default
}
