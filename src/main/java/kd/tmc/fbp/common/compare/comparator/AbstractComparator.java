/*
 * Common base of the comparators; each subclass writes its own compare.
 */
package kd.tmc.fbp.common.compare.comparator;

/**
 * 比较器基类
 */
public abstract class AbstractComparator implements IComparator {
}
