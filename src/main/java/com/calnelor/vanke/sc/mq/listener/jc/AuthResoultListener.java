/*
 * Handles invoice authentication feedback delivered under the "auth" request name. It digs the
 * result object out of a payload nested as JSON strings (payload → content → result) and maps it
 * onto an InvoiceAuthDownloadParam. That parameter is then passed to the status-update service.
 * Once parsing reaches the try block, the outcome is always reported through SystemMQDataSender.
 */
package com.calnelor.vanke.sc.mq.listener.jc;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.apollo.msg.SealedMessage;
import com.calnelor.vanke.in.repository.param.InvoiceAuthDownloadParam;
import com.calnelor.vanke.in.service.redis.RedisService;
import com.calnelor.vanke.sc.base.enums.invoice.AuthStatusEnum;
import com.calnelor.vanke.sc.base.enums.invoice.DataFromSystemEnum;
import com.calnelor.vanke.sc.base.exception.VankeException;
import com.calnelor.vanke.sc.base.mqqueue.QuequeEnum;
import com.calnelor.vanke.sc.mq.annotation.JcNettyMsgType;
import com.calnelor.vanke.sc.mq.constant.Constants;
import com.calnelor.vanke.sc.mq.listener.jc.base.BaseJCNettyMsgServiceHandle;
import com.calnelor.vanke.sc.mq.service.xyj.VankeXYJCallImsService;
import com.calnelor.vanke.sc.utils.SystemMQDataSender;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@JcNettyMsgType(Constants.AUTH)
public class AuthResoultListener extends BaseJCNettyMsgServiceHandle {

	private Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private VankeXYJCallImsService vankeXYJCallImsService;

	@Autowired
	private SystemMQDataSender systemMQDataSender;
	
	@Autowired
	private RedisService redisServer;

	@Override
	public boolean process(SealedMessage sealedMessage) {
		// TaskJob stores this boolean: true marks the row 1, false marks it 2.
		return onMessage(sealedMessage);
	}

	/**
	 * 处理税件认证反馈下发，更新发票认证状态
	 *
	 * @param sealedMessage
	 * @return
	 */
	public boolean onMessage(SealedMessage sealedMessage) {
		// issucess and msg feed the audit record in the finally block. They stay at 1 and ""
		// unless a catch block overwrites them.
		int issucess=1;
		String msg="";
		String invoiceNo = sealedMessage.getHeader().getPayLoadId();
		Object object = sealedMessage.getPayload().getObj();
		JSONObject jsonObject = JSONObject.parseObject(Objects.toString(object));
		logger.info("AuthResoultListener.onMessage()--发票号码：{} ,税件认证反馈下发格式：{}" ,invoiceNo,jsonObject.toJSONString());
		// A missing or blank content field counts as handled. This return comes before the try, so
		// no audit record is sent.
		if(StringUtils.isBlank(jsonObject.getString("content"))) {
			logger.info("AuthResoultListener.onMessage()-- 税件认证反馈结果为空,发票号码：{} , " ,invoiceNo);
			return true;
		}
		JSONObject  content = JSONObject.parseObject(jsonObject.getString("content"));
		// The same applies to a blank result: the message is handled and nothing is audited.
		if(StringUtils.isBlank(content.getString("result"))) {
			logger.info("AuthResoultListener.onMessage()-- 税件认证反馈具体内容为空,发票号码：{} ,下发内容 "  ,invoiceNo,content.toJSONString());
			return true;
		}
		JSONObject result = JSONObject.parseObject(content.getString("result"));
		try {
			InvoiceAuthDownloadParam invoiceAuthDownload=new InvoiceAuthDownloadParam();
			// Only the exact string "1" means success. Any other value, including a missing field,
			// yields FAILED.
			if("1".equals(result.getString("authResult"))) {
				invoiceAuthDownload.setStatus(AuthStatusEnum.CHECKED.getCode());
			}else {
				invoiceAuthDownload.setStatus(AuthStatusEnum.FAILED.getCode());
			}
			invoiceAuthDownload.setInvoiceNo(result.getString("invoiceNo"));
			invoiceAuthDownload.setInvoiceCode(result.getString("invoiceCode"));
			invoiceAuthDownload.setInfo(result.getString("authRemark"));
			invoiceAuthDownload.setAuthTaxPeriod(result.getString("taxDeclarationPeriod"));
			invoiceAuthDownload.setAuthTime(result.getString("authTime"));  //勾选时间
			// The single authTime value fills both the auth time and the feedback time.
			invoiceAuthDownload.setFeedbacTime(result.getString("authTime"));
			invoiceAuthDownload.setErrorCode(result.getString("errorCode"));
			// For error code 4001, invoice number 123 and code 456 are cached under the key
			// "ERROR_CODE_4001123_456" with the value "123_456", using a lifetime argument of
			// 28800.
			if(StringUtils.equals(result.getString("errorCode"), "4001")) {
                boolean b = redisServer.cacheValue("ERROR_CODE_4001"+result.getString("invoiceNo")+"_"+result.getString("invoiceCode")
                        , result.getString("invoiceNo")+"_"+result.getString("invoiceCode"), 28800l);
                logger.info("发票认证反馈4001错误,存入redis缓存,过滤发票勾选,发票号码:{} , 发票代码:{}, 是否存入成功:{}",  result.getString("invoiceNo")
                        , result.getString("invoiceCode"), b);
			}
			// Any failure here, or in the mapping above, is caught below and reported as not
			// handled.
			vankeXYJCallImsService.invoiceAuthUpdateStatus(invoiceAuthDownload);
			return true;
		} catch (VankeException e) {
			msg=e.getMessage();
			issucess=0;
			return false;
		} catch (Exception e) {
			msg=e.getMessage();
			issucess=0;
			logger.info("接收税件认证反馈下发异常，原因是：{}",e.getStackTrace());
			e.printStackTrace();
			return false;
		}finally {
			// Runs after either return, so an audit record with the header payLoadId, the raw JSON
			// and issucess 1 or 0 is sent for successes and failures alike.
			systemMQDataSender.fpMqDataDownload(
					invoiceNo,
					QuequeEnum.INVOICE_AUTH_REQUEST_RESULT_DOWNLOAD.getMothed(),
					DataFromSystemEnum.JC.getName(),
					DataFromSystemEnum.XFP.getName(),
					"电子底账勾选确认||网上认证反馈",
					null,
					jsonObject.toJSONString(),
					issucess,
					1,
					msg,
					new Date(),
					new Date()
			);
		}
	}

}
