/*
 * Stand-in for the host platform: the arguments of a draw: source bills picked into the bill
 * open in the target page.
 */
package kd.bos.entity.botp.runtime;

public class DrawArgs extends AbstractConvertServiceArgs {
}
