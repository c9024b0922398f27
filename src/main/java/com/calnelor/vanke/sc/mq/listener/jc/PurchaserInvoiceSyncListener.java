/*
 * Handles one inbound message type carrying invoice data and routes it by channelSource and
 * status. Channel "10" stores the invoice and its items as a tax ledger record and queues a status
 * upload. Channels "4", "22" and "8" either forward a void or delete to another service, or store
 * a newly issued invoice and push the result to the PDC and/or SAP order systems. Each handler
 * writes an audit record through systemMQDataSender in its finally block, and the seller handlers
 * also queue a CommonResult to "SC_commonUpload". checkConfirmDownload marks an invoice as
 * checked, but process never calls it.
 */
package com.calnelor.vanke.sc.mq.listener.jc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.apollo.msg.SealedMessage;
import com.calnelor.landedestate.basecommon.help.lang.DateConvert;
import com.calnelor.landedestate.basecommon.vaildate.ValidatorUtil;
import com.calnelor.vanke.in.repository.model.TaxInvoiceDetailsEntity;
import com.calnelor.vanke.in.repository.model.TaxInvoiceEntity;
import com.calnelor.vanke.in.repository.model.WkOrdersEntity;
import com.calnelor.vanke.in.repository.model.XtInvoiceDetailsEntity;
import com.calnelor.vanke.in.repository.param.InvoiceAuthDownloadParam;
import com.calnelor.vanke.in.service.orders.OrdersBusiness;
import com.calnelor.vanke.sc.base.enums.invoice.AuthStatusEnum;
import com.calnelor.vanke.sc.base.enums.invoice.DataFromSystemEnum;
import com.calnelor.vanke.sc.base.enums.invoice.InvoiceOrigEnum;
import com.calnelor.vanke.sc.base.enums.invoice.StatusEnum2;
import com.calnelor.vanke.sc.base.enums.invoice.SystemSourceEnum;
import com.calnelor.vanke.sc.base.enums.invoice.XtInvoiceTypeEnum;
import com.calnelor.vanke.sc.base.enums.invoice.ZtAuthSyncStatusEnum;
import com.calnelor.vanke.sc.base.enums.orders.SplitInvoiceTypeEnum;
import com.calnelor.vanke.sc.base.exception.VankeException;
import com.calnelor.vanke.sc.base.mqqueue.QuequeEnum;
import com.calnelor.vanke.sc.mq.annotation.JcNettyMsgType;
import com.calnelor.vanke.sc.mq.constant.Constants;
import com.calnelor.vanke.sc.mq.listener.jc.base.BaseJCNettyMsgServiceHandle;
import com.calnelor.vanke.sc.mq.param.baseinfo.CommonResult;
import com.calnelor.vanke.sc.mq.param.dto.Result;
import com.calnelor.vanke.sc.mq.service.xyj.ElectronicLedgerReceiptService;
import com.calnelor.vanke.sc.mq.service.xyj.InvoiceService;
import com.calnelor.vanke.sc.mq.service.xyj.QueueReceiverService;
import com.calnelor.vanke.sc.mq.service.xyj.VankePDCCallImsService;
import com.calnelor.vanke.sc.mq.service.xyj.VankeSAPCallImsService;
import com.calnelor.vanke.sc.mq.service.xyj.VankeXYJCallImsService;
import com.calnelor.vanke.sc.mq.util.SendXYJUtil;
import com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.InvoiceListResult;
import com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.OrderResult;
import com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.api.InvoiceMainXtpi;
import com.calnelor.vanke.sc.outer.api.imsCore.util.DateUtil;
import com.calnelor.vanke.sc.utils.QueueSender;
import com.calnelor.vanke.sc.utils.SystemMQDataSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * JC下发发票开具、作废信息
 */
@Component
@JcNettyMsgType(Constants.PURCHASER_INVOICE_SYNC)
public class PurchaserInvoiceSyncListener extends BaseJCNettyMsgServiceHandle {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Stores the tax ledger invoice and its item list in stateTax.
     */
    @Autowired
    private ElectronicLedgerReceiptService electronicLedgerReceiptService;

    /**
     * Sends SQS messages to the shared "SC_commonUpload" queue. stateTax calls it only on success,
     * and the seller handlers call it from finally.
     */
    @Autowired
    private QueueSender queueSender;

    /**
     * Writes the audit record that every handler emits from its finally block, whether or not the
     * handler succeeded.
     */
    @Autowired
    private SystemMQDataSender systemMQDataSender;

