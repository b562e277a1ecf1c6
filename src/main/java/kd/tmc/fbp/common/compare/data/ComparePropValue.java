/*
 * One value of one field taken from one row: the row's id, the value and the field name. Equality
 * is identity, so two rows with the same id and value stay two values in a set.
 */
package kd.tmc.fbp.common.compare.data;

/**
 * <p>比对属性值</p>
 *
 */
public class ComparePropValue {

    /**
     * 所在行的ID
     */
    private Object id;

    /**
     * 属性值
     */
    private Object data;

    /**
     * 属性名
     */
    private String propName;

    public ComparePropValue() {
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    @Override
    public String toString() {
        return "ComparePropValue{" +
                "id=" + id +
                ", data=" + data +
                ", propName=" + propName +
                '}';
    }
}
