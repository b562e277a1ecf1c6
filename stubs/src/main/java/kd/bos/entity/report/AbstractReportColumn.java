/*
 * Stand-in for the host platform: the base of a report's column definitions, kept with a saved
 * snapshot.
 */
package kd.bos.entity.report;

import java.io.Serializable;

public abstract class AbstractReportColumn implements Serializable {

	private static final long serialVersionUID = 1L;
}
