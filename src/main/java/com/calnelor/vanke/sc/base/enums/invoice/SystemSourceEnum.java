/*
 * Same constants and codes as InvoiceOrigEnum, but a distinct type that does not compare equal to
 * it.
 */
package com.calnelor.vanke.sc.base.enums.invoice;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 集成平台发票协同具体来源
 */
@Getter
@AllArgsConstructor
public enum SystemSourceEnum {

    DIRECT_CONNECT(1), HANDWORK(2), EXTRACT(3);

    private final Integer code;
}