    /**
     * Supplies the status lookups that gate negative invoices and settlement pushes, and inserts
     * the seller invoice together with its items.
     */
    @Autowired
    private InvoiceService invoiceService;

    /**
     * Resolves an order by settlement number so pushInvoiceMakeTaskPlatform can read its
     * systemOrig.
     */
    @Autowired
    private OrdersBusiness ordersBusiness;

    /**
     * Receives results for orders whose systemOrig contains "PDC".
     */
    @Autowired
    private VankePDCCallImsService vankePDCCallImsService;

    /**
     * Receives results for orders whose systemOrig contains "SAP".
     */
    @Autowired
    private VankeSAPCallImsService vankeSAPCallImsService;

    /**
     * Handles void/delete (invoiceDepose) in sellerVoidDelete and the checked-status update in
     * checkConfirmDownload.
     */
    @Autowired
    private VankeXYJCallImsService vankeXYJCallImsService;

    @Autowired
    private QueueReceiverService queueReceiverService;

    @Override
    public boolean process(SealedMessage sealedMessage) {
        try {
            // The payload is turned into a string and parsed as JSON, so whatever object arrives
            // must print as JSON for parsing to succeed.
            Object object = sealedMessage.getPayload().getObj();
            String json = Objects.toString(object);
            logger.info("PurchaserInvoiceSyncListener.onMessage()--中台进项协同下发格式：{}", json);
            // mapBean is the envelope and data is its inner "data" object. Both are passed on
            // because the handlers re-read "data" from the envelope to bind it to entity types. A
            // missing "data" key makes toString throw, which reaches the catch and returns false.
            JSONObject mapBean = JSON.parseObject(json, JSONObject.class);
            JSONObject data = JSON.parseObject(mapBean.get("data").toString(),
                    JSONObject.class);
            String invoiceNo = data.getString("invoiceNo");
            String invoiceCode = data.getString("invoiceCode");
            String invoiceOrigin = data.getString("invoiceOrigin");//发票协同具体来源

            String status = data.getString("status");
            String channelSource = data.getString("channelSource");
            logger.info("---purchaserInvoiceSyncListener-0, 发票号码:{} ,发票代码:{},发票来源:{},发票协同具体来源:{}", invoiceNo, invoiceCode, channelSource,
                    invoiceOrigin);

            // 国税信息处理
            if (ValidatorUtil.isNotEmpty(channelSource) && channelSource.equals("10")) {
                // Channel "10" goes to stateTax. stateTax catches its own exceptions, so this
                // branch still returns true when storage fails.
                logger.info("---purchaserInvoiceSyncListener-国税信息处理, 发票号码:{} ,发票代码:{}", invoiceNo, invoiceCode);
                stateTax(invoiceNo, invoiceCode, mapBean, data, sealedMessage, json);
                logger.info("---purchaserInvoiceSyncListener-国税信息处理1, 发票号码:{} ,发票代码:{}", invoiceNo, invoiceCode);
                // 销方协同信息
            } else if (ValidatorUtil.isNotEmpty(channelSource)
                    && Arrays.asList("4", "22", "8").contains(channelSource)) {
                // Only the DEFAULT and DELETE status codes count as void/delete and only NORMAL
                // counts as issuance. Any other status in these channels, and any channel besides
                // 10/4/22/8, is skipped but still returns true.
                if (ValidatorUtil.isNotEmpty(status) && (status.equals(StatusEnum2.DEFAULT.getCode().toString())
                        || status.equals(StatusEnum2.DELETE.getCode().toString()))) {//发票删除状态和作废状态
                    logger.info("---purchaserInvoiceSyncListener-销方协同信息作废,删除处理, 发票号码:{} ,发票代码:{}", invoiceNo, invoiceCode);
                    sellerVoidDelete(mapBean, data, sealedMessage, json);
                    logger.info("---purchaserInvoiceSyncListener-销方协同信息作废,删除处理1, 发票号码:{} ,发票代码:{}", invoiceNo, invoiceCode);
                } else if (ValidatorUtil.isNotEmpty(status) && status.equals(StatusEnum2.NORMAL.getCode().toString())) {//发票正常状态开票
                    logger.info("---purchaserInvoiceSyncListener-销方协同信息开票处理, 发票号码:{} ,发票代码:{}", invoiceNo, invoiceCode);
                    sellerBillingHandle(invoiceNo, invoiceCode, mapBean, data, sealedMessage, json);
                    logger.info("---purchaserInvoiceSyncListener-销方协同信息开票处理1, 发票号码:{} ,发票代码:{}", invoiceNo, invoiceCode);
                }
            }
            // The handlers' boolean results are ignored here. Once dispatch completes, the message
            // is reported as processed.
            return true;
        } catch (Exception e) {
            logger.error("PurchaserInvoiceSyncListener.onMessage()--接收中台进项协同异常，异常原因： e:{}", e.getStackTrace());
            e.printStackTrace();
            // false is returned only for failures outside the handlers, such as unparseable JSON
            // or a missing "data" key.
            return false;
        }
    }

