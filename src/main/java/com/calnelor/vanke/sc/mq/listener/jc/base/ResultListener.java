/*
 * Receives integration-platform messages from the netty client and stores each one as a pending
 * row for TaskJob. No business handling happens here. The stored row keeps the message id, the
 * request name and the full message as JSON, and TaskJob later dispatches it by request name.
 */
package com.calnelor.vanke.sc.mq.listener.jc.base;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.apollo.client.netty.IMessageListener;
import com.calnelor.apollo.msg.SealedMessage;
import com.calnelor.vanke.in.repository.dao.LogJcDao;
import com.calnelor.vanke.in.repository.model.LogJcEntity;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ResultListener implements IMessageListener {

	private static final Logger log = LoggerFactory.getLogger(ResultListener.class);
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private LogJcDao logJcDao;

	@Override
	public boolean onMessage(SealedMessage sealedMessage) {
		String requestName = sealedMessage.getHeader().getRequestName();
		Object obj = sealedMessage.getPayload().getObj();
		String messageId = sealedMessage.getHeader().getMsgId();
		logger.info("ResultListener.onMessage()--集成平台下发队列,requestName:{} ,getPayload:{}" ,requestName,String.valueOf(obj));

		// A message with no request name or no payload returns true without being stored, so it is
		// never processed.
		if(StringUtils.isEmpty(requestName) || Objects.isNull(obj)){
			return true;
		}
		
		LogJcEntity entity = new LogJcEntity();
		entity.setMsgId(messageId);
		// The whole SealedMessage is serialized so that TaskJob can rebuild it with
		// JSONObject.parseObject.
		entity.setParam(JSONObject.toJSONString(sealedMessage));
		entity.setReceive_time(new Date());
		// 0 is the pending state that TaskJob selects on.
		entity.setIssucess(0);
		entity.setRequestName(requestName);
		logJcDao.insertSelective(entity);
		
		// true is returned once the row is stored; success or failure of the later handling is
		// recorded only in the table.
		return true;
	}
}
