/*
 * Stand-in for the host platform: the view of an open form. Here it has only the members the
 * library's utilities call so far; the forms part of the stand-in implements it and adds more.
 */
package kd.bos.form;

public interface IFormView {

	void showErrorNotification(String message);
}
