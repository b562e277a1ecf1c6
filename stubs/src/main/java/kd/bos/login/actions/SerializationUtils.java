/*
 * Stand-in for the host platform: the same serialization helpers as
 * kd.bos.dataentity.serialization.SerializationUtils, under the name the login module gives them.
 */
package kd.bos.login.actions;

public class SerializationUtils extends kd.bos.dataentity.serialization.SerializationUtils {
}
