/*
 * Wraps a business message, a type code plus an arbitrary payload, and publishes it to a named
 * queue through the platform MQ factory. build fills the type from a TmcMQTypeEnum code.
 * sendMessage publishes the JSON form at once and reports the outcome as a boolean.
 * sendMessageInDbTranscation instead hands the object to the publisher under the TMC database
 * route and throws on failure. Both paths serialize the object first for logging and always close
 * the publisher in finally through close.
 */
package kd.tmc.fbp.common.mq;

import java.io.Serializable;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessagePublisher;
import kd.tmc.fbp.common.constant.DBRouteConst;
import kd.tmc.fbp.common.enums.TmcAppEnum;

/**
 * 消息队列传递的参数对象
 */
public class TmcMQParam implements Serializable {

    /**
     * Fixed version id, needed because the class is Serializable and carries a payload of any
     * type.
     */
    private static final long serialVersionUID = 1L;

    private static final Log logger = LogFactory.getLog(TmcMQParam.class);

    //队列名称，需要使用同一消息队列的应用订阅同一队列
    public static final String QUEUE_TMC_IFM_TRANS = "kd.tmc.ifm.trans";

    //消息队列-现金流量分析-后台队列处理
    public static final String QUEUE_TMC_CFF_QUEUE = "kd.tmc.cff.queue";

    //消息类型
    private String type;

    //消息内容
    private Object param;

    public String getType() {
        return type;
    }

    public TmcMQParam setType(String type) {
        this.type = type;
        return this;
    }

    public Object getParam() {
        return param;
    }

    public TmcMQParam setParam(Object param) {
        this.param = param;
        return this;
    }

    /**
     * 构建 MQ业务消息
     */
    public static TmcMQParam build(TmcMQTypeEnum type, Object param) {
        // type must not be null: type.getType() would throw NullPointerException before any object
        // is built.
        return new TmcMQParam().setType(type.getType()).setParam(param);
    }

    /**
     * 发送消息
     */
    public boolean sendMessage(String queue) {
        MessagePublisher pub = null;
        // Serialized before the try block so the same text can be logged in both the success and
        // the error branch.
        String message = SerializationUtils.toJsonString(this);
        try {
            pub = MQFactory.get().createSimplePublisher(TmcAppEnum.TMC.getValue(), queue);
            // 发送消息
            pub.publish(message);
            logger.info("send mq message success, queue: {}, message: {}", queue, message);
            return true;
        } catch (Exception e) {
            logger.error(String.format("send mq message error, queue:%s, param:%s", queue, message), e);
            // Any failure, from creating the publisher to publishing, ends up here and becomes
            // false. Callers must check the return value, because nothing is thrown.
            return false;
        } finally {
            // Runs on both success and failure. Because close checks for null, it also works when
            // createSimplePublisher itself failed.
            close(pub);
        }
    }

    /**
     * 本地线程事务内发送消息，保证本地事务和发送消息的原子性，如本地事务失败，则消息也不会发送
     *
     */
    public void sendMessageInDbTranscation(String queue) {
        MessagePublisher pub = null;
        String message = SerializationUtils.toJsonString(this);
        try {
            // Unlike sendMessage, the application id here is the literal "tmc" rather than
            // TmcAppEnum.TMC.getValue().
            pub = MQFactory.get().createSimplePublisher("tmc", queue);
            // 在本地事务中发送消息：数据库路由、消息实体
            pub.publishInDbTranscation(DBRouteConst.TMC.getRouteKey(), this);
            logger.info("send mq message success, queue: {}, message: {}", queue, message);
        } catch (Exception e) {
            logger.error(String.format("send mq message error, queue:%s, param:%s", queue, message), e);
            // Rethrown so the surrounding transaction sees the failure. Only e.getMessage() is
            // carried into the message text, and the original exception is not attached as the
            // cause.
            throw new KDBizException(ResManager.loadKDString("MQ发送消息失败：“%s”。", "TmcMQParam_0", "tmc-fbp-common",
                    new Object[] {e.getMessage()}));
        } finally {
            close(pub);
        }
    }

    /**
     * Closing errors are swallowed so that they never replace the send method's return value or
     * its thrown exception.
     */
    private void close(MessagePublisher pub) {
        try {
            if (pub != null) {
                pub.close();
            }
        } catch (Exception e1) {
            // 关闭失败时忽略
        }
    }


}
