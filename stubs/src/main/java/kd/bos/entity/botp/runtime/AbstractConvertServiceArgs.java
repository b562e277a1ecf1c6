/*
 * Stand-in for the host platform: what a conversion (push, draw) is asked to do: source and target
 * entity, the rule, the selected source rows, the page the target opens in and the options.
 */
package kd.bos.entity.botp.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.ListSelectedRow;

public abstract class AbstractConvertServiceArgs {

	private String sourceEntityNumber;

	private String targetEntityNumber;

	private String ruleId;

	private String appId;

	private String targetPageId;

	private boolean hasRight;

	private long defOrgId;

	private boolean buildConvReport;

	private List<ListSelectedRow> selectedRows = new ArrayList<>();

	private final Map<String, String> customParams = new HashMap<>();

	public String getSourceEntityNumber() {
		return sourceEntityNumber;
	}

	public void setSourceEntityNumber(String sourceEntityNumber) {
		this.sourceEntityNumber = sourceEntityNumber;
	}

	public String getTargetEntityNumber() {
		return targetEntityNumber;
	}

	public void setTargetEntityNumber(String targetEntityNumber) {
		this.targetEntityNumber = targetEntityNumber;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setTargetPageId(String targetPageId) {
		this.targetPageId = targetPageId;
	}

	public void setHasRight(boolean hasRight) {
		this.hasRight = hasRight;
	}

	public void setDefOrgId(long defOrgId) {
		this.defOrgId = defOrgId;
	}

	public boolean isBuildConvReport() {
		return buildConvReport;
	}

	public void setBuildConvReport(boolean buildConvReport) {
		this.buildConvReport = buildConvReport;
	}

	public List<ListSelectedRow> getSelectedRows() {
		return selectedRows;
	}

	public void setSelectedRows(List<ListSelectedRow> selectedRows) {
		this.selectedRows = selectedRows;
	}

	public void addCustomParam(String key, String value) {
		customParams.put(key, value);
	}
}
