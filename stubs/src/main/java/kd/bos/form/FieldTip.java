/*
 * Stand-in for the host platform: a tip shown at a field (success true clears the field's tip).
 */
package kd.bos.form;

public class FieldTip {

	public enum FieldTipsLevel {
		Error, Info
	}

	public enum FieldTipsTypes {
		email
	}

	private String fieldKey;

	private FieldTipsLevel level;

	private FieldTipsTypes tipsType;

	private String tip;

	private boolean success;

	public String getFieldKey() {
		return fieldKey;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public FieldTipsLevel getLevel() {
		return level;
	}

	public void setLevel(FieldTipsLevel level) {
		this.level = level;
	}

	public FieldTipsTypes getTipsType() {
		return tipsType;
	}

	public void setTipsType(FieldTipsTypes tipsType) {
		this.tipsType = tipsType;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
