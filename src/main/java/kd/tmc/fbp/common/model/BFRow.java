/*
 * One link between a source bill and a target bill, as TmcBotpHelper writes it to the tracker
 * tables: the link's own id, the source bill id and table id, and the target table id and bill id.
 */
package kd.tmc.fbp.common.model;

import java.io.Serializable;

/**
 * 单据关联关系行
 */
public class BFRow implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 源单id */
    private Long sBillid;

    /** 源单表id */
    private Long sTableId;

    /** 目标单表id */
    private Long tTableId;

    /** 目标单id */
    private Long tbillId;

    public BFRow(Long id, Long sBillid, Long sTableId, Long tTableId, Long tbillId) {
        this.id = id;
        this.sBillid = sBillid;
        this.sTableId = sTableId;
        this.tTableId = tTableId;
        this.tbillId = tbillId;
    }

    public Long getId() {
        return id;
    }

    public Long getsBillid() {
        return sBillid;
    }

    public Long getsTableId() {
        return sTableId;
    }

    public Long gettTableId() {
        return tTableId;
    }

    public Long getTbillId() {
        return tbillId;
    }
}
