package com.calnelor.vanke.sc.jc.auth.exception;

/**
 * 服务异常
 */
public class ServiceException extends Exception {
}
