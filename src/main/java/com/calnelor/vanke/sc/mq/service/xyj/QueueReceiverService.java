package com.calnelor.vanke.sc.mq.service.xyj;

/**
 * 队列接收服务
 */
public interface QueueReceiverService {
}
