/*
 * Request types of platform messages this service handles. Each constant holds its exact request
 * name in mothed, read through getMothed, for example invoiceCheckConfirmDownload.
 */
package com.calnelor.vanke.sc.base.mqqueue;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 集成平台下发处理方法
 */
@Getter
@AllArgsConstructor
public enum QuequeEnum {

    INVOICE_AUTH_REQUEST_RESULT_DOWNLOAD("invoiceAuthRequestResultDownload"),
    INVOICE_VOID_DELETE_DOWNLOAD("invoiceVoidDeleteDownload"),
    INVOICE_CHECK_CONFIRM_DOWNLOAD("invoiceCheckConfirmDownload"),
    STATETAX_LEDGER_RECEIPT_DOWNLOAD("stateTaxLedgerReceiptDownload"),
    SALES_LEDGER_RECEIPT_DOWNLOAD("salesLedgerReceiptDownload");

    private final String mothed;
}
