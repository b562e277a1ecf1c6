/*
 * Holds one comparison rule: a Symbol naming the kind of comparison, an optional extra value, the
 * property names read on the source and target sides, and three boolean flags. The class has no
 * logic of its own and only stores what the constructors and setters put in. Every constructor
 * except the empty one sets the symbol and both property names. amountMatch and allNullMatch can
 * only be set through their setters and stay false otherwise.
 */
package kd.tmc.fbp.common.compare.data;

import kd.sdk.annotation.SdkDeprecated;

/**
 * <p>比对规则</p>
 *
 */
public class CompareRule {

    /**
     * 符号<br/>
     */
    private Symbol symbol;

    /**
     * 补充值(按需)
     */
    private Object extraVal;

    /**
     * 参与对比的属性(源)
     */
    private String propNameSrc;

    /**
     * 参与对比的属性(目标)
     */
    private String propNameTgt;

    /**
     * 是否在组内判断金额匹配
     */
    private boolean amountMatch;

    /**
     * 两个属性的情况下，是否允许有一个为空
     */
    private boolean nullMatch;

    /**
     * 组内所有规则中源(目标)属性是否都必须为空
     */
    private boolean allNullMatch;

    /**
     * Leaves every field null or false, so a rule built this way has no symbol or property names
     * until the setters supply them.
     */
    public CompareRule() {
    }

    /**
     * 适用于源属性和目标属性名称相同的构造函数
     * @param symbol
     * @param propName
     */
    public CompareRule(Symbol symbol, String propName) {
        // The single property name goes into both the source and target names, so getPropNameSrc
        // and getPropNameTgt return the same string until a setter changes one of them.
        this.symbol = symbol;
        this.propNameSrc = propName;
        this.propNameTgt = propName;
    }

    /**
     * 适用于源属性和目标属性名称不同的构造函数
     * @param symbol
     * @param propNameSrc
     * @param propNameTgt
     */
    public CompareRule(Symbol symbol, String propNameSrc, String propNameTgt) {
        this.symbol = symbol;
        this.propNameSrc = propNameSrc;
        this.propNameTgt = propNameTgt;
    }

    /**
     * 适用于源属性和目标属性名称不同且带补充值的构造函数
     * @param symbol
     * @param extraVal
     * @param propNameSrc
     * @param propNameTgt
     */
    public CompareRule(Symbol symbol, Object extraVal, String propNameSrc, String propNameTgt) {
        this.symbol = symbol;
        // extraVal stays null in the two shorter constructors; only this one and the five-argument
        // form fill it.
        this.extraVal = extraVal;
        this.propNameSrc = propNameSrc;
        this.propNameTgt = propNameTgt;
    }

    /**
     * 适用于源属性和目标属性名称不同、带补充值且指定是否允许空值匹配的构造函数
     * @param symbol
     * @param extraVal
     * @param propNameSrc
     * @param propNameTgt
     * @param nullMatch
     */
    public CompareRule(Symbol symbol, Object extraVal, String propNameSrc, String propNameTgt, boolean nullMatch) {
        this.symbol = symbol;
        this.extraVal = extraVal;
        this.propNameSrc = propNameSrc;
        this.propNameTgt = propNameTgt;
        // nullMatch is the only flag a constructor can set; the other two flags keep their default
        // of false.
        this.nullMatch = nullMatch;
    }

    @SdkDeprecated
    public Symbol getSymbol() {
        return symbol;
    }

    @SdkDeprecated
    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
    }

    public Object getExtraVal() {
        return extraVal;
    }

    @SdkDeprecated
    public void setExtraVal(Object extraVal) {
        this.extraVal = extraVal;
    }

    @SdkDeprecated
    public String getPropNameSrc() {
        return propNameSrc;
    }

    public void setPropNameSrc(String propNameSrc) {
        this.propNameSrc = propNameSrc;
    }

    public String getPropNameTgt() {
        return propNameTgt;
    }

    @SdkDeprecated
    public void setPropNameTgt(String propNameTgt) {
        this.propNameTgt = propNameTgt;
    }

    public boolean isNullMatch() {
        return nullMatch;
    }

    @SdkDeprecated
    public void setNullMatch(boolean nullMatch) {
        this.nullMatch = nullMatch;
    }

    public boolean isAllNullMatch() {
        return allNullMatch;
    }

    @SdkDeprecated
    public void setAllNullMatch(boolean allNullMatch) {
        this.allNullMatch = allNullMatch;
    }

    /**
     * Returns false unless setAmountMatch was called, since no constructor assigns this flag.
     */
    public boolean isAmountMatch() {
        return amountMatch;
    }

    @SdkDeprecated
    public void setAmountMatch(boolean amountMatch) {
        this.amountMatch = amountMatch;
    }

    /**
     * 匹配符
     */
    @SdkDeprecated
    public enum Symbol {
        /**
         * 相等<br/>
         */
        EQUALS,

        /**
         * 字符串等于<br/>
         */
        STR_MATCH,

        /**
         * 日期范围<br/>
         */
        DATE_DIFF,

        /**
         * 常量<br/>
         */
        CONST,

        /**
         * 小于
         */
        NUM_LT,

        /**
         * 大于
         */
        NUM_GT,

        /**
         * 比较金额时根据容差
         */
        TOLERANCE,


    }


}
