/*
 * Installed as a thread's uncaught-exception handler, it passes each uncaught throwable to the
 * subclass's exceptionHandle and, only when that returns true, waits three seconds before exiting
 * through ActivityStackUtil; a false result leaves the exception unhandled here.
 */
package com.brilenia.android.exception;

import java.text.DateFormat;

/**
 * 异常捕获处理
 */
public abstract class BaseExceptionHandler implements Thread.UncaughtExceptionHandler {

    /** 线程延时时间 */
    private final static long DELAY_TIME = 3000;

    /** 时间格式化 */
    protected static final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT);

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (exceptionHandle(ex)) {
            try {
                // 延迟一段时间后结束程序
                Thread.sleep(DELAY_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Sits in finally so the exit still happens when the sleep is interrupted.
                ActivityStackUtil.getInstance().exit();
            }
        }
    }

    /**
     * <p>有自定义异常需要处理，重写此函数</p>
     *
     * @param ex
     * @return true，已处理异常，延迟后结束程序；false，未能处理异常，不做其他处理
     */
    protected abstract boolean exceptionHandle(Throwable ex);

}
