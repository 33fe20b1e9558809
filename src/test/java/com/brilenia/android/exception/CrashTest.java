/*
 * Checks that an exception thrown uncaught on a worker thread reaches the default handler
 * installed at startup. That handler logs the exception's message under the CrashExceptionHandler
 * tag and then kills the process.
 */
package com.brilenia.android.exception;

import android.os.Process;

import com.brilenia.android.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertTrue;

/** 未捕获的异常由 MyApplication 装上的 CrashExceptionHandler 记下, 延时后经 ActivityStackUtil 结束进程 */
public class CrashTest extends AppTest {

    @Test
    public void uncaughtExceptionIsRecordedThenProcessEnds() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashExceptionHandler);
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("测试崩溃");
        });
        worker.start();
        // join returns only after the handler has finished, because Java runs the uncaught handler
        // on the throwing thread itself.
        worker.join();
        assertTrue(ShadowLog.getLogsForTag("CrashExceptionHandler").get(0).msg.contains("测试崩溃"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
