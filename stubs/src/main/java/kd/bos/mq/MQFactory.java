/*
 * Stand-in for the host platform: the message queue service. Each queue is an in-process list of
 * the messages published to it, which a caller reads back with getMessages.
 */
package kd.bos.mq;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MQFactory {

	private static final MQFactory INSTANCE = new MQFactory();

	private final Map<String, List<Object>> queues = new ConcurrentHashMap<>();

	public static MQFactory get() {
		return INSTANCE;
	}

	public MessagePublisher createSimplePublisher(String appId, String queue) {
		return new MessagePublisher(getMessages(queue));
	}

	/** The messages published to the queue, oldest first; a caller may clear the list. */
	public List<Object> getMessages(String queue) {
		return queues.computeIfAbsent(queue, q -> new CopyOnWriteArrayList<>());
	}
}
