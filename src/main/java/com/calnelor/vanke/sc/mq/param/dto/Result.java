/*
 * Wrapper holding only a payload, which may be null, as for an unknown settlement.
 */
package com.calnelor.vanke.sc.mq.param.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 查询结果
 */
@Data
@AllArgsConstructor
public class Result<T> {

    private T t;
}
