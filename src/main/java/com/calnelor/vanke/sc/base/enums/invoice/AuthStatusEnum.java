/*
 * Codes stored in xt_invoice.auth_status; the tests expect CHECKED for an accepted feedback and
 * FAILED for a rejected one.
 */
package com.calnelor.vanke.sc.base.enums.invoice;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 发票认证状态
 */
@Getter
@AllArgsConstructor
public enum AuthStatusEnum {

    CHECKED(1), FAILED(2), SUCCEED(3), IN_AUTH(4);

    private final Integer code;
}
