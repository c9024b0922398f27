/*
 * Row of log_jc. receive_time must keep this spelling to match the #{receive_time} binding in
 * LogJcDao, and issucess is the flag that is filtered on and updated.
 */
package com.calnelor.vanke.in.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * 集成平台下发消息记录 log_jc
 */
@Data
public class LogJcEntity {

    private Long id;

    private String msgId;

    private String requestName;

    private String param;

    private Date receive_time;

    private Integer issucess;
}
