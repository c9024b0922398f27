/*
 * Invoice origin codes 1 to 3, held as Integer, so compare them with equals rather than ==.
 */
package com.calnelor.vanke.sc.base.enums.invoice;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 本系统发票来源
 */
@Getter
@AllArgsConstructor
public enum InvoiceOrigEnum {

    DIRECT_CONNECT(1), HANDWORK(2), EXTRACT(3);

    private final Integer code;
}
