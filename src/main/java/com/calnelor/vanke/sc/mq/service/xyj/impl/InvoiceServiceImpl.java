/*
 * Implements InvoiceService over XtInvoiceDao, OrdersBusiness and XtInvoiceBusiness. The queries
 * report whatever they find and leave missing values null or absent instead of failing. The save
 * path turns a runtime failure into a payload of -1 after the transaction has rolled back.
 */
package com.calnelor.vanke.sc.mq.service.xyj.impl;

import com.calnelor.vanke.in.repository.dao.XtInvoiceDao;
import com.calnelor.vanke.in.repository.model.WkOrdersEntity;
import com.calnelor.vanke.in.repository.model.XtInvoiceDetailsEntity;
import com.calnelor.vanke.in.service.invoice.XtInvoiceBusiness;
import com.calnelor.vanke.in.service.orders.OrdersBusiness;
import com.calnelor.vanke.sc.mq.param.dto.Result;
import com.calnelor.vanke.sc.mq.service.xyj.InvoiceService;
import com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.api.InvoiceMainXtpi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InvoiceServiceImpl implements InvoiceService {

    private static final Logger LOGGER = LoggerFactory.getLogger(InvoiceServiceImpl.class);

    @Autowired
    private XtInvoiceDao xtInvoiceDao;

    @Autowired
    private XtInvoiceBusiness xtInvoiceBusiness;

    @Autowired
    private OrdersBusiness ordersBusiness;

    @Override
    public Result<Map<String, Object>> selectInvoiceAndOrderStatusByInvoiceParam(String settlementNo,
            String originInvoiceNo, String originInvoiceCode) {
        Map<String, Object> status = new HashMap<>();
        // authResult is always put, with a null value when the original invoice does not exist;
        // HashMap accepts null values.
        status.put("authResult", xtInvoiceDao.selectAuthStatus(originInvoiceNo, originInvoiceCode));
        WkOrdersEntity order = ordersBusiness.getOrdersBySalesBillNo(settlementNo);
        // Without a settlement, ifAuthFlag and auditStatus are absent keys rather than null
        // values. containsKey therefore tells a missing settlement apart from a settlement whose
        // fields are null.
        if (order != null) {
            status.put("ifAuthFlag", order.getIfAuthFlag());
            status.put("auditStatus", order.getAuditStatus());
        }
        return new Result<>(status);
    }

    @Override
    public Result<Integer> selectAuditStatusByOrderCode(String settlementNo) {
        WkOrdersEntity order = ordersBusiness.getOrdersBySalesBillNo(settlementNo);
        return new Result<>(order == null ? null : order.getAuditStatus());
    }

    @Override
    public Result<Integer> addInvoiceXtpi(InvoiceMainXtpi invoice, List<XtInvoiceDetailsEntity> details) {
        try {
            // The call goes through the XtInvoiceBusiness bean so that its @Transactional applies.
            // A failing line insert has therefore already rolled back the header by the time the
            // catch runs.
            return new Result<>(xtInvoiceBusiness.addInvoice(invoice, details));
        } catch (RuntimeException e) {
            LOGGER.error("协同发票保存失败:{}", invoice.getInvoiceNo(), e);
            return new Result<>(-1);
        }
    }
}
