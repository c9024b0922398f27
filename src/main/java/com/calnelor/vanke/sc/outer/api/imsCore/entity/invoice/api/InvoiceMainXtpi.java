/*
 * Header record of xt_invoice. On insert, id receives the generated key. selectByNoAndCode fills
 * only id, invoiceNo, invoiceCode, status and operateTime.
 */
package com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice.api;

import java.util.Date;

import lombok.Data;

/**
 * 协同发票 xt_invoice
 */
@Data
public class InvoiceMainXtpi {

    private Long id;

    private String invoiceNo;

    private String invoiceCode;

    private String invoiceType;

    private String invoiceOrig;

    private String status;

    private String settlementNo;

    private String originInvoiceNo;

    private String originInvoiceCode;

    private Integer splitType;

    private Integer isSplitInvoice;

    private String checkCode;

    private Date operateTime;
}
