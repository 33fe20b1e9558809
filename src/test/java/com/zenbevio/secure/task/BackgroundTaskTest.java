/*
 * Runs three BackgroundTask subclasses under Robolectric to check ordering: tasks run one at a
 * time off the main thread, results reach onPostExecute on the main looper, and a task cancelled
 * before it starts gets onCancelled without doInBackground. Each Step records its callbacks in a
 * shared log, and a latch holds the first task open so the others must queue behind it.
 */
package com.zenbevio.secure.task;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 支付 SDK 的后台任务: 串行执行, 结果在主线程 onPostExecute, 取消的任务得 onCancelled */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    /**
     * Synchronized because worker threads and the main thread both append.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private class Step extends BackgroundTask {
        final String name;
        final CountDownLatch gate;

        Step(String name, CountDownLatch gate) {
            this.name = name;
            this.gate = gate;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            log.add(name + " start");
            try {
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            log.add(name + " end");
            // The result is name plus argument count, so a run with one argument posts a1 and one
            // with none posts b0.
            return name + objects.length;
        }

        @Override
        protected void onPostExecute(Object object) {
            log.add("post " + object + (Looper.myLooper() == Looper.getMainLooper() ? " main" : ""));
        }

        @Override
        protected void onCancelled() {
            log.add("cancelled " + name);
        }
    }

    @Test
    public void runsSeriallyAndPostsOnMainLooper() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        new Step("a", gate).execute("x");
        new Step("b", new CountDownLatch(0)).execute();
        Step c = new Step("c", new CountDownLatch(0));
        c.execute();
        c.cancel(false);
        // Waits up to five seconds for the first entry; the further 300 ms gives b time to start
        // if tasks wrongly ran in parallel.
        for (int i = 0; i < 250 && log.isEmpty(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        assertEquals("[a start]", log.toString());

        gate.countDown();
        for (int i = 0; i < 200 && !log.contains("post b0 main"); i++) {
            Thread.sleep(20);
            // idle() runs the main-looper work queued by finished tasks, letting onPostExecute and
            // onCancelled arrive.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(log.toString(), log.indexOf("a end") < log.indexOf("b start"));
        assertTrue(log.toString(), log.contains("post a1 main") && log.contains("post b0 main"));
        assertTrue(log.toString(), log.contains("cancelled c") && !log.contains("c start"));
    }
}