    /**
     * 国税发票数据同步
     */
    public void stateTax(String invoiceNo, String invoiceCode, JSONObject mapBean, JSONObject data,
            SealedMessage sealedMessage, String json) {
        // 1 means received and 0 means failed. The finally block records it, together with the raw
        // json and msg, in the audit entry.
        int issucess = 1;
        String msg = "";
        Date receiveTime = new Date();
        try {
            // 本系统发票主表对象
            TaxInvoiceEntity taxInvoiceEntity = JSON.parseObject(mapBean.getString("data"),
                    TaxInvoiceEntity.class);
            // The received status starts as the numeric status. Integer.valueOf throws if status
            // is missing or non-numeric; that is caught below and recorded as failure 0.
            taxInvoiceEntity.setReceivedStatus(Integer.valueOf(data.getString("status")));
            // A redFlag of "3" overrides the status with 2, whatever status was sent.
            if ("3".equals(data.getString("redFlag"))) {
                taxInvoiceEntity.setReceivedStatus(2);
            }
            String invoiceTypeXt = data.getString("invoiceType");
            // The type is overwritten only when changeInvoiceType recognises the code. An unknown
            // code maps to "" and the value bound from JSON is kept.
            if (ValidatorUtil.isNotEmpty(invoiceTypeXt)) {
                String invoiceType = changeInvoiceType(invoiceTypeXt);
                if (ValidatorUtil.isNotEmpty(invoiceType)) {
                    taxInvoiceEntity.setInvoiceType(invoiceType);
                }
            }
            taxInvoiceEntity.setTaxDeclarationPeriod(data.getString("authTaxPeriod"));
            // authSyncStatus must be present and numeric, or the whole message is recorded as
            // failed. Its number is converted to the ledger flag code.
            taxInvoiceEntity
                    .setElectronicLedgerFlag(ZtAuthSyncStatusEnum.getCode(Integer.valueOf(data.getString("authSyncStatus"))));
            // 向喜盈佳返回的json数据
            JSONObject dataJson = new JSONObject();

            // Only id, invoice code and invoice number are echoed back in the upload payload.
            dataJson.put("id", taxInvoiceEntity.getId());
            dataJson.put("invoiceCode", taxInvoiceEntity.getInvoiceCode());
            dataJson.put("invoiceNo", taxInvoiceEntity.getInvoiceNo());
            List<TaxInvoiceDetailsEntity> taxInvoiceDetailsEntity = new ArrayList<TaxInvoiceDetailsEntity>();
            // The item list defaults to empty, so seaveOrUpdateData receives an empty list instead
            // of null when the key is absent.
            if (data.getString("purchaserInvoiceItemVOList") != null) {
                taxInvoiceDetailsEntity = JSON.parseArray(data.getString("purchaserInvoiceItemVOList"),
                        TaxInvoiceDetailsEntity.class);
            }
            electronicLedgerReceiptService.seaveOrUpdateData(taxInvoiceEntity, taxInvoiceDetailsEntity);
            logger.info("---purchaserInvoiceSyncListener-1, 发票号码:{} ,发票代码:{}", invoiceNo, invoiceCode);
            // The upload wraps the payload with the name of its target queue and goes to the
            // shared queue. Because it follows the save, it is sent only if storage succeeded.
            JSONObject json2 = new JSONObject();
            json2.put("queue", "SC_electronicLedgerStatusUpload");
            json2.put("data", dataJson);
            logger.info("[stateTax]国税底账接收成功状态推送至喜盈佳" + json2);
            queueSender.sendSqsMessage("SC_commonUpload", json2.toJSONString(),
                    SendXYJUtil.property);
        } catch (Exception e) {
            // On failure no upload is sent; only the audit record below carries the exception
            // text.
            issucess = 0;
            msg = e.toString();
            logger.error("[stateTax]国税底账数据的接收接口失败:{}", e);
        } finally {
            // Runs on both outcomes and keys the audit record by invoice number.
            systemMQDataSender.fpMqDataDownload(invoiceNo, QuequeEnum.STATETAX_LEDGER_RECEIPT_DOWNLOAD.getMothed(),
                    DataFromSystemEnum.JC.getName(), DataFromSystemEnum.XFP.getName(), "国税底账数据的接收",
                    JSON.toJSONString(sealedMessage.getHeader()), json, issucess, 1, msg, receiveTime, new Date());
        }
    }

