/*
 * Registers the empty QueueReceiverService as a Spring bean so it can be injected.
 */
package com.calnelor.vanke.sc.mq.service.xyj.impl;

import com.calnelor.vanke.sc.mq.service.xyj.QueueReceiverService;

import org.springframework.stereotype.Service;

@Service
public class QueueReceiverServiceImpl implements QueueReceiverService {
}
