/*
 * Wraps an invoice result in an envelope and posts it to a path under sap.url that the caller
 * chooses.
 */
package com.calnelor.vanke.sc.mq.service.xyj.impl;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.vanke.sc.mq.service.xyj.VankeSAPCallImsService;
import com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.InvoiceListResult;
import com.calnelor.vanke.sc.utils.HttpUtil;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class VankeSAPCallImsServiceImpl implements VankeSAPCallImsService {

    @Value("${sap.url}")
    private String sapUrl;

    @Override
    public String xtInvoiceResultSync(InvoiceListResult invoiceResult, String action, String method) throws Exception {
        // The body sent is {"action": action, "data": invoiceResult}. For example, method "sync"
        // posts to sap.url + "/sync", so method must not start with a slash.
        JSONObject body = new JSONObject();
        body.put("action", action);
        body.put("data", invoiceResult);
        return HttpUtil.postJson(sapUrl + "/" + method, body);
    }
}
