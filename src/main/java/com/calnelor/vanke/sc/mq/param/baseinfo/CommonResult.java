/*
 * Processing message serialized by fastjson, e.g. {"msg":"ok"}; a null msg yields {} because
 * fastjson omits null fields by default.
 */
package com.calnelor.vanke.sc.mq.param.baseinfo;

import com.alibaba.fastjson.JSON;

import lombok.Data;

/**
 * 推送喜盈佳的处理结果
 */
@Data
public class CommonResult {

    private String msg;

    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
