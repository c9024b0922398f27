/*
 * Unchecked business error that carries only a message, so methods throw it without a throws
 * clause.
 */
package com.calnelor.vanke.sc.base.exception;

/**
 * 业务异常
 */
public class VankeException extends RuntimeException {

    public VankeException(String message) {
        super(message);
    }
}
