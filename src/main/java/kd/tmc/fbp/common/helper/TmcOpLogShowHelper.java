/*
 * Builds the parameters that open the tmc_operationlog form of the FBP app as a modal dialog,
 * passing app, object and number as custom parameters.
 */
package kd.tmc.fbp.common.helper;

import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.enums.TmcAppEnum;

public class TmcOpLogShowHelper {


    /**
     * Keys under which create passes its arguments to the opened form as custom parameters.
     */
    public static final String BIZ_APP = "biz_app";

    public static final String BIZ_OBJ = "biz_obj";

    public static final String NUMBER = "number";


    @SdkDeprecated
    public static FormShowParameter create(String bizApp, String bizObj, Object number) {
        FormShowParameter showPara = new FormShowParameter();
        showPara.setAppId(TmcAppEnum.FBP.getValue());
        showPara.setFormId("tmc_operationlog");
        showPara.setCustomParam(BIZ_APP, bizApp);
        showPara.setCustomParam(BIZ_OBJ, bizObj);
        showPara.setCustomParam(NUMBER, number);
        showPara.getOpenStyle().setShowType(ShowType.Modal);
        return showPara;
    }
}