    /**
     * 销方协同信息--开票
     */
    public boolean sellerBillingHandle(String invoiceNo, String invoiceCode, JSONObject mapBean, JSONObject data,
            SealedMessage sealedMessage, String json) {
        // Assigned only on the negative-invoice path, when both origin fields are non-blank.
        Result<Map<String, Object>> statusResult;
        // Collects the outcome message that the finally block sends to "SC_commonUpload". Every
        // path, including early returns, sets its own message first.
        CommonResult cr = new CommonResult();
        int issucess = 1;
        Date receiveTime = new Date();
        // Stays "" when businessExtend or phoenix_purchaser is absent. The audit lookup, insert
        // and push then all run with an empty settlement number.
        String settlementNo = "";
        try {
            // A null invoiceOrigin makes the equals calls below throw, which the catch records as
            // failure 0.
            String invoiceOrigin = data.getString("invoiceOrigin");//发票协同具体来源
            logger.info("---sellerBillingHandle-1, 发票号码:{} ,发票代码:{},发票来源:{}", invoiceNo, invoiceCode,
                    invoiceOrigin);
            // 本系统发票主表对象
            InvoiceMainXtpi invoiceMainXtpi = JSON.parseObject(mapBean.getString("data"),
                    InvoiceMainXtpi.class);
            // 按发票协同具体来源设置发票来源
            if (invoiceOrigin.equals(SystemSourceEnum.DIRECT_CONNECT.getCode().toString())) {
                // A matching origin code is translated to its InvoiceOrigEnum counterpart. An
                // unmatched code keeps the invoiceOrig bound from JSON.
                invoiceMainXtpi.setInvoiceOrig(InvoiceOrigEnum.DIRECT_CONNECT.getCode().toString());
            }
            if (invoiceOrigin.equals(SystemSourceEnum.HANDWORK.getCode().toString())) {
                invoiceMainXtpi.setInvoiceOrig(InvoiceOrigEnum.HANDWORK.getCode().toString());
            }
            if (invoiceOrigin.equals(SystemSourceEnum.EXTRACT.getCode().toString())) {
                invoiceMainXtpi.setInvoiceOrig(InvoiceOrigEnum.EXTRACT.getCode().toString());
            }
            // businessExtend is a JSON string nested inside data, so it is parsed on its own. Its
            // phoenix_purchaser object carries the settlement and split fields.
            JSONObject businessExtend = JSONObject.parseObject(data.getString("businessExtend"));
            if (null != businessExtend) {
                JSONObject phoenixPurchaser = businessExtend.getJSONObject("phoenix_purchaser");
                if (null != phoenixPurchaser) {
                    String createTime = phoenixPurchaser.getString("create_time");
                    if (ValidatorUtil.isNotEmpty(createTime)) {
                        invoiceMainXtpi.setOperateTime(DateUtil.convertAsDate(createTime));
                    }
                    // 结算主键
                    String bussinessNo = phoenixPurchaser.getString("bussiness_no");
                    // A blank bussiness_no is the only path that returns false. The finally block
                    // still sends the failure message and audits it with settlementNo "".
                    if (!ValidatorUtil.isNotEmpty(bussinessNo)) {
                        issucess = 0;
                        cr.setMsg("操作失败:结算主键为空");
                        return false;
                    } else {
                        invoiceMainXtpi.setSettlementNo(bussinessNo);
                        settlementNo = bussinessNo;
                    }
                    // 原发票号码
                    String originInvoiceNo = phoenixPurchaser.getString("origin_invoice_no");
                    if (ValidatorUtil.isNotEmpty(originInvoiceNo)) {
                        invoiceMainXtpi.setOriginInvoiceNo(originInvoiceNo);
                    }
                    // 原发票代码
                    String originInvoiceCode = phoenixPurchaser.getString("origin_invoice_code");
                    if (ValidatorUtil.isNotEmpty(originInvoiceCode)) {
                        invoiceMainXtpi.setOriginInvoiceCode(originInvoiceCode);
                    }
                    // 拆票形式
                    String ext12 = phoenixPurchaser.getString("ext12");
                    if (ValidatorUtil.isNotEmpty(ext12)) {
                        // ext12 holds the split form by name and is stored as its enum code.
                        invoiceMainXtpi.setSplitType(SplitInvoiceTypeEnum.fromName(ext12).getCode());
                    }
                    // 是否拆票
                    String ext10 = phoenixPurchaser.getString("ext10");
                    // Only the exact value "是" sets the split flag to 1. A missing value or any
                    // other text sets 0.
                    if (ValidatorUtil.isNotEmpty(ext10) && "是".equals(ext10)) {
                        invoiceMainXtpi.setIsSplitInvoice(1);
                    } else {
                        invoiceMainXtpi.setIsSplitInvoice(0);
                    }
                }
            }
            String invoiceTypeXt = data.getString("invoiceType");
            if (ValidatorUtil.isNotEmpty(invoiceTypeXt)) {
                String invoiceType = changeInvoiceType(invoiceTypeXt);
                if (ValidatorUtil.isNotEmpty(invoiceType)) {
                    invoiceMainXtpi.setInvoiceType(invoiceType);
                }
            }
            logger.info("---sellerBillingHandle-2, 发票号码:{} ,发票代码:{},发票来源:{}", invoiceNo, invoiceCode,
                    invoiceMainXtpi.getInvoiceOrig());
            List<XtInvoiceDetailsEntity> invoiceDetailsXtpis = new ArrayList<>();
            if (data.getString("purchaserInvoiceItemVOList") != null) {
                invoiceDetailsXtpis = JSON.parseArray(data.getString("purchaserInvoiceItemVOList"),
                        XtInvoiceDetailsEntity.class);
            }
            String originInvoiceNo = invoiceMainXtpi.getOriginInvoiceNo();
            String originInvoiceCode = invoiceMainXtpi.getOriginInvoiceCode();
            logger.info("---sellerBillingHandle-3, 发票号码:{} ,发票代码:{}", invoiceNo, invoiceCode);
            // 判断原发票号码和原发票代码是否为空,为空则跳过此步骤
            if (StringUtils.isNotBlank(originInvoiceNo) && StringUtils.isNotBlank(originInvoiceCode)) {
                // Both origin fields set marks a negative (red) invoice. It is rejected if the
                // original invoice is already authenticated, or if its order needs no
                // authentication and is audited.
                logger.info("---sellerBillingHandle-4, 发票号码:{} ,发票代码:{}", invoiceNo, invoiceCode);
                // 负发票入库前处理认证状态和是否需要认证的标识
                statusResult = invoiceService.selectInvoiceAndOrderStatusByInvoiceParam(settlementNo, originInvoiceNo,
                        originInvoiceCode);
                Map<String, Object> statusMap = statusResult.getT();
                // -1 stands for "absent": a null map or a missing key yields -1, which matches
                // none of the checks below. Example: authResult missing, ifAuthFlag 0, auditStatus
                // 1 fails the first check and is rejected by the second.
                Object authResultObject = statusMap == null ? null : statusMap.get("authResult");
                Object ifAuthFlagObject = statusMap == null ? null : statusMap.get("ifAuthFlag");
                Object auditStatusObject = statusMap == null ? null : statusMap.get("auditStatus");
                int authResult = authResultObject == null ? -1 : Integer.parseInt(authResultObject.toString());
                int ifAuthFlag = ifAuthFlagObject == null ? -1 : Integer.parseInt(ifAuthFlagObject.toString());
                int auditStatus = auditStatusObject == null ? -1 : Integer.parseInt(auditStatusObject.toString());
                // Rejections set failure 0 in the audit but return true, so the caller cannot tell
                // them apart from success.
                if (AuthStatusEnum.SUCCEED.getCode() == authResult || AuthStatusEnum.IN_AUTH.getCode() == authResult) {
                    issucess = 0;
                    cr.setMsg("发票状态为已认证，不接收喜盈佳的红冲的负数发票信息");
                    return true;
                } else if (0 == ifAuthFlag && 1 == auditStatus) {
                    issucess = 0;
                    cr.setMsg("业务单为：无需认证且状态为'已审核',不接收喜盈佳的红冲的负数发票信息;");
                    return true;
                }
            }
            logger.info("---sellerBillingHandle-5, 发票号码:{} ,发票代码:{}", invoiceNo, invoiceCode);
            //查询结算单审核状态
            Result<Integer> auditStatusResult = invoiceService.selectAuditStatusByOrderCode(settlementNo);
            Integer auditStatusObject = auditStatusResult.getT();
            int auditStatus = auditStatusObject == null ? -1 : auditStatusObject.intValue();
            Result<Integer> row = invoiceService.addInvoiceXtpi(invoiceMainXtpi, invoiceDetailsXtpis);
            logger.info("---sellerBillingHandle-6, 发票号码:{} ,发票代码:{}", invoiceNo, invoiceCode);
            // A negative row count means the insert failed, so nothing is pushed.
            if (row.getT() < 0) {//如果主表和明细表新增是失败则返回
                issucess = 0;
                cr.setMsg("新增失败!");
                return true;
            }
            cr.setMsg("操作成功");
            // An audit status of 1 keeps the invoice stored but not pushed. The audit marks this
            // as 0 even though the insert succeeded.
            if (1 == auditStatus) {//如果接收开票信息的结算单在平台已审核则不向业务系统传递数据
                issucess = 0;
                cr.setMsg("结算单在平台已审核,新接收到的喜盈佳传递的开票信息，不传递给业务系统");
                return true;
            }
            logger.info("销项协同发票开具信息从发票系统传入业务系统:[{}]", data);
            // pushInvoiceMakeTaskPlatform catches its own errors, so push failures come back as
            // message text and issucess stays 1.
            String pushMsg = pushInvoiceMakeTaskPlatform(invoiceMainXtpi);
            cr.setMsg(pushMsg);
        } catch (Exception e) {
            // Any exception, including those from the parsers, enums and lookups above, is
            // reported in the message and returns true.
            issucess = 0;
            cr.setMsg("操作失败:" + e.getMessage());
            logger.error("销项协同发票开票信息的接收信息同步失败:{} ", e.getMessage());
            return true;
        } finally {
            // Both sends run on every path, including the early returns above. The audit is keyed
            // by settlement number, not invoice number.
            queueSender.sendSqsMessage("SC_commonUpload", cr.toJsonString(),
                    SendXYJUtil.property);
            systemMQDataSender.fpMqDataDownload(settlementNo, QuequeEnum.SALES_LEDGER_RECEIPT_DOWNLOAD.getMothed(),
                    DataFromSystemEnum.JC.getName(), DataFromSystemEnum.XFP.getName(), "销项协同发票开票信息",
                    JSON.toJSONString(sealedMessage.getHeader()), json, issucess, 1, cr.getMsg(), receiveTime,
                    new Date());
        }
        return true;
    }

