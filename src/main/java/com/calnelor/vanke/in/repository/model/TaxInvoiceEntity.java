/*
 * Header of tax_invoice. invoiceNo plus invoiceCode identify it for the upsert, and id comes
 * either from the insert's generated key or from the lookup.
 */
package com.calnelor.vanke.in.repository.model;

import lombok.Data;

/**
 * 国税底账发票 tax_invoice
 */
@Data
public class TaxInvoiceEntity {

    private Long id;

    private String invoiceNo;

    private String invoiceCode;

    private String invoiceType;

    private Integer receivedStatus;

    private String taxDeclarationPeriod;

    private Integer electronicLedgerFlag;
}
