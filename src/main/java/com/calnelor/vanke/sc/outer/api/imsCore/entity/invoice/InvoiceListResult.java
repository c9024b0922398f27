/*
 * Payload sent as the data field by VankeSAPCallImsServiceImpl; fastjson serializes fields under
 * their property names.
 */
package com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice;

import lombok.Data;

/**
 * 推送SAP的开票结果
 */
@Data
public class InvoiceListResult {

    private String orderCode;

    private String billCode;

    private String billNumber;

    private String originInvoiceCode;

    private String originInvoiceNo;

    private String checkCode;
}