    /**
     * Pushes the invoice result to PDC and/or SAP, chosen by substrings of the order's systemOrig;
     * a value containing both runs both. When both origin fields are blank the invoice is treated
     * as a regular result, otherwise as red. Returns "操作成功" plus any PDC response, or "操作失败:" plus
     * the exception.
     */
    private String pushInvoiceMakeTaskPlatform(InvoiceMainXtpi invoiceMainXtpi) {
        String msg = "操作成功";
        String settlementNo = invoiceMainXtpi.getSettlementNo();
        String originInvoiceNo = invoiceMainXtpi.getOriginInvoiceNo();
        String originInvoiceCode = invoiceMainXtpi.getOriginInvoiceCode();
        String invoiceNo = invoiceMainXtpi.getInvoiceNo();
        String invoiceCode = invoiceMainXtpi.getInvoiceCode();
        try {
            // Carries only the settlement number and is used just for the regular PDC result.
            OrderResult order = new OrderResult();
            order.setOrderCode(settlementNo);
            WkOrdersEntity wkOrdersEntity = ordersBusiness.getOrdersBySalesBillNo(settlementNo);
            // With no order found, systemOrig is "". Neither system is called and the success
            // message is returned unchanged.
            String systemOrig = wkOrdersEntity == null ? "" : wkOrdersEntity.getSystemOrig();
            String res = "";
            // Unlike the red check in sellerBillingHandle, one non-blank origin field is enough to
            // send the red result here. Example: origin number set with a blank origin code skips
            // the authentication gate there, but is pushed here as red.
            if (!StringUtils.isBlank(systemOrig) && systemOrig.contains("PDC")) {
                if (StringUtils.isBlank(originInvoiceNo) && StringUtils.isBlank(originInvoiceCode)) {
                    res = vankePDCCallImsService.addResultSync(order);
                } else {
                    res = vankePDCCallImsService.addRedResultSync(invoiceMainXtpi);
                }
                // The PDC response is appended to the message. The SAP call's return value is not
                // used.
                msg = msg + res;
            }

            if (!StringUtils.isBlank(systemOrig) && systemOrig.contains("SAP")) {
                InvoiceListResult invoiceResult = new InvoiceListResult();
                invoiceResult.setOrderCode(settlementNo);
                invoiceResult.setBillCode(invoiceCode);
                invoiceResult.setBillNumber(invoiceNo);
                invoiceResult.setOriginInvoiceCode(originInvoiceCode);
                invoiceResult.setOriginInvoiceNo(originInvoiceNo);
                invoiceResult.setCheckCode(invoiceMainXtpi.getCheckCode());
                // Regular results go with "1"/"addResultSync" and red results with
                // "10"/"redResultSync".
                if (StringUtils.isBlank(originInvoiceNo) && StringUtils.isBlank(originInvoiceCode)) {
                    vankeSAPCallImsService.xtInvoiceResultSync(invoiceResult, "1", "addResultSync");
                } else {
                    vankeSAPCallImsService.xtInvoiceResultSync(invoiceResult, "10", "redResultSync");
                }
            }
        } catch (Exception e) {
            msg = "操作失败:" + e.toString();
            logger.error("协同发票开具信息从发票系统传入PDC失败:{}", e);
        }
        return msg;
    }

