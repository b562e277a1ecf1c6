/*
 * Stand-in for the host platform: calls a service of another application. The host finds the
 * service in that app's deployment; here set-up registers an object for cloud, app and service
 * name, and the call runs its public method of that name taking that many arguments.
 */
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;

public class DispatchServiceHelper {

	private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

	public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... args) {
		Object service = SERVICES.get(cloudId + "/" + appId + "/" + serviceName);
		if (service == null) {
			throw new KDException(BosErrorCode.beans, "No service " + serviceName + " in " + cloudId + "/" + appId);
		}
		for (Method method : service.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
				try {
					method.setAccessible(true);
					return method.invoke(service, args);
				} catch (InvocationTargetException e) {
					throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new KDException(e.getCause(), BosErrorCode.beans, e.getCause().getMessage());
				} catch (IllegalAccessException e) {
					throw new KDException(e, BosErrorCode.beans, e.getMessage());
				}
			}
		}
		throw new KDException(BosErrorCode.beans, "No method " + methodName + " of service " + serviceName);
	}

	/** Set-up: the implementation of a service another application offers. */
	public static void register(String cloudId, String appId, String serviceName, Object service) {
		SERVICES.put(cloudId + "/" + appId + "/" + serviceName, service);
	}
}
