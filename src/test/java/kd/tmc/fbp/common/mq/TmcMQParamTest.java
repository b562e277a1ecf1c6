/*
 * Checks TmcMQParam publishing through the in-memory queue: a direct send stores a JSON string at
 * once, while a send inside a database transaction is held until the transaction commits.
 */
package kd.tmc.fbp.common.mq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.KDBizException;
import kd.bos.mq.MQFactory;

class TmcMQParamTest {

	private static final String QUEUE = "test.tmc.queue";

	/**
	 * JUnit makes a new instance for each test, and setUp empties this list before each one.
	 */
	private final List<Object> sent = MQFactory.get().getMessages(QUEUE);

	@BeforeEach
	void setUp() {
		sent.clear();
	}

	@Test
	void messageIsPublishedAsJson() {
		assertTrue(TmcMQParam.build(TmcMQTypeEnum.ASYNC_CFF_FETCHDATA, 5L).sendMessage(QUEUE));
		// The payload carries the enum's string value under "type" and the argument under "param".
		JSONObject message = JSON.parseObject((String) sent.get(0));
		assertEquals("cff_fetchdata", message.getString("type"));
		assertEquals(5L, message.getLongValue("param"));
		// A null queue makes the send return false without publishing, so the count stays at one.
		assertFalse(new TmcMQParam().sendMessage(null));
		assertEquals(1, sent.size());
	}

	@Test
	void messageInATransactionIsSentOnlyWhenItCommits() {
		TmcMQParam param = TmcMQParam.build(TmcMQTypeEnum.ASYNC_DEL_TRANSDETAIL, "x");
		try (TXHandle tx = TX.required()) {
			param.sendMessageInDbTranscation(QUEUE);
			assertTrue(sent.isEmpty());
		}
		// Inside a transaction the param object itself is queued rather than a JSON string, and
		// only once the block commits.
		assertEquals(Collections.singletonList(param), sent);
		try (TXHandle tx = TX.required()) {
			param.sendMessageInDbTranscation(QUEUE);
			tx.markRollback();
		}
		assertEquals(1, sent.size());
		// Outside any transaction a null queue raises a KDBizException carrying the send-failure
		// prefix.
		KDBizException e = assertThrows(KDBizException.class, () -> param.sendMessageInDbTranscation(null));
		assertTrue(e.getMessage().startsWith("MQ发送消息失败："));
	}
}
