/*
 * Posts delayed Runnables on a Handler of the creating thread's Looper, while the message queue
 * holds only a WeakRunnable wrapper. The pending list keeps each Runnable alive as long as this
 * object lives. When the wrapper runs, it drops the Runnable from the list and then runs it.
 */
package cn.velrenex.doctor.util.handler;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 不泄漏的 Handler：消息队列只弱引用 Runnable，Runnable 由本对象强引用；
 * 本对象（及其所属的界面）被回收后，未执行的 Runnable 不再执行。
 */
public class WeakHandler {

    private final Handler handler = new Handler();
    private final List<Runnable> pending = new ArrayList<>();

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        synchronized (pending) {
            pending.add(runnable);
        }
        // The result is the Handler's: false when the message could not be queued, and the
        // Runnable then stays in pending.
        return handler.postDelayed(new WeakRunnable(runnable, pending), delayMillis);
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnable;
        private final WeakReference<List<Runnable>> owner;

        WeakRunnable(Runnable runnable, List<Runnable> owner) {
            this.runnable = new WeakReference<>(runnable);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            Runnable r = runnable.get();
            List<Runnable> list = owner.get();
            if (list != null) {
                synchronized (list) {
                    list.remove(r);
                }
            }
            if (r != null) r.run();
        }
    }
}
