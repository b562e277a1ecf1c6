/*
 * Stand-in for the host platform: how a form is opened.
 */
package kd.bos.form;

public class OpenStyle {

	private ShowType showType;

	private StyleCss inlineStyleCss;

	public ShowType getShowType() {
		return showType;
	}

	public void setShowType(ShowType showType) {
		this.showType = showType;
	}

	public void setTargetKey(String targetKey) {
	}

	public StyleCss getInlineStyleCss() {
		return inlineStyleCss;
	}

	public void setInlineStyleCss(StyleCss inlineStyleCss) {
		this.inlineStyleCss = inlineStyleCss;
	}
}
