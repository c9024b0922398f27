/*
 * Handles a tax-system authentication feedback message. It parses the payload as JSON, reads a
 * nested content string and then a nested result string, maps the result onto an
 * InvoiceAuthDownloadParam and passes it to VankeXYJCallImsService to update the invoice's
 * authentication status. A 4001 error code is also cached in Redis under a key built from the
 * invoice number and code. Once the try block is entered, a processing record with a success flag
 * and error message is sent through SystemMQDataSender whatever the outcome.
 */
package com.calnelor.vanke.sc.jc.auth.listener;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.apollo.msg.SealedMessage;
import com.calnelor.vanke.in.repository.param.InvoiceAuthDownloadParam;
import com.calnelor.vanke.in.service.redis.RedisService;
import com.calnelor.vanke.sc.base.enums.invoice.AuthStatusEnum;
import com.calnelor.vanke.sc.base.enums.invoice.DataFromSystemEnum;
import com.calnelor.vanke.sc.base.exception.VankeException;
import com.calnelor.vanke.sc.base.mqqueue.QuequeEnum;
import com.calnelor.vanke.sc.jc.auth.service.VankeXYJCallImsService;
import com.calnelor.vanke.sc.utils.SystemMQDataSender;

import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 认证结果反馈监听.
 **/
@Component
public class AuthResoultListener {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private VankeXYJCallImsService vankeXYJCallImsService;

    @Autowired
    private SystemMQDataSender systemMQDataSender;

    @Autowired
    private RedisService redisServer;

    /**
     * @Description 税件认证反馈结果处理.
     * @param sealedMessage 数据
     * @Return boolean.
     **/
    public boolean onMessage(SealedMessage sealedMessage) {
        // Success flag for the processing record: it stays 1 unless one of the catch blocks sets
        // it to 0.
        int issucess = 1;
        String msg = "";
        // The header payload id is what the logs and the processing record use as the invoice
        // number; the status update itself uses the invoiceNo field inside result.
        String invoiceNo = sealedMessage.getHeader().getPayLoadId();
        Object object = sealedMessage.getPayload().getObj();
        // The payload is turned into text with Objects.toString and parsed as JSON; this and the
        // nested parses below sit outside the try, so a parse error leaves the method with no
        // processing record sent.
        JSONObject jsonObject = JSONObject.parseObject(Objects.toString(object));
        logger.info("AuthResoultListener.onMessage()--发票号码：{} ,税件认证反馈下发格式：{}", invoiceNo, jsonObject.toJSONString());

        // A blank content here, or a blank result below, ends the call with true and no processing
        // record.
        if (StringUtils.isBlank(jsonObject.getString("content"))) {
            logger.info("AuthResoultListener.onMessage()-- 税件认证反馈结果为空,发票号码：{} , ", invoiceNo);
            return true;
        }

        JSONObject content = JSONObject.parseObject(jsonObject.getString("content"));
        if (StringUtils.isBlank(content.getString("result"))) {
            logger.info("AuthResoultListener.onMessage()-- 税件认证反馈具体内容为空,发票号码：{} ,下发内容 ", invoiceNo,
                    content.toJSONString());
            return true;
        }
        JSONObject result = JSONObject.parseObject(content.getString("result"));

        try {
            InvoiceAuthDownloadParam invoiceAuthDownload = new InvoiceAuthDownloadParam();
            // 认证成功
            if ("1".equals(result.getString("authResult"))) {
                // Only the exact string "1" counts as success; a missing authResult or any other
                // value falls to FAILED.
                invoiceAuthDownload.setStatus(AuthStatusEnum.CHECKED.getCode());
            } else {
                // 认证失败
                invoiceAuthDownload.setStatus(AuthStatusEnum.FAILED.getCode());
            }

            invoiceAuthDownload.setInvoiceNo(result.getString("invoiceNo"));
            invoiceAuthDownload.setInvoiceCode(result.getString("invoiceCode"));
            invoiceAuthDownload.setInfo(result.getString("authRemark"));
            invoiceAuthDownload.setAuthTaxPeriod(result.getString("taxDeclarationPeriod"));
            invoiceAuthDownload.setAuthTime(result.getString("authTime"));
            // authTime fills both the authentication time and the feedback time.
            invoiceAuthDownload.setFeedbacTime(result.getString("authTime"));
            invoiceAuthDownload.setErrorCode(result.getString("errorCode"));


            // 发票认证反馈4001错误,存入redis缓存,过滤发票勾选
            if ("4001".equals(result.getString("errorCode"))) {
                // The key is the prefix followed directly by invoice number, underscore and
                // invoice code, e.g. number 123 and code 456 give ERROR_CODE_4001123_456 with
                // value 123_456; 28800L is passed as the expiry, and the returned flag is only
                // logged.
                boolean b = redisServer.cacheValue("ERROR_CODE_4001" + result.getString("invoiceNo") + "_" + result.getString("invoiceCode"),
                        result.getString("invoiceNo") + "_" + result.getString("invoiceCode"), 28800L);
                logger.info("发票认证反馈4001错误,存入redis缓存,过滤发票勾选,发票号码:{} , 发票代码:{}, 是否存入成功:{}",
                        result.getString("invoiceNo"), result.getString("invoiceCode"), b);
            }

            // The returned Result is not inspected; only an exception turns this call into a
            // failure.
            vankeXYJCallImsService.invoiceAuthUpdateStatus(invoiceAuthDownload);
            return true;
        } catch (VankeException e) {
            // VankeException keeps its message and fails without logging, unlike the general catch
            // below.
            msg = e.getMessage();
            issucess = 0;
            return false;
        } catch (Exception e) {
            // The msg and issucess set here feed the processing record sent in finally, which runs
            // after the return value is decided.
            msg = e.getMessage();
            issucess = 0;
            logger.info("接收税件认证反馈下发异常，原因是：{}", e.getStackTrace());
            e.printStackTrace();
            return false;
        } finally {
            //添加处理日志
            systemMQDataSender.fpMqDataDownload(invoiceNo, QuequeEnum.INVOICE_AUTH_REQUEST_RESULT_DOWNLOAD.getMothed(),
                    DataFromSystemEnum.JC.getName(), DataFromSystemEnum.XFP.getName(), "电子底账勾选确认||网上认证反馈", null,
                    jsonObject.toJSONString(), issucess, 1, msg, new Date(), new Date());
        }
    }
}
