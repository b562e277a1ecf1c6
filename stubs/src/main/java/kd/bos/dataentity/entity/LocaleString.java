/*
 * Stand-in for the host platform: a text in the user's language. The stand-in keeps one text.
 */
package kd.bos.dataentity.entity;

import java.io.Serializable;

public class LocaleString implements Serializable {

	private static final long serialVersionUID = 1L;

	private String localeValue;

	public LocaleString() {
	}

	public LocaleString(String localeValue) {
		this.localeValue = localeValue;
	}

	public String getLocaleValue() {
		return localeValue;
	}

	@Override
	public String toString() {
		return localeValue == null ? "" : localeValue;
	}
}
