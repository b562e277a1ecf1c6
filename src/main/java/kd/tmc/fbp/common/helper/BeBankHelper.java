/*
 * Identifies country records as China or as one of the regions numbered 003, 004 and 005, and uses
 * that to decide whether a bank record lacks province and city text. The China test exists both as
 * a query filter and as checks on a loaded record. The String variant of isChina loads the China
 * record through that filter and compares its number with the argument.
 */
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

public class BeBankHelper {

    private static final String COUNTRY = "country";
    private static final String NUMBER = "number";
    private static final String NAME = "name";

    /**
     * Matches number 001, or a name equal to either the localized resource text or "China", and
     * also requires enable to equal 1.
     */
    public static QFilter getChinaFilter(){
        QFilter filter = new QFilter(NUMBER, "=","001").or(
                new QFilter(NAME,"=", ResManager.loadKDString("中国","CountryHelper_0","bos-bd-common", new Object[0])).or(
                        new QFilter(NAME,"=","China")
                )
        );
        filter.and(new QFilter("enable","=","1"));
        return filter;
    }

    public static boolean isChina(DynamicObject coutry){
        return coutry != null && ("001".equals(coutry.getString(NUMBER)) || "China".equals(coutry.getString(NAME)) || ResManager.loadKDString("中国","CountryHelper_0","bos-bd-common", new Object[0]).equals(coutry.getString(NAME)));
    }

    //是否港澳台
    public static boolean isHkOrMoOrTwn(DynamicObject coutry){
        return coutry != null && ("003".equals(coutry.getString(NUMBER)) || "004".equals(coutry.getString(NUMBER)) || "005".equals(coutry.getString(NUMBER)));
    }

    /**
     * Loads the single enabled country matched by getChinaFilter, reading only id and number, and
     * compares its number with the given one.
     */
    public static boolean isChina(String number){
        DynamicObject countryObj = BusinessDataServiceHelper.loadSingle("bd_country", "id,number" , new QFilter[]{ getChinaFilter()});
        return StringUtils.equals(number, countryObj.getString(NUMBER));
    }

    /**
     * Returns true when the bank has a country property whose value is empty. Otherwise, for China
     * or the three listed regions, it returns true only if provincetxt or citytxt is empty. A
     * country value that is not an object is treated as an id and queried. A bank without the
     * property, or any other country, gives false.
     */
    public static boolean isBeBankProvinceCityFromBankEmpty(DynamicObject beBank){
        if(EmptyUtil.isNoEmpty(beBank) && beBank.containsProperty(COUNTRY)){
            Object country = beBank.get(COUNTRY);
            if(!EmptyUtil.isNoEmpty(country)){
                return true;
            }
            if(!(country instanceof DynamicObject)){
                country = QueryServiceHelper.queryOne("bd_country", "id,number,name", new QFilter[]{new QFilter("id", "=",country)});
            }
            if(isChina((DynamicObject) country) || isHkOrMoOrTwn((DynamicObject) country)){
                return EmptyUtil.isEmpty(beBank.getString("provincetxt")) || EmptyUtil.isEmpty(beBank.getString("citytxt"));
            }
        }
        return false;
    }
}
