/*
 * Authorization feedback for XtInvoiceDao.updateAuthStatus, which finds rows by invoiceNo plus
 * invoiceCode. It writes status, info, authTaxPeriod, authTime, authCheckTime and errorCode.
 */
package com.calnelor.vanke.in.repository.param;

import java.util.Date;

import lombok.Data;

/**
 * 税件认证反馈下发数据
 */
@Data
public class InvoiceAuthDownloadParam {

    private String invoiceNo;

    private String invoiceCode;

    private Integer status;

    private String info;

    private String authTaxPeriod;

    private String authTime;

    private String feedbacTime;

    private String errorCode;

    private Date authCheckTime;
}
