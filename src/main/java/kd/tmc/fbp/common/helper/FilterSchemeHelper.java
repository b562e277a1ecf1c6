/*
 * Reads a saved filter scheme of a list or report from the platform's filter-scheme table.
 */
package kd.tmc.fbp.common.helper;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.filter.FilterScheme;

/**
 * 过滤方案帮助类
 */
public class FilterSchemeHelper {

	/**
	 * 根据方案id取保存的过滤方案，没有时返回null
	 */
	public static FilterScheme getSchemeById(String schemeId) {
		return DB.query(DBRoute.meta, "select fscheme from t_bas_filterscheme where fid = ?", new Object[]{schemeId}, rs -> {
			if (!rs.next()) {
				return null;
			}
			FilterScheme scheme = new FilterScheme();
			scheme.setScheme(rs.getString(1));
			return scheme;
		});
	}
}
