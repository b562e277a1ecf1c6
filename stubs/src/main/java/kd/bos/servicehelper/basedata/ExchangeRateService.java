/*
 * Stand-in for the host platform: rate table settings from the store: a rate table
 * (bd_exratetable) whose flag expirydate is set limits its rates to their expiry dates.
 */
package kd.bos.servicehelper.basedata;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class ExchangeRateService {

	public static boolean isEnableExchangeRateExpiryDate(Long exRateTableId) {
		DynamicObject table = QueryServiceHelper.queryOne("bd_exratetable", "expirydate", new QFilter("id", "=", exRateTableId).toArray());
		return table != null && table.getBoolean("expirydate");
	}
}