    /**
     * Maps an external invoice type code to the internal type by checking each XtInvoiceTypeEnum
     * resource in turn. Returns "" when nothing matches, which callers treat as "leave unchanged".
     * The argument must be non-null because equals is called on it; both callers check it first.
     */
    private String changeInvoiceType(String invoiceTypeXt) {
        String invoiceType = "";
        if (invoiceTypeXt.equals(XtInvoiceTypeEnum.TYPE_S_01.getResource())) {
            invoiceType = XtInvoiceTypeEnum.TYPE_S_01.getType();
        } else if (invoiceTypeXt.equals(XtInvoiceTypeEnum.TYPE_SE_02.getResource())) {
            invoiceType = XtInvoiceTypeEnum.TYPE_SE_02.getType();
        } else if (invoiceTypeXt.equals(XtInvoiceTypeEnum.TYPE_C_03.getResource())) {
            invoiceType = XtInvoiceTypeEnum.TYPE_C_03.getType();
        } else if (invoiceTypeXt.equals(XtInvoiceTypeEnum.TYPE_CE_04.getResource())) {
            invoiceType = XtInvoiceTypeEnum.TYPE_CE_04.getType();
        } else if (invoiceTypeXt.equals(XtInvoiceTypeEnum.TYPE_CE_05.getResource())) {
            invoiceType = XtInvoiceTypeEnum.TYPE_CE_05.getType();
        } else if (invoiceTypeXt.equals(XtInvoiceTypeEnum.TYPE_JU_06.getResource())) {
            invoiceType = XtInvoiceTypeEnum.TYPE_JU_06.getType();
        } else if (invoiceTypeXt.equals(XtInvoiceTypeEnum.TYPE_V_07.getResource())) {
            invoiceType = XtInvoiceTypeEnum.TYPE_V_07.getType();
        } else if (invoiceTypeXt.equals(XtInvoiceTypeEnum.TYPE_CT_08.getResource())) {
            invoiceType = XtInvoiceTypeEnum.TYPE_CT_08.getType();
        } else if (invoiceTypeXt.equals(XtInvoiceTypeEnum.TYPE_S_09.getResource())) {
            invoiceType = XtInvoiceTypeEnum.TYPE_S_09.getType();
        } else if (invoiceTypeXt.equals(XtInvoiceTypeEnum.TYPE_SE_10.getResource())) {
            invoiceType = XtInvoiceTypeEnum.TYPE_SE_10.getType();
        } else if (invoiceTypeXt.equals(XtInvoiceTypeEnum.TYPE_C_11.getResource())) {
            invoiceType = XtInvoiceTypeEnum.TYPE_C_11.getType();
        } else if (invoiceTypeXt.equals(XtInvoiceTypeEnum.TYPE_JU_12.getResource())) {
            invoiceType = XtInvoiceTypeEnum.TYPE_JU_12.getType();
        } else if (invoiceTypeXt.equals(XtInvoiceTypeEnum.TYPE_CE_13.getResource())) {
            invoiceType = XtInvoiceTypeEnum.TYPE_CE_13.getType();
        }
        return invoiceType;
    }

