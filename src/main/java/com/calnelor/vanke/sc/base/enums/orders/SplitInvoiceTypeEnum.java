/*
 * Invoice split forms, each with a Chinese display name and a numeric code.
 */
package com.calnelor.vanke.sc.base.enums.orders;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 拆票形式
 */
@Getter
@AllArgsConstructor
public enum SplitInvoiceTypeEnum {

    BY_AMOUNT("按金额拆分", 1), BY_DETAIL("按明细拆分", 2);

    private final String name;

    private final Integer code;

    /**
     * Matches the exact display name. Any other value, null included, throws
     * IllegalArgumentException instead of returning null.
     */
    public static SplitInvoiceTypeEnum fromName(String name) {
        for (SplitInvoiceTypeEnum item : values()) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        throw new IllegalArgumentException("未知拆票形式:" + name);
    }
}
