/*
 * Stand-in for the host platform: publishes to one queue of MQFactory. publish appends the message
 * at once; publishInDbTranscation appends it when the local transaction in progress commits (at
 * once outside a transaction) and drops it when that transaction rolls back. Closing releases
 * nothing here.
 */
package kd.bos.mq;

import java.util.List;

import kd.bos.db.tx.TX;

public class MessagePublisher {

	private final List<Object> queue;

	MessagePublisher(List<Object> queue) {
		this.queue = queue;
	}

	public void publish(Object message) {
		queue.add(message);
	}

	public void publishInDbTranscation(String routeKey, Object message) {
		TX.afterCommit(() -> queue.add(message));
	}

	public void close() {
	}
}
