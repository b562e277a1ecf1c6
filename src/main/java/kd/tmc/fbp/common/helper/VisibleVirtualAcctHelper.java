/*
 * Builds ORM query filters that hide or select virtual bank institutions, virtual bank accounts
 * and one settlement type, and also builds a quoted list of virtual bank names. Virtual banks are
 * recognised by the bank category number held in BANK_CATE_NUMBER, and virtual accounts by the
 * isvirtual flag on bd_accountbanks. Several methods first query the matching ids and then return
 * a "not in" filter over them. When nothing matches they fall back to the always-true filter 1=1,
 * so callers can always add the result to their filter list. Each call runs its own query, and
 * nothing is cached between calls.
 */
package kd.tmc.fbp.common.helper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.sdk.annotation.SdkDeprecated;

/**
 * 可见虚拟账户过滤
 */
public class VisibleVirtualAcctHelper {


    /**
     * Bank category number that marks a bank institution, or a bank category setting, as virtual.
     */
    private final static String BANK_CATE_NUMBER = "BC-9999";

    /****
     * 法人银行取非虚拟机构
     */
    public static QFilter notVirtualBankQf() {
        QFilter cateNumberQF = new QFilter("bank_cate.number", "=", BANK_CATE_NUMBER);
        final DynamicObjectCollection col =
            QueryServiceHelper.query("bd_finorginfo", "id",
                cateNumberQF.toArray());
        // An empty result yields 1=1 rather than an empty "not in" list, so the returned filter
        // then excludes no rows.
        if (col.size() > 0) {
            List<Object> virtualIds = col.stream().map(o -> o.getLong("id"))
                .collect(Collectors.toList());
            // The filter targets the field named id of whatever entity the caller queries.
            return new QFilter("id", "not in", virtualIds);
        }
        return QFilter.of("1=1");
    }

    /****
     * 账户取非虚拟账户
     */
    public static QFilter notVirtualAcctIdQf() {
        QFilter virtualQF = new QFilter("isvirtual", "=", "1");
        final DynamicObjectCollection col =
            QueryServiceHelper.query("bd_accountbanks", "id",
                virtualQF.toArray());
        if (col.size() > 0) {
            List<Object> virtualIds = col.stream().map(o -> o.getLong("id"))
                .collect(Collectors.toList());
            // Unlike notVirtualAcctQf, this filter targets an accountbank reference field rather
            // than the account's own id.
            return new QFilter("accountbank", "not in", virtualIds);
        }
        return QFilter.of("1=1");
    }

    @SdkDeprecated
    public static QFilter notVirtualAcctToBillQf() {
        QFilter virtualQF = new QFilter("isvirtual", "=", "1");
        final DynamicObjectCollection col =
            QueryServiceHelper.query("bd_accountbanks", "id",
                virtualQF.toArray());
        if (col.size() > 0) {
            List<Object> virtualIds = col.stream().map(o -> o.getLong("id"))
                .collect(Collectors.toList());
            return new QFilter("accountbank", "not in", virtualIds);
        }
        return QFilter.of("1=1");
    }


    /****
     * 账户取虚拟
     */
    public static QFilter  virtualAcctQf() {
        // Applies directly to entities that carry the isvirtual flag themselves, with no lookup
        // query.
        return new QFilter("isvirtual", "=", "1");
    }

    /****
     * 结算方式取非虚拟
     */
    public static QFilter notVirtualSettleQf() {
        return new QFilter("settlementtype", "!=", "14");
    }


    /****
     * 虚拟账户所有银行
     */
    public static String getVirtualBank() {
        QFilter cateNumberQF = new QFilter("bank_cate.number", "=", BANK_CATE_NUMBER);
        DynamicObject[] orgs =
            BusinessDataServiceHelper.load("bd_finorginfo",
                "id,name", cateNumberQF.toArray());
        StringBuilder bankFilter = new StringBuilder();
        // Each institution name is emitted twice, once plain and once with the localized subtotal
        // suffix, each in single quotes. For names A and B the result is
        // 'A','A<subtotal>','B','B<subtotal>', and no matching institution yields null.
        if(orgs.length>0) {
            for (int i = 0; i < orgs.length; i++) {
                // Only the last institution gets no comma after its subtotal entry, so the string
                // never ends with a separator.
                if (i == orgs.length - 1) {
                    bankFilter = bankFilter.append('\'').append(orgs[i].getString("name")).append('\'').append(',');
                    bankFilter = bankFilter.append('\'').append(orgs[i].getString("name"))
                        .append(ResManager.loadKDString("小计", "VisibleVirtualAcctHelper_0", "tmc-fbp-common",  new Object[0]))
                        .append('\'');
                } else {
                    bankFilter = bankFilter.append('\'').append(orgs[i].getString("name")).append('\'').append(',');
                    bankFilter = bankFilter.append('\'').append(orgs[i].getString("name")).append(ResManager.loadKDString("小计", "VisibleVirtualAcctHelper_0", "tmc-fbp-common",  new Object[0])).append('\'')
                        .append(',');
                }
            }
            return bankFilter.toString();
        }
        return null;
    }



    /****
     * 账户取非虚拟
     */
    @SdkDeprecated
    public static QFilter notVirtualAcctQf() {
        QFilter virtualQF = new QFilter("isvirtual", "=", "1");
        Set<Long> ids = new HashSet<>(16);
        // Reads the ids through a DataSet that try-with-resources closes; the Set drops duplicate
        // ids.
        try(DataSet ds = QueryServiceHelper.queryDataSet("queryVirtual",
            "bd_accountbanks","id",
            virtualQF.toArray(),null)){
            while (ds.hasNext()){
                ids.add(ds.next().getLong("id"));
            }
        }
        if (ids.size() > 0) {
            // Targets the id field, so this filter applies to queries on the account entity
            // itself.
            return new QFilter("id", "not in", ids);
        }
        return QFilter.of("1=1");
    }


    /****
     * 账户取非虚拟
     */
    public static QFilter notVirtualAcctQfTOBankJournal() {
       // Filters through the accountbank reference in a single condition, so no id list is loaded
       // first.
       return new QFilter("accountbank.isvirtual", "!=", "1");
    }

    /****
     * 账户取虚拟或者非虚拟
     */
    public static QFilter virtualOrNotAcctQf(Boolean virtual) {
        // Null is treated like false and returns the non-virtual filter.
        if(virtual ==null || !virtual ){
            return   notVirtualAcctQf();
        }
        return virtualAcctQf();
    }

    /****
     * 按银行类别判断是否为虚拟
     */
    public static Boolean  checkVirtualAcct(Long id) {
        // Null or zero ids return false without a query. Otherwise the bd_bankcgsetting record
        // with that id counts as virtual only when its number equals BANK_CATE_NUMBER, and a
        // missing record also gives false.
        if(id!=null&& id.compareTo(0L)!=0){
            DynamicObject data= BusinessDataServiceHelper.loadSingle(id,"bd_bankcgsetting");
            if(data!=null&& BANK_CATE_NUMBER.equals(data.getString("number"))){
                return true;
            }
        }
        return false;
    }



}
