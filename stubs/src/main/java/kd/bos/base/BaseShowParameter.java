/*
 * Stand-in for the host platform: opens one base data record; a bill show parameter otherwise.
 */
package kd.bos.base;

import kd.bos.bill.BillShowParameter;

public class BaseShowParameter extends BillShowParameter {
}
