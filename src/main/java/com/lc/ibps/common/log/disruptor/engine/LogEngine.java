package com.lc.ibps.common.log.disruptor.engine;

import com.lc.ibps.base.core.helper.DisruptorHelper;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.common.log.disruptor.event.LogEvent;
import com.lc.ibps.common.log.disruptor.factory.LogEventFactory;
import com.lc.ibps.common.log.disruptor.handler.LogEventHandler;
import com.lc.ibps.common.log.disruptor.translator.LogEventTranslator;
import com.lc.ibps.common.log.disruptor.vo.LogVo;
import com.lc.ibps.common.log.repository.LogModuleRepository;
import com.lc.ibps.common.log.repository.LogRepository;
import com.lmax.disruptor.IgnoreExceptionHandler;
import com.lmax.disruptor.RingBuffer;
import com.lmax.disruptor.WaitStrategy;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.dsl.ProducerType;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Resource;

import org.springframework.beans.factory.DisposableBean;

/**
 * Runs an asynchronous log pipeline. publishEvent writes each LogVo into a multi-producer
 * Disruptor ring buffer through LogEventTranslator, and a worker pool of LogEventHandler instances
 * takes the events and passes them to a shared thread pool. start builds both the disruptor and
 * that pool, and destroy shuts both down. start is meant to run once; publishEvent starts the
 * engine with property defaults if nobody has, guarded by double-checked locking on the volatile
 * disruptor field.
 */
public class LogEngine implements DisposableBean {

    @Resource
    private LogRepository logRepository;
    @Resource
    private LogModuleRepository logModuleRepository;
    private volatile Disruptor<LogEvent> disruptor;
    private ExecutorService executor;

    /**
     * 此方法只调用一次. 不允许多次调用
     */
    public void start() {
        start(false);
    }

    public void start(boolean queueEnabled) {
        // By default this gives 1024 ring slots, 1024 worker handlers and 1024 pool threads.
        // Disruptor requires bufferSize to be a power of two.
        int bufferSize = Integer.valueOf(AppUtil.getProperty("disruptor.bufferSize", "1024"));
        int threadSize = Integer.valueOf(AppUtil.getProperty("disruptor.threadSize", "1024"));

        String waitStrategyStr = AppUtil.getProperty("disruptor.waitStrategy.strategy", "blocking");
        // The timeout is always read in seconds, so the default "3" means 3 seconds for wait
        // strategies that use a timeout.
        long waitStrategyTimeout = Long.valueOf(AppUtil.getProperty("disruptor.waitStrategy.timeout", "3"));
        TimeUnit waitStrategyTimeUnit = TimeUnit.SECONDS;

        WaitStrategy waitStrategy = DisruptorHelper.createWaitStrategy(waitStrategyStr, waitStrategyTimeout, waitStrategyTimeUnit);

        start(queueEnabled, bufferSize, threadSize, waitStrategy);
    }

    /**
     * 启动disruptor。此方法只调用一次。
     *
     * @param queueEnabled
     * @param bufferSize
     * @param threadSize
     * @param waitStrategy
     */
    public void start(boolean queueEnabled, int bufferSize, int threadSize, WaitStrategy waitStrategy) {
        // MULTI is needed because publishEvent takes no lock and may run on several threads at
        // once.
        disruptor = new Disruptor<>(new LogEventFactory(), bufferSize,
            new ThreadFactory() {
                private final AtomicInteger index = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    // The counter belongs to this factory, so ring threads are named
                    // disruptor-thread-1, disruptor-thread-2 and so on.
                    return new Thread(null, r, "disruptor-thread-" + index.getAndIncrement());
                }
            }, ProducerType.MULTI, waitStrategy);

        //使用默认队列处理
        disruptor.handleEventsWithWorkerPool(getDefaultConsumers(threadSize));
        // Exceptions thrown by handlers, such as LogEventHandler's null-executor error, are logged
        // and the event is skipped, so the worker keeps running.
        disruptor.setDefaultExceptionHandler(new IgnoreExceptionHandler());
        disruptor.start();
    }

    /**
     * 获取消费者
     * @param threadSize
     */
    private LogEventHandler[] getDefaultConsumers(int threadSize) {
        // The pool is kept in a field so destroy can shut it down. Every handler created below
        // shares this one pool.
        executor = (ExecutorService) getExecutor(threadSize);
        LogEventHandler[] consumers = new LogEventHandler[threadSize];
        for (int i = 0; i < consumers.length; i++) {
            consumers[i] = new LogEventHandler(executor, logRepository, logModuleRepository);
        }
        return consumers;
    }

    private Executor getExecutor(int threadSize) {
        // A fixed pool of threadSize threads with an unbounded queue, so AbortPolicy rejects tasks
        // only after shutdown. A backlog of save tasks grows in memory instead of holding back the
        // ring.
        return new ThreadPoolExecutor(threadSize, threadSize, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                private final AtomicLong threadNumber = new AtomicLong(1);
                @Override
                public Thread newThread(Runnable runnable) {
                    // Each thread gets its own ThreadGroup named "log", so threads are named
                    // log-1, log-2 and so on. They are daemon threads, so they do not keep the JVM
                    // alive.
                    ThreadGroup threadGroup = new ThreadGroup("log");
                    Thread thread = new Thread(threadGroup, runnable, threadGroup.getName() + "-" + threadNumber.getAndIncrement());
                    thread.setDaemon(true);
                    if (thread.getPriority() != Thread.NORM_PRIORITY) {
                        thread.setPriority(Thread.NORM_PRIORITY);
                    }
                    return thread;
                }
            }, new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * 发布事件
     *
     * @param vo
     */
    public void publishEvent(LogVo vo) {
        if (null == disruptor) {
            synchronized (this) {
                // The second check under the lock stops two simultaneous first callers from both
                // starting a disruptor; volatile makes the assigned disruptor visible to other
                // threads.
                if (null == disruptor) {
                    start();
                }
            }
        }
        RingBuffer<LogEvent> ringBuffer = disruptor.getRingBuffer();
        // The translator fills a preallocated slot from vo. When the ring is full, publishing
        // waits until a consumer frees a slot.
        ringBuffer.publishEvent(new LogEventTranslator(), vo);
    }

    @Override
    public void destroy() throws Exception {
        if (null != disruptor) {
            // The disruptor is shut down first, and its shutdown waits until published events are
            // handled. This lets handlers still hand tasks to the executor, which then finishes
            // its queued tasks but accepts no new ones.
            disruptor.shutdown();
        }
        if (null != executor) {
            executor.shutdown();
        }
    }

}
