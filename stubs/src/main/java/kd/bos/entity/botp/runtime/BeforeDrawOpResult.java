/*
 * Stand-in for the host platform: the outcome of the check before a draw: the reports when it
 * failed, else the rule's filter on the source bills. The stand-in's rules name no entities to
 * list and no org policy, so those stay empty.
 */
package kd.bos.entity.botp.runtime;

import java.util.ArrayList;
import java.util.List;

public class BeforeDrawOpResult extends ConvertOperationResult {

	private final List<ConvertReport> reports = new ArrayList<>();

	private final List<String> drawSelectedEntity = new ArrayList<>();

	private String drawFilter;

	private Long srcMainOrgId;

	public List<ConvertReport> getReports() {
		return reports;
	}

	public List<String> getDrawSelectedEntity() {
		return drawSelectedEntity;
	}

	public String getDrawFilter() {
		return drawFilter;
	}

	public void setDrawFilter(String drawFilter) {
		this.drawFilter = drawFilter;
	}

	public Long getSrcMainOrgId() {
		return srcMainOrgId;
	}
}
