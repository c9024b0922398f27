/*
 * Builds a processing record for a platform message and publishes it as JSON to the queue named by
 * jc.record-queue.
 */
package com.calnelor.vanke.sc.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 发送集成平台下发数据的处理记录
 */
@Component
public class SystemMQDataSender {

    @Autowired
    private QueueSender queueSender;

    @Value("${jc.record-queue}")
    private String recordQueue;

    public void fpMqDataDownload(String key, String method, String fromSystem, String toSystem, String description,
            String header, String payload, int issucess, int type, String msg, Date receiveTime, Date handleTime) {
        // Passing true makes the object keep insertion order, so the fields serialize in the order
        // they are put below.
        JSONObject record = new JSONObject(true);
        record.put("key", key);
        record.put("method", method);
        record.put("fromSystem", fromSystem);
        record.put("toSystem", toSystem);
        record.put("description", description);
        record.put("header", header);
        record.put("payload", payload);
        record.put("issucess", issucess);
        record.put("type", type);
        record.put("msg", msg);
        record.put("receiveTime", receiveTime);
        record.put("handleTime", handleTime);
        // Map.of() adds no extra headers. The tests read these records back and check key, msg and
        // issucess; for example, an unknown invoice gives issucess 0 with msg 未更新发票数据.
        queueSender.sendSqsMessage(recordQueue, record.toJSONString(), Map.of());
    }
}
