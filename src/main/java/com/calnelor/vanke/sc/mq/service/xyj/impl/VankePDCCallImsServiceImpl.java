/*
 * Posts results as JSON to paths under the base URL from pdc.url and returns the response body
 * unchanged.
 */
package com.calnelor.vanke.sc.mq.service.xyj.impl;

import com.calnelor.vanke.sc.mq.service.xyj.VankePDCCallImsService;
import com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.OrderResult;
import com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.api.InvoiceMainXtpi;
import com.calnelor.vanke.sc.utils.HttpUtil;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class VankePDCCallImsServiceImpl implements VankePDCCallImsService {

    @Value("${pdc.url}")
    private String pdcUrl;

    @Override
    public String addResultSync(OrderResult order) throws Exception {
        // The path is appended directly, so pdc.url must not end with a slash. The body comes back
        // whatever the HTTP status, and transport errors propagate as exceptions.
        return HttpUtil.postJson(pdcUrl + "/addResultSync", order);
    }

    @Override
    public String addRedResultSync(InvoiceMainXtpi invoice) throws Exception {
        return HttpUtil.postJson(pdcUrl + "/addRedResultSync", invoice);
    }
}
