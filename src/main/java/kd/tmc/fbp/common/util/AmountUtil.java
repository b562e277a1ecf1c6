/*
 * Converts a BigDecimal money amount into Chinese uppercase written form, and computes the largest
 * value a decimal field of given precision and scale can hold. number2CNMontrayUnit rounds to
 * cents, then walks the digits from least significant upward, prepending a numeral from
 * getupperNumber and a positional unit from getupperUnit, with every piece of text loaded through
 * ResManager. The two getMaxAmount overloads share one calculation.
 */
package kd.tmc.fbp.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kd.bos.dataentity.resource.ResManager;

/**
 * @Description 金额转换工具类
 *  */
public class AmountUtil {

    /**
     * Numerals indexed by digit value, so index 3 is the text for three.
     */
    private String[] getupperNumber() {
        return new String[]{
                ResManager.loadKDString("零", "AmountUtil_0", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("壹", "AmountUtil_1", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("贰", "AmountUtil_2", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("叁", "AmountUtil_3", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("肆", "AmountUtil_4", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("伍", "AmountUtil_5", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("陆", "AmountUtil_6", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("柒", "AmountUtil_7", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("捌", "AmountUtil_8", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("玖", "AmountUtil_9", "tmc-fbp-common", new Object[0])};
    }

    /**
     * Units indexed by digit position: 0 and 1 are the two decimal places, 2 is the integer units
     * place, and the ten, hundred and thousand units repeat after the big units at 6, 10 and 14,
     * up to index 17.
     */
    private String[] getupperUnit() {
        return new String[]{
                ResManager.loadKDString("分", "AmountUtil_10", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("角", "AmountUtil_11", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("元", "AmountUtil_12", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("拾", "AmountUtil_13", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("佰", "AmountUtil_14", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("仟", "AmountUtil_15", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("万", "AmountUtil_16", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("拾", "AmountUtil_13", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("佰", "AmountUtil_14", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("仟", "AmountUtil_15", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("亿", "AmountUtil_17", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("拾", "AmountUtil_13", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("佰", "AmountUtil_14", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("仟", "AmountUtil_15", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("兆", "AmountUtil_18", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("拾", "AmountUtil_13", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("佰", "AmountUtil_14", "tmc-fbp-common", new Object[0]),
                ResManager.loadKDString("仟", "AmountUtil_15", "tmc-fbp-common", new Object[0])};
    }

    /**
     * Decimal places kept before conversion; amounts are counted in hundredths.
     */
    private static final int MONEY_PRECISION = 2;

    /**
     * 小写金额转换成大写金额
     * @param numberOfMoney 待转换的金额
     * @return 大写金额
     */
    public static String number2CNMontrayUnit(BigDecimal numberOfMoney){
        StringBuilder sb = new StringBuilder();
        int signum = numberOfMoney.signum();
        // 零元整的情况
        if (signum == 0) {
            return ResManager.loadKDString("零元整", "AmountUtil_21", "tmc-fbp-common", new Object[0]);
        }
        // 這里會进行金额的四舍五入
        long number = numberOfMoney.movePointRight(MONEY_PRECISION).setScale(0, BigDecimal.ROUND_HALF_UP).abs().longValue();
        long scale = number % 100;
        int numUnit = 0;
        int numIndex = 0;
        boolean getZero = false;
        // 判断最后两位数（角、分）是否为0
        if (scale <= 0) {
            numIndex = 2;
            number = number / 100;
            getZero = true;
        }
        // Only the last digit is zero, so it is skipped and the walk starts one place up.
        if ((scale > 0) && (scale % 10 <= 0)) {
            numIndex = 1;
            number = number / 10;
            getZero = true;
        }
        // Counts consecutive zero digits just passed, used to restore a big unit skipped below.
        int zeroSize = 0;
        while (number > 0) {
            numUnit = (int) (number % 10);
            if (numUnit > 0) {
                // A big unit at 6 or 10 is omitted when its own digit and the two above it are
                // zero; the next nonzero digit puts it back. For 10000000 the unit at 6 is
                // skipped, then added at position 9, giving 壹仟万元整.
                if ((numIndex == 9) && (zeroSize >= 3)) {
                    sb.insert(0, new AmountUtil().getupperUnit()[6]);
                }
                if ((numIndex == 13) && (zeroSize >= 3)) {
                    sb.insert(0, new AmountUtil().getupperUnit()[10]);
                }
                sb.insert(0, new AmountUtil().getupperUnit()[numIndex]);
                sb.insert(0, new AmountUtil().getupperNumber()[numUnit]);
                getZero = false;
                zeroSize = 0;
            } else {
                ++zeroSize;
                // One zero numeral stands for a whole run of zeros, and none is written directly
                // after skipped decimal places.
                if (!getZero) {
                    sb.insert(0, new AmountUtil().getupperNumber()[numUnit]);
                }
                // The integer units place gets its unit even when its digit is zero.
                if (numIndex == 2) {
                    if (number > 0) {
                        sb.insert(0, new AmountUtil().getupperUnit()[numIndex]);
                    }
                } else if (((numIndex - 2) % 4 == 0) && (number % 1000 > 0)) {
                    sb.insert(0, new AmountUtil().getupperUnit()[numIndex]);
                }
                getZero = true;
            }
            number = number / 10;
            ++numIndex;
        }
        // 负数时 。
        if (signum == -1) {
            sb.insert(0, ResManager.loadKDString("负", "AmountUtil_20", "tmc-fbp-common", new Object[0]));
        }
        // 元以下是0
        if (scale <= 0) {
            sb.append(ResManager.loadKDString("整", "AmountUtil_19", "tmc-fbp-common", new Object[0]));
        }
        return sb.toString();
    }

    /**
     * 获取最大支持的金额值
     * @param scale 小数位数
     * @param precision 总位数
     */
    public static BigDecimal getMaxAmount(int scale, int precision){
        // A null currency scale keeps all scale decimal places in the result.
        return AmountUtil.getMaxAmount(scale, precision, null);
    }

    /**
     * 获取最大支持的金额值
     * @param scale 小数位数
     * @param precision 总位数
     * @param currencyScale 币种精度
     */
    public static BigDecimal getMaxAmount(int scale, int precision, Integer currencyScale){
        // For precision 5 and scale 2 this gives 99999, which divided by 100 becomes 999.99.
        BigDecimal maxInteger = BigDecimal.TEN.pow(precision).subtract(BigDecimal.ONE);  // 整数的最大值（最大的币金额）
        BigDecimal resAmt = maxInteger.divide(BigDecimal.TEN.pow(scale), scale, RoundingMode.DOWN);   // 按小数位数缩放
        // Truncates further to the currency's decimals, so 999.99 with currencyScale 1 becomes
        // 999.9; it applies only when precision exceeds scale.
        if(null != currencyScale && precision > scale){
            resAmt = resAmt.setScale(currencyScale, RoundingMode.DOWN);
        }
        return resAmt;
    }

}
