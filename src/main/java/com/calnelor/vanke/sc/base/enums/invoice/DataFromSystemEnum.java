/*
 * Source system names; each constant's name field equals the constant's own name.
 */
package com.calnelor.vanke.sc.base.enums.invoice;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 数据来源系统
 */
@Getter
@AllArgsConstructor
public enum DataFromSystemEnum {

    JC("JC"), XFP("XFP"), PYT("PYT");

    private final String name;
}
