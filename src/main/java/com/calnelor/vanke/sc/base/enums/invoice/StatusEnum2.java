/*
 * Invoice status codes 1 to 3 held as Integer, while InvoiceMainXtpi.status is a String.
 */
package com.calnelor.vanke.sc.base.enums.invoice;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 协同发票状态
 */
@Getter
@AllArgsConstructor
public enum StatusEnum2 {

    NORMAL(1), DEFAULT(2), DELETE(3);

    private final Integer code;
}
