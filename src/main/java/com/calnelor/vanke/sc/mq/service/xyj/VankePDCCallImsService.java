/*
 * Two outbound posts, one of an OrderResult and one of an InvoiceMainXtpi, each returning the raw
 * response body; failures surface as exceptions.
 */
package com.calnelor.vanke.sc.mq.service.xyj;

import com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.OrderResult;
import com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.api.InvoiceMainXtpi;

/**
 * 向PDC推送开票结果，返回PDC的应答
 */
public interface VankePDCCallImsService {

    String addResultSync(OrderResult order) throws Exception;

    String addRedResultSync(InvoiceMainXtpi invoice) throws Exception;
}
