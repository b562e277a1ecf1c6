/*
 * Stand-in for the host platform: the function library of a conversion task. The library only
 * hands it on through ISingleTaskContext, so it is a plain type here.
 */
package kd.bos.entity.function;

public class FunctionManage {
}
