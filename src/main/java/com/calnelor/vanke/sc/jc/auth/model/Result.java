/*
 * Response holding a numeric code, a message and an optional payload t, which stays null until
 * setT is called.
 */
package com.calnelor.vanke.sc.jc.auth.model;

import lombok.Data;

/**
 * 接口返回结果
 */
@Data
public class Result<T> {

    private int code;

    private String msg;

    private T t;

    public Result(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
