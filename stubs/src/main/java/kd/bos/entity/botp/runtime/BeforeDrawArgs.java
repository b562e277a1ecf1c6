/*
 * Stand-in for the host platform: the arguments of the check run before a draw lists the source bills.
 */
package kd.bos.entity.botp.runtime;

public class BeforeDrawArgs extends AbstractConvertServiceArgs {
}