    /**
     * 销方协同信息--作废/删除
     */
    public boolean sellerVoidDelete(JSONObject mapBean, JSONObject data, SealedMessage sealedMessage, String json) {
        // On success nothing sets the message here, so the upload carries whatever a fresh
        // CommonResult holds.
        CommonResult cr = new CommonResult();
        // Stays "" if parsing fails before the invoice number is read, and the audit record is
        // then keyed by "".
        String invoiceNo = "";
        // 1 means forwarded, 2 means the service refused (null result or code 999), and 0 means an
        // exception was thrown.
        int issucess = 1;
        String msg = "";
        Date receiveTime = new Date();
        try {
            // 本系统发票主表对象
            net.sf.json.JSONObject invoiceMain = net.sf.json.JSONObject.fromObject(mapBean.getString("data"));
            invoiceNo = invoiceMain.getString("invoiceNo");
            JSONObject businessExtend = JSONObject.parseObject(data.getString("businessExtend"));
            if (null != businessExtend) {
                JSONObject phoenixPurchaser = businessExtend.getJSONObject("phoenix_purchaser");
                if (null != phoenixPurchaser) {
                    String updateTime = phoenixPurchaser.getString("update_time");
                    if (ValidatorUtil.isNotEmpty(updateTime)) {
                        // operateTime is set from update_time as epoch milliseconds, overriding
                        // any value in the payload.
                        invoiceMain.put("operateTime", DateUtil.convertAsDate(updateTime).getTime());
                    }
                }
            }
            // 调用ims接口传入ims系统信息
            com.calnelor.vanke.sc.mq.model.Result<Integer> deposeResult = vankeXYJCallImsService.invoiceDepose(invoiceMain);
            // A null result is read as "invoice not found".
            if (deposeResult == null) {
                cr.setMsg("操作失败:协同发票不存在");
                issucess = 2;
                msg = "协同发票不存在";
            } else if (deposeResult.getCode() == 999) {
                cr.setMsg(deposeResult.getMsg());
                issucess = 2;
                msg = deposeResult.getMsg();
            }
        } catch (Exception e) {
            cr.setMsg("操作失败:" + e.toString());
            issucess = 0;
            msg = e.toString();
            logger.info("[sellerVoidDelete]中台下发发票作废、删除协同信息详情异常:{}", e);
            // Returns true even on exception, and the finally block still sends the upload and the
            // audit record.
            return true;
        } finally {
            queueSender.sendSqsMessage("SC_commonUpload", cr.toJsonString(),
                    SendXYJUtil.property);
            systemMQDataSender.fpMqDataDownload(invoiceNo, QuequeEnum.INVOICE_VOID_DELETE_DOWNLOAD.getMothed(),
                    DataFromSystemEnum.JC.getName(), DataFromSystemEnum.XFP.getName(), "中台下发发票作废、删除协同信息",
                    JSON.toJSONString(sealedMessage.getHeader()), json, issucess, 1, msg, receiveTime, new Date());
        }
        return true;
    }

