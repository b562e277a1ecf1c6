/*
 * Stand-in for the host platform: marks a method as callable from the host's script engine. A plain annotation.
 */
package kd.bos.script.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface KSMethod {
}
