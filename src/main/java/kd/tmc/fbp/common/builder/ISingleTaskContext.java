/*
 * Mutable holder for one task's shared state: source bill info, source entity type and function
 * library. FormulaGetHandle passes it into FormulaMode when compiling.
 */
package kd.tmc.fbp.common.builder;

import kd.bos.entity.MainEntityType;
import kd.bos.entity.function.FunctionManage;
import kd.bos.service.botp.track.bizentity.SourceBillInfo;
import kd.sdk.annotation.SdkDeprecated;

public interface ISingleTaskContext {
    SourceBillInfo getSourceBill();

    void setSourceBill(SourceBillInfo sourceBill);


    @SdkDeprecated
    MainEntityType getSrcEntityType();

    void setSrcEntityType(MainEntityType srcEntityType);

    FunctionManage getFuncLib();

    void setFuncLib(FunctionManage funcLib);
}