    /**
     * 国税发票勾选确认/网上认证反馈信息
     */
    public boolean checkConfirmDownload(String invoiceNo, String invoiceCode, String checkTime) {
        // Marks the invoice CHECKED with the given check time. A null checkTime means now;
        // otherwise it must match yyyy-MM-dd HH:mm:ss or the parse fails and is recorded as
        // failure 0.
        InvoiceAuthDownloadParam invoiceAuthDownload = new InvoiceAuthDownloadParam();
        int issucess = 1;
        String msg = "";
        Date receiveTime = new Date();
        try {
            Date date = checkTime == null ? new Date() : DateConvert.convertStringToDate(checkTime, "yyyy-MM-dd HH:mm:ss");
            // 设置一个InvoiceAuthDownloadParam对象
            invoiceAuthDownload.setInvoiceNo(invoiceNo);
            invoiceAuthDownload.setInvoiceCode(invoiceCode);
            invoiceAuthDownload.setAuthCheckTime(date);
            invoiceAuthDownload.setInfo("电子底账勾选成功。");
            invoiceAuthDownload.setStatus(AuthStatusEnum.CHECKED.getCode());
            vankeXYJCallImsService.invoiceAuthUpdateStatus(invoiceAuthDownload);
        } catch (VankeException exception) {
            msg = exception.getMessage();
            issucess = 0;
            return true;
        } catch (Exception e) {
            msg = e.getMessage();
            logger.error("[checkConfirmDownload]国税底账勾选确认||网上认证反馈信息异常:{}", e.getMessage());
            issucess = 0;
            return true;
        } finally {
            // No message header exists on this path, so the header is null and the request is
            // audited as the param's toString, with PYT as both source and target.
            systemMQDataSender.fpMqDataDownload(invoiceNo, QuequeEnum.INVOICE_CHECK_CONFIRM_DOWNLOAD.getMothed(),
                    DataFromSystemEnum.PYT.getName(), DataFromSystemEnum.PYT.getName(), "国税底账勾选确认||网上认证反馈",
                    null, invoiceAuthDownload.toString(), issucess, 1, msg, receiveTime, new Date());
        }
        return true;
    }
}
