/*
 * Entry listener for the integration platform queue: it reads the request name and payload, and
 * only when both are present routes the request name "auth" to AuthResoultListener, ignoring any
 * other name.
 */
package com.calnelor.vanke.sc.jc.auth.listener;

import com.calnelor.apollo.client.netty.IMessageListener;
import com.calnelor.apollo.msg.SealedMessage;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ResultListener implements IMessageListener {

  private Logger logger = LoggerFactory.getLogger(this.getClass());

  @Autowired
  private AuthResoultListener authResoultListener;


  @Override
  public boolean onMessage(final SealedMessage sealedMessage) {

    // requestName 和下发内容都必须非空
    final String requestName = sealedMessage.getHeader().getRequestName();
    final Object obj = sealedMessage.getPayload().getObj();

    logger.info("ResultListener.onMessage()--集成平台下发队列,requestName:{} ,getPayload:{}", requestName,
        String.valueOf(obj));

    // An empty request name or a null payload skips dispatch entirely.
    if (!StringUtils.isEmpty(requestName) && Objects.nonNull(obj)) {
      switch (requestName) {
        case "auth":// 税件认证反馈结果
          authResoultListener.onMessage(sealedMessage);
          break;
        default:
          break;
      }
    }
    // Returns true in every case, including when the auth handler returns false or no case
    // matches.
    return true;
  }

}
