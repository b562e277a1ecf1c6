/*
 * Stand-in for the host platform: the inline size of an opened form; the stand-in keeps none of it.
 */
package kd.bos.form;

public class StyleCss {

	public void setHeight(String height) {
	}

	public void setWidth(String width) {
	}
}
