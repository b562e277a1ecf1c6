/*
 * Looks up bank accounts (bd_accountbanks) and facts about them: the bank account linked to an
 * inner account or to an account-opening application, the enabled currencies, the organizations an
 * account is assigned to or may be used by, the account's creating organization, and whether it
 * supports proxy inquiry. Most methods are single queries through TmcDataServiceHelper,
 * QueryServiceHelper or BaseDataServiceHelper; getUserAuthorityOrgs runs raw SQL on the route of
 * the bd_accountbanks entity.
 */
package kd.tmc.fbp.common.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.enums.BankFuncEnum;
import kd.tmc.fbp.common.util.EmptyUtil;

public class TmcAccountHelper {
    public static DynamicObject getBankAcctByInnerAcct(DynamicObject innerAcct) {
        if (EmptyUtil.isEmpty(innerAcct)) {
            return null;
        }
        // First queries only the id of a bank account whose inneracct points to this inner
        // account, then loads the full object through the cache by that id. Returns null when
        // there is no match.
        QFilter acctFlt = new QFilter("inneracct.id", "=", innerAcct.getPkValue());
        String selectProps = "id";
        DynamicObject acc = TmcDataServiceHelper.loadSingle("bd_accountbanks", selectProps, new QFilter[]{acctFlt});
        if (acc != null) {
            acc = TmcDataServiceHelper.loadSingleFromCache(acc.getPkValue(), "bd_accountbanks");
        }

        return acc;
    }

    public static DynamicObject getBankAcctBySrcInnerAcct(DynamicObject innerAcct) {
        // Follows the source-to-target link from ifm_inneracct to bd_accountbanks. innerAcct must
        // not be null, because its primary key is read directly.
        return TmcBotpHelper.getTargetBill("ifm_inneracct", innerAcct.getPkValue(), "bd_accountbanks");
    }

    public static DynamicObject getBankAcctBySrcBankAcctApplyId(Long bankAcctApplyId) {
        return TmcBotpHelper.getTargetBill("am_accopenbill", bankAcctApplyId, "bd_accountbanks");
    }

    public static Set<Long> getCurrencysByBankAcct(long bankAcctId) {
        List<Long> idList = new ArrayList();
        idList.add(bankAcctId);
        return getCurrencysByBankAcct(idList);
    }

    public static Set<Long> getCurrencysByBankAcct(List<Long> acctIds) {
        // Only currencies with enable = "1" are returned. The set removes duplicates when several
        // accounts share a currency.
        DynamicObjectCollection queryAcctColl = QueryServiceHelper.query("bd_accountbanks", "id,currency.fbasedataid.id,currency.fbasedataid.enable", new QFilter[]{new QFilter("id", "in", acctIds), new QFilter("currency.fbasedataid.enable", "=", "1")}, null);
        Set<Long> idSet = new HashSet(queryAcctColl.size());

        for(int i = 0; i < queryAcctColl.size(); ++i) {
            DynamicObject acctObj = queryAcctColl.get(i);
            idSet.add(acctObj.getLong("currency.fbasedataid.id"));
        }

        return idSet;
    }

    public static boolean canUseAcctbank(long orgId, long acctBankId) {
        // True only when an assignment row exists for this organization and account with
        // isunassign "0".
        return TmcDataServiceHelper.exists("cas_accountassign", new QFilter[]{new QFilter("usagecompany", "=", orgId), new QFilter("accountbank", "=", acctBankId), new QFilter("isunassign", "=", "0")});
    }

    @SdkDeprecated
    public static QFilter getAccountBankFilterByOrg(Long orgID) {
        return BaseDataServiceHelper.getBaseDataFilter("bd_accountbanks", orgID);
    }

    public static DynamicObject[] getAccountBanksByOrg(Long orgID) {
        QFilter qFilter = BaseDataServiceHelper.getBaseDataFilter("bd_accountbanks", orgID);
        return BusinessDataServiceHelper.load("bd_accountbanks", "id,company,openorg,createorg,bankaccountnumber", new QFilter[]{qFilter});
    }

    @SdkDeprecated
    public static QFilter getAccountBankFilterByOrg(Collection<Long> orgIDs) {
        // The first non-null filter becomes the result, and each later one is joined to it with
        // or(). When the collection is empty or every filter is null, the result is null.
        QFilter resQFilter = null;
        int index = 0;

        for (Long orgID : orgIDs) {
            QFilter qFilter = BaseDataServiceHelper.getBaseDataFilter("bd_accountbanks", orgID);
            if (qFilter != null) {
                if (index == 0) {
                    resQFilter = qFilter;
                } else {
                    resQFilter.or(qFilter);
                }

                ++index;
            }
        }

        return resQFilter;
    }

    public static DynamicObject getCreateOrgDOByBankAcct(DynamicObject accountBank) {
        if (EmptyUtil.isEmpty(accountBank)) {
            return null;
        } else {
            DynamicObject createOrg = null;

            // If reading createorg from the given object throws, the account is reloaded by its
            // primary key and entity name, and createorg is read from that copy.
            try {
                createOrg = accountBank.getDynamicObject("createorg");
            } catch (Exception e) {
                DynamicObject acctBank = TmcDataServiceHelper.loadSingle(accountBank.getPkValue(), accountBank.getDynamicObjectType().getName());
                createOrg = acctBank.getDynamicObject("createorg");
            }

            return createOrg;
        }
    }

    public static long getCreateOrgByBankAcct(DynamicObject accountBank) {
        if (EmptyUtil.isEmpty(accountBank)) {
            return 0L;
        } else {
            DynamicObject createOrg = getCreateOrgDOByBankAcct(accountBank);
            // Returns 0 when the account is empty or has no creating organization.
            return null != createOrg ? createOrg.getLong("id") : 0L;
        }
    }

    public static Set<Long> getUserAuthorityOrgs(Long accountBankId) {
        StringBuilder sql = new StringBuilder();
        // The account id is bound as a parameter, not concatenated into the SQL.
        sql.append("select fuseorgid from ").append("t_bd_accountbanks_u").append(" where fdataid= ?");
        BillEntityType dt = (BillEntityType)EntityMetadataCache.getDataEntityType("bd_accountbanks");
        ResultSetHandler<Set<Long>> action = (rs) -> {
            Set<Long> list = new HashSet(10);

            while(rs.next()) {
                list.add(rs.getLong("fuseorgid"));
            }

            return list;
        };
        // The query runs on the database route of the bd_accountbanks entity metadata. The result
        // is the set of fuseorgid values, which is empty when no row exists.
        return DB.query(DBRoute.of(dt.getDBRouteKey()), sql.toString(), new Object[]{accountBankId}, action);
    }

    public static boolean checkProxyAccount(DynamicObject bankAccount) {
        if (bankAccount != null) {
            // An account counts as a proxy account only when a bank interface is set and its
            // bebankfunc text contains the PROXYINQUIRY value. A null account or a null bebankfunc
            // gives false.
            boolean isSetBankInterface = bankAccount.getBoolean("issetbankinterface");
            if (isSetBankInterface) {
                String beBankFunc = bankAccount.getString("bebankfunc");
                return beBankFunc != null && beBankFunc.contains(BankFuncEnum.PROXYINQUIRY.getValue());
            }
        }

        return false;
    }
}
