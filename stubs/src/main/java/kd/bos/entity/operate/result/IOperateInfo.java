/*
 * Stand-in for the host platform: a message an operation gives about one record.
 */
package kd.bos.entity.operate.result;

import kd.bos.entity.validate.ErrorLevel;

public interface IOperateInfo {

	Object getPkValue();

	String getMessage();

	ErrorLevel getLevel();
}
