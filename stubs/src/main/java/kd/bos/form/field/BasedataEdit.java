/*
 * Stand-in for the host platform: the editor of a base data field (F7). openF7 plays the host
 * opening the pick list: it tells each listener and returns the list parameter they shaped.
 */
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;

public class BasedataEdit extends FieldEdit {

	private final List<BeforeF7SelectListener> listeners = new ArrayList<>();

	public BasedataEdit(String key) {
		super(key);
	}

	public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
		listeners.add(listener);
	}

	/** Opens the pick list: the listeners see it before it shows. */
	public ListShowParameter openF7() {
		ListShowParameter sp = new ListShowParameter();
		sp.setFormId("bos_listf7");
		BeforeF7SelectEvent e = new BeforeF7SelectEvent(this, sp);
		for (BeforeF7SelectListener l : listeners) {
			l.beforeF7Select(e);
		}
		return sp;
	}
}
