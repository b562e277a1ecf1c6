/*
 * Stand-in for the host platform: the source bill a conversion task works on. The library only
 * hands it on through ISingleTaskContext, so it is a plain type here.
 */
package kd.bos.service.botp.track.bizentity;

public class SourceBillInfo {
}
