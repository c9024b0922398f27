/*
 * Polls the stored integration-platform messages that ResultListener saved with issucess 0 and
 * hands each one to JCReceiveMsgHandle. It then writes the row's outcome back, which takes it out
 * of the pending set. A row whose handler fails by throwing keeps issucess 0, so the next run
 * selects it again.
 */
package com.calnelor.vanke.sc.mq.job;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.apollo.msg.SealedMessage;
import com.calnelor.vanke.in.repository.dao.LogJcDao;
import com.calnelor.vanke.in.repository.model.LogJcEntity;
import com.calnelor.vanke.in.repository.model.LogJcExample;
import com.calnelor.vanke.sc.mq.listener.jc.base.JCReceiveMsgHandle;
import com.calnelor.vanke.sc.outer.api.imsCore.util.DateUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 定时读取未处理的集成平台消息记录，并分发给对应的处理服务
 */
@Component
public class TaskJob {

    private static final Logger LOGGER = LoggerFactory.getLogger(TaskJob.class);

    @Autowired
    private LogJcDao logJcDao;

    @Autowired
    private JCReceiveMsgHandle jcReceiveMsgHandle;

    /**
     * fixedDelay counts from the end of the previous run, so a run never overlaps the one before
     * it even if a batch takes longer than 5 seconds.
     */
    @Scheduled(fixedDelay = 5000)
    public void doJob() {
        LOGGER.debug("【定时任务】定时消费集成请求【开始】,开始时间：" + DateUtil.getCurrentTime());
        try {
            LogJcExample example = new LogJcExample();
            // Pending rows only, at most 500 per run, newest first. With 600 pending rows, the 100
            // oldest wait for a later run.
            example.createCriteria().andIssucessEqualTo(0);
            example.setLimit(500);
            example.setOrderByClause("receive_time desc");
            List<LogJcEntity> logJcEntities = logJcDao.selectByExample(example);
            if (logJcEntities != null) {
                logJcEntities.stream().forEach(x -> {
                    // The param column holds the whole SealedMessage as JSON, written by
                    // ResultListener, so it parses back into the same type.
                    SealedMessage sealedMessage = JSONObject.parseObject(x.getParam(), SealedMessage.class);
                    // The exception thrown when no handler is registered is raised inside this
                    // lambda, so it must be unchecked. It escapes forEach and ends the whole
                    // batch, leaving this row and the rest of the batch pending.
                    boolean handled = jcReceiveMsgHandle.onReceive(x.getMsgId(), x.getRequestName(), sealedMessage);
                    // A handled row leaves the pending set: 1 when its handler returned true, else 2.
                    x.setIssucess(handled ? 1 : 2);
                    logJcDao.updateIssucess(x);
                });
            }
        } catch (Exception e) {
            // Covers failures in both the query and any handler, so one bad row never stops the
            // scheduler.
            LOGGER.error("【定时任务】】定时消费集成请求失败", e);
        }
        LOGGER.debug("【定时任务】】定时消费集成请求请求【结束】,结束时间：" + DateUtil.getCurrentTime());

    }
}
