/*
 * The log record of a decision-analysis snapshot: the snapshot scheme, the report and the trace
 * id of the request that took it. SnapDataHelper.createSnapLog fills it.
 */
package kd.tmc.fbp.common.log.bean;

import java.io.Serializable;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 快照日志
 */
public class SnapLog implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 快照方案
	 */
	private DynamicObject snapScheme;

	/**
	 * 报表
	 */
	private DynamicObject report;

	/**
	 * traceid
	 */
	private String traceid;

	public DynamicObject getSnapScheme() {
		return snapScheme;
	}

	public void setSnapScheme(DynamicObject snapScheme) {
		this.snapScheme = snapScheme;
	}

	public DynamicObject getReport() {
		return report;
	}

	public void setReport(DynamicObject report) {
		this.report = report;
	}

	public String getTraceid() {
		return traceid;
	}

	public void setTraceid(String traceid) {
		this.traceid = traceid;
	}
}
