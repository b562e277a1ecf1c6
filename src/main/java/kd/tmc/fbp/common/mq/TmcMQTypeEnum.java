/*
 * Lists the business message types sent through TmcMQParam. Each constant holds the string code
 * that ends up in TmcMQParam.type. getEnum turns a received code back into a constant.
 */
package kd.tmc.fbp.common.mq;

import java.util.Arrays;

/**
 * 消息队列业务类型
 */
public enum TmcMQTypeEnum {
    //-----------------------------------------------------现金管理MQ
    ASYNC_DEL_TRANSDETAIL("asyncdeletetransdetail"),    //异步删除交易明细
    AUTO_ASYNC_DEL_RECPAY("autoasyncdeleterecpay"),  //自动异步删除往来账
    ASYNC_CFF_FETCHDATA("cff_fetchdata"),  //现金流量分析-异步拉取数据
    ASYNC_DEPOSIT_MATCHBILL("deposit_matchbill"),  //存款-异步匹配现金流水
    ;

    /**
     * The code is fixed when the constant is created, and no setter changes it afterwards.
     */
    private String type;

    private TmcMQTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * 获取枚举
     */
    public static TmcMQTypeEnum getEnum(String type) {
        // Searches the constants linearly by exact, case-sensitive match. For example,
        // "cff_fetchdata" yields ASYNC_CFF_FETCHDATA. An unknown code or null yields null, because
        // e.type.equals(null) is false.
        return Arrays.stream(TmcMQTypeEnum.values()).filter(e -> e.type.equals(type)).findFirst().orElse(null);
    }

}
