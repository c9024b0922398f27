/*
 * One outbound post whose action and target path the caller chooses; returns the raw response
 * body.
 */
package com.calnelor.vanke.sc.mq.service.xyj;

import com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.InvoiceListResult;

/**
 * 向SAP推送开票结果，返回SAP的应答
 */
public interface VankeSAPCallImsService {

    String xtInvoiceResultSync(InvoiceListResult invoiceResult, String action, String method) throws Exception;
}
