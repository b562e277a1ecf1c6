/*
 * Stand-in for the host platform: the arguments of a push: source bills converted into new
 * target bills.
 */
package kd.bos.entity.botp.runtime;

public class PushArgs extends AbstractConvertServiceArgs {
}
