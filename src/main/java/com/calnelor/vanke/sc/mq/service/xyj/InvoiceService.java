/*
 * Invoice and settlement status queries and an invoice save, each returning the dto Result
 * wrapper.
 */
package com.calnelor.vanke.sc.mq.service.xyj;

import com.calnelor.vanke.in.repository.model.XtInvoiceDetailsEntity;
import com.calnelor.vanke.sc.mq.param.dto.Result;
import com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.api.InvoiceMainXtpi;

import java.util.List;
import java.util.Map;

/**
 * 协同发票
 */
public interface InvoiceService {

    /**
     * authResult: 原发票认证状态; ifAuthFlag, auditStatus: 结算单是否需认证及审核状态.
     */
    Result<Map<String, Object>> selectInvoiceAndOrderStatusByInvoiceParam(String settlementNo, String originInvoiceNo,
            String originInvoiceCode);

    /**
     * The payload is the settlement's audit status, or null when no settlement has that number.
     */
    Result<Integer> selectAuditStatusByOrderCode(String settlementNo);

    /**
     * 保存发票及明细，返回新增行数，失败时为负数.
     */
    Result<Integer> addInvoiceXtpi(InvoiceMainXtpi invoice, List<XtInvoiceDetailsEntity> details);
}
