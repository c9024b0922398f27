/*
 * Lookup from a two-digit platform type code to a local type letter, where several codes map to
 * the same letter.
 */
package com.calnelor.vanke.sc.base.enums.invoice;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 集成平台发票类型(resource)与本系统发票类型(type)的对照
 */
@Getter
@AllArgsConstructor
public enum XtInvoiceTypeEnum {

    /**
     * The mapping is many to one: 01 and 09 both give s, and 04, 05 and 13 all give ce. A type
     * letter therefore cannot be mapped back to a single code.
     */
    TYPE_S_01("01", "s"),
    TYPE_SE_02("02", "se"),
    TYPE_C_03("03", "c"),
    TYPE_CE_04("04", "ce"),
    TYPE_CE_05("05", "ce"),
    TYPE_JU_06("06", "ju"),
    TYPE_V_07("07", "v"),
    TYPE_CT_08("08", "ct"),
    TYPE_S_09("09", "s"),
    TYPE_SE_10("10", "se"),
    TYPE_C_11("11", "c"),
    TYPE_JU_12("12", "ju"),
    TYPE_CE_13("13", "ce");

    private final String resource;

    private final String type;
}
