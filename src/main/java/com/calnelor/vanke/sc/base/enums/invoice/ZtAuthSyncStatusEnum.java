/*
 * Translates an upstream sync status into the local ledger flag.
 */
package com.calnelor.vanke.sc.base.enums.invoice;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 中台勾选同步状态(ztCode)与本系统底账标识(code)的对照
 */
@Getter
@AllArgsConstructor
public enum ZtAuthSyncStatusEnum {

    NOT_SYNC(0, 0), SYNCED(1, 1), SYNC_FAILED(2, 0);

    private final Integer ztCode;

    private final Integer code;

    /**
     * Linear scan: 0 and 2 both give 0, and 1 gives 1. An unknown or null ztCode returns null,
     * because equals never matches it.
     */
    public static Integer getCode(Integer ztCode) {
        for (ZtAuthSyncStatusEnum item : values()) {
            if (item.ztCode.equals(ztCode)) {
                return item.code;
            }
        }
        return null;
    }
}
