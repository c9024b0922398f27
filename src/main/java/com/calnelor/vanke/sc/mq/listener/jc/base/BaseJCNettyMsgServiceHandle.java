/*
 * Keeps a static registry from request name to handler bean. Each concrete handler combines this
 * base class with @JcNettyMsgType. When Spring supplies the application context, every bean
 * carrying the annotation is put into the shared map under its annotation value.
 * JCReceiveMsgHandle later looks handlers up here by the requestName stored with each message.
 */
package com.calnelor.vanke.sc.mq.listener.jc.base;

import com.calnelor.apollo.msg.SealedMessage;
import com.calnelor.vanke.sc.mq.annotation.JcNettyMsgType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public abstract class BaseJCNettyMsgServiceHandle implements ApplicationContextAware {

    private static final Logger log = LoggerFactory.getLogger(BaseJCNettyMsgServiceHandle.class);

    /**
     * Static, so every subclass instance fills and reads this one map.
     */
    private static ConcurrentHashMap<String, BaseJCNettyMsgServiceHandle> RECEIVE_MSG_HANDLE_MAP = new ConcurrentHashMap<>();

    /**
     * Called for each handler bean, and each call re-scans all annotated beans. Repeated puts of
     * the same name overwrite, so the last bean for a duplicate name wins.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        Map<String, Object> receiveMsgTypeMap = applicationContext.getBeansWithAnnotation(JcNettyMsgType.class);
        for (Object item : receiveMsgTypeMap.values()) {
            try {
                // getAnnotation also finds the annotation through a subclass, because it is
                // @Inherited. A missing annotation or a bean that is not a handler throws here,
                // and that bean is skipped by the catch.
                JcNettyMsgType receiveMsgType = item.getClass().getAnnotation(JcNettyMsgType.class);
                String value = receiveMsgType.value();
                log.warn("init receiveMsgHandle , name={}, bean={}", value, receiveMsgType);
                RECEIVE_MSG_HANDLE_MAP.put(value, (BaseJCNettyMsgServiceHandle) item);
            } catch (Exception e) {
                log.error("error={}", e);
            }
        }
    }

    public abstract boolean process(SealedMessage sealedMessage);

    public static BaseJCNettyMsgServiceHandle getHandleBean(String requestName) {
        // A blank name or an empty registry returns null rather than failing. Callers must treat
        // null as "no handler".
        if (StringUtils.isBlank(requestName) || RECEIVE_MSG_HANDLE_MAP.size() < 1) {
            return null;
        } else {
            return RECEIVE_MSG_HANDLE_MAP.get(requestName);
        }
    }
}
