/*
 * Runs doInBackground on pool threads and delivers its result through a Handler, to onPostExecute
 * or, once cancel was called, to onCancelled. Each instance pairs a Callable worker with a
 * FutureTask. executeOnExecutor moves the status from PENDING to RUNNING, calls onPreExecute on
 * the caller's thread and queues the future. The worker posts the result as a message, and the
 * handler calls finish, which sets FINISHED. By default, tasks go through a serial executor that
 * feeds the shared pool one task at a time.
 */
package com.zenbevio.secure.task;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务: 在线程池中执行 doInBackground, 结果通过 Handler 回调
 */
public abstract class BackgroundTask {
    public final static Executor THREAD_POOL_EXECUTOR;
    public final static Executor SERIAL_EXECUTOR = new SerialExecutor();
    private static final ThreadFactory sThreadFactory;
    private static final int MESSAGE_POST_RESULT = 1;
    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that first loads this class.
     */
    private static final InternalHandler sHandler;
    private static final BlockingQueue sPoolWorkQueue;
    /**
     * The default executor is serial, so execute runs tasks one at a time in submission order.
     */
    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;
    /**
     * Volatile because it is written on the caller's thread at start and on the handler's thread
     * at finish.
     */
    private volatile Status mStatus = Status.PENDING;
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    /**
     * Set by the worker when call starts. It tells done whether a result still has to be posted,
     * so each task posts at most once.
     */
    final AtomicBoolean mTaskInvoked = new AtomicBoolean();
    private final TaskWorker mWorker;
    private final FutureTask mFuture;

    static {
        sThreadFactory = new TaskThreadFactory();
        sPoolWorkQueue = new LinkedBlockingQueue(10);
        // Core size 5 and maximum 128 with a 10-slot queue. The first 5 tasks get threads and the
        // next 10 wait in the queue. Only a full queue starts extra threads, up to 128, and past
        // that the pool rejects the task. Idle extra threads end after 1 second.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS,
                sPoolWorkQueue, sThreadFactory
        );
        sHandler = new InternalHandler();
    }

    public BackgroundTask() {
        mWorker = new TaskCallable(this);
        mFuture = new WorkerFutureTask(this, mWorker);
    }

    private void postResultIfNotCancelled(Object result) {
        // Posts only when call never started, as for a task cancelled before it ran; otherwise
        // call has already posted the result.
        if (!mTaskInvoked.get()) {
            postResult(result);
        }
    }

    final Object postResult(Object result) {
        // The result becomes the single element of TaskResult.data and is handled on the handler's
        // thread.
        sHandler.obtainMessage(MESSAGE_POST_RESULT, new TaskResult(this, result)).sendToTarget();
        return result;
    }

    private void finish(Object object) {
        // Cancellation wins even when doInBackground completed, so a cancelled task never reaches
        // onPostExecute.
        if (isCancelled()) {
            onCancelled(object);
        } else {
            onPostExecute(object);
        }

        mStatus = Status.FINISHED;
    }

    public final BackgroundTask executeOnExecutor(Executor executor, Object... params) {
        // An instance runs only once: a second call throws whether the task is still running or
        // already finished.
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }

        mStatus = Status.RUNNING;
        // Runs on the calling thread before the task is queued, so it always comes before
        // doInBackground.
        onPreExecute();
        mWorker.params = params;
        executor.execute(mFuture);
        return this;
    }

    protected abstract Object doInBackground(Object... objects);

    protected void onPostExecute(Object object) {

    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so finish sends any later result to
        // onCancelled.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    protected void onCancelled(Object object) {
        onCancelled();
    }

    protected void onProgressUpdate(Object... values) {
    }

    public final BackgroundTask execute(Object... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    protected void onPreExecute() {
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED,
    }

    private static abstract class TaskWorker implements Callable {
        Object[] params;

        TaskWorker() {

        }
    }

    /**
     * 依次执行任务, 当前任务结束后再调度下一个
     */
    private static class SerialExecutor implements Executor {
        final TaskDeque tasks;
        Runnable active;

        SerialExecutor() {
            tasks = new TaskDeque();
        }

        /**
         * Takes the next wrapped task. When the queue is empty it sets active to null, so the next
         * execute starts scheduling again.
         */
        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                BackgroundTask.THREAD_POOL_EXECUTOR.execute(active);
            }
        }

        @Override
        public synchronized void execute(Runnable runnable) {
            // Each task is wrapped so that its end schedules the next one; execute calls
            // scheduleNext directly only while nothing is active.
            tasks.offer(new SerialRunnable(this, runnable));
            if (active == null) {
                scheduleNext();
            }
        }
    }

    /**
     * 执行 doInBackground 并投递结果
     */
    private static class TaskCallable extends TaskWorker {
        final BackgroundTask task;

        TaskCallable(BackgroundTask task) {
            this.task = task;
        }

        @Override
        public Object call() {
            // Marked before doInBackground so that done knows call is responsible for posting.
            task.mTaskInvoked.set(true);
            return task.postResult(task.doInBackground(params));
        }
    }

    /**
     * 任务结束时, 未执行就被取消的任务也要投递结果
     */
    private static class WorkerFutureTask extends FutureTask {
        final BackgroundTask task;

        WorkerFutureTask(BackgroundTask task, Callable worker) {
            super(worker);
            this.task = task;
        }

        @Override
        protected void done() {
            try {
                // On a normal finish get returns the result, which call has already posted. On
                // cancellation get throws, and null is posted only if call never started.
                task.postResultIfNotCancelled(get());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                // A failure in doInBackground is rethrown on the pool thread with nothing posted,
                // so neither onPostExecute nor onCancelled runs.
                throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                task.postResultIfNotCancelled(null);
            }
        }
    }

    /**
     * 运行任务, 结束后 (包括异常) 调度串行队列中的下一个
     */
    private static class SerialRunnable implements Runnable {
        final SerialExecutor executor;
        final Runnable runnable;

        SerialRunnable(SerialExecutor executor, Runnable runnable) {
            this.executor = executor;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } finally {
                // Inside finally, so a task that throws still frees the serial queue for the next
                // task.
                executor.scheduleNext();
            }
        }
    }

    private static class TaskDeque extends ArrayDeque<Runnable> {
    }

    private static class TaskThreadFactory implements ThreadFactory {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named "BackgroundTask #1", "#2" and so on, numbered across the whole
            // process.
            return new Thread(runnable, "BackgroundTask #" + mCount.getAndIncrement());
        }
    }

    private static class TaskResult {
        final BackgroundTask task;
        final Object[] data;

        TaskResult(BackgroundTask backgroundTask, Object... taskResult) {
            task = backgroundTask;
            data = taskResult;
        }
    }

    private static class InternalHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            BackgroundTask.TaskResult result = (BackgroundTask.TaskResult) message.obj;
            switch (message.what) {
                case MESSAGE_POST_RESULT:
                    // Returns to the task on the handler's looper, where finish picks
                    // onPostExecute or onCancelled.
                    result.task.finish(result.data[0]);
                    break;
                case 2:
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }
}
