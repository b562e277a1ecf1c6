/*
 * A span of dates from a start date to an end date, as given.
 */
package kd.tmc.fbp.common.bean;

import java.io.Serializable;
import java.util.Date;

public class DateRange implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date startDate;

    private Date endDate;

    public DateRange(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
