/*
 * One line of tax_invoice_details; the saving service sets invoiceId from the header's id just
 * before each insert.
 */
package com.calnelor.vanke.in.repository.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 国税底账发票明细 tax_invoice_details
 */
@Data
public class TaxInvoiceDetailsEntity {

    private Long id;

    private Long invoiceId;

    private String goodsName;

    private BigDecimal amount;

    private BigDecimal taxAmount;
}
