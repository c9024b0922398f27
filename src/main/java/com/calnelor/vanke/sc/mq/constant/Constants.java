/*
 * Holds queue and request-name strings for bill- and invoice-related messages. Handlers use these
 * strings in @JcNettyMsgType, and the registry in BaseJCNettyMsgServiceHandle matches them against
 * the requestName stored with each incoming message.
 */
package com.calnelor.vanke.sc.mq.constant;

/**
 * 账单相关队列常量
 */
public interface Constants {

    String INVOICE_NOTIFY_EVENTV4 = "invoice_notify_eventv4"; //老平台回调

    String SETTLEMENT_IMPORT_CALLBACKV4 = "billPushv4";

    String SETTLEMENT_SYNCV4 = "settlement_syncv4";                           //V4结算单同步

    String ANT_REGISTER_ONE_STOP = "antRegisterOneStop";                      //金融平台回调消息

    String PURCHASER_INVOICE_SYNC = "purchaserInvoiceSync";                   //集成平台发票状态/信息同步

    String PURCHASER_INVOICE_SYNC_SIT = "purchaserInvoiceSync-sit";           //集成平台发票状态/信息同步线上SIT环境

    String ANT_INTE_SETTLEMENT_OP_RESULT ="ant-inte-settlement-op-result";    //蚂蚁平台快速审核回调

    String SQS_BUSINESS_UPLOAD = "sqsBusinessUpload";   //开票后续服务平台队列

    /**
     * Request name under which AuthResoultListener registers, so stored messages with requestName
     * "auth" reach it.
     */
    String AUTH = "auth";

    String syncBlockedStatus = "syncBlockedStatus";
}
