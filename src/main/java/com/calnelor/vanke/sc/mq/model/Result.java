/*
 * Adds nothing but its constructor, so it can be passed wherever the auth Result is expected.
 */
package com.calnelor.vanke.sc.mq.model;

/**
 * 接口返回结果，与认证部分的结果相同
 */
public class Result<T> extends com.calnelor.vanke.sc.jc.auth.model.Result<T> {

    public Result(int code, String msg) {
        super(code, msg);
    }
}
