/*
 * Dispatches a stored integration-platform message to the handler registered for its request name
 * and returns that handler's result. A name with no registered handler raises VankeException
 * instead of returning false. TaskJob relies on that difference: false marks the row finished with
 * status 2, while the exception leaves the row pending.
 */
package com.calnelor.vanke.sc.mq.listener.jc.base;

import com.calnelor.apollo.msg.SealedMessage;
import com.calnelor.vanke.sc.base.exception.VankeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class JCReceiveMsgHandle {

    private static final Logger log = LoggerFactory.getLogger(JCReceiveMsgHandle.class);


    /**
     * 接收netty数据
     *
     * @param sealedMessage:
     * @param messageId:
     * @return boolean
     */
    public boolean onReceive(String messageId, String requestName, SealedMessage sealedMessage) throws VankeException {
        log.info("======================集成平台分发队列:{}=============================", requestName);
        // Returns null for blank or unknown names and while the registry is still empty.
        BaseJCNettyMsgServiceHandle baseJCNettyMsgServiceHandle = BaseJCNettyMsgServiceHandle.getHandleBean(requestName);
        if (baseJCNettyMsgServiceHandle == null) {
            log.warn("集成平台分 分发错误：messageId:{}，未注册{}队列相关监听", messageId, requestName);
            // Thrown rather than returning false, so the message stays pending for a later poll.
            throw new VankeException(String.format("未注册%s队列相关监听", requestName));
        } else {
            log.warn("获取 【{}】 netty data , handle service 【{}】", messageId, baseJCNettyMsgServiceHandle);
        }
        // Handler failures either come back as false or propagate as exceptions, depending on the
        // handler.
        return baseJCNettyMsgServiceHandle.process(sealedMessage);
    }
}
