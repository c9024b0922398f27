/*
 * One line of xt_invoice_details; XtInvoiceBusiness.addInvoice copies the saved header's generated
 * id into invoiceId.
 */
package com.calnelor.vanke.in.repository.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 协同发票明细 xt_invoice_details
 */
@Data
public class XtInvoiceDetailsEntity {

    private Long id;

    private Long invoiceId;

    private String goodsName;

    private BigDecimal amount;

    private BigDecimal taxAmount;
}
