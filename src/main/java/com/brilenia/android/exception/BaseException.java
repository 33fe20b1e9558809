/*
 * Unchecked exception carrying only a message, so throwers need no throws clause.
 */
package com.brilenia.android.exception;

/**
 * 应用自定义的运行时异常
 */
public class BaseException extends RuntimeException {

    public BaseException(String message) {
        super(message);
    }
}
