/*
 * Single-field payload posted to addResultSync by VankePDCCallImsServiceImpl.
 */
package com.calnelor.vanke.sc.outer.api.imsCore.entity.invoice;

import lombok.Data;

/**
 * 推送PDC的开票结果
 */
@Data
public class OrderResult {

    private String orderCode;
}
