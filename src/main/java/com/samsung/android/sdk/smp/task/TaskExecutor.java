/*
 * Runs tasks one at a time on a lazily created background HandlerThread and quits the thread once
 * its queue drains. execute turns each task into a message stamped with an increasing counter. The
 * handler rebuilds the task with Task2.fromBundle, runs it through ActionHandler, then calls stop.
 * The static thread, handler and counter are guarded by the class lock in both synchronized
 * methods.
 */
package com.samsung.android.sdk.smp.task;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.taskhandler.ActionHandler;

import java.lang.ref.WeakReference;

public abstract class TaskExecutor {
	public static final String TAG = "e";

	public static int counter = 0;
	public static HandlerThread thread = null;
	public static Handler handler = null;

	public static class TaskMessageHandler extends Handler {
		/**
		 * Held weakly; if the context has been collected, the task is skipped but the stop check
		 * still runs.
		 */
		public final WeakReference contextRef;

		public TaskMessageHandler(Looper looper, Context context) {
			super(looper);
			this.contextRef = new WeakReference(context);
		}

		@Override
		public void handleMessage(Message msg) {
			Context context = (Context)this.contextRef.get();
			if (context != null) {
				Task2 task = Task2.fromBundle(msg.getData());
				ActionHandler.handle(context.getApplicationContext(), task);
			}

			TaskExecutor.stop(msg.arg1);
		}
	}

	public static void stop(int executionId) {
		stopIfCurrent(executionId);
	}

	public static synchronized void execute(Context context, Task2 task) {
		if (context == null || task == null) {
			SmpLog.error(TAG, "cannot execute task. invalid params");
			return;
		}

		if (thread == null) {
			SmpLog.debug(TAG, "onStart");
			thread = new HandlerThread("SmpCtrThread", Process.THREAD_PRIORITY_BACKGROUND);
			thread.start();
			handler = new TaskMessageHandler(thread.getLooper(), context.getApplicationContext());
		}

		counter ++;
		Message message = handler.obtainMessage();
		message.arg1 = counter;
		// toBundle runs here on the caller's thread, so a MarketingTask's database lookup happens
		// before the task is queued.
		message.setData(task.toBundle(context));
		handler.sendMessage(message);
	}

	// quits the thread only when no newer message was queued after this one
	public static synchronized void stopIfCurrent(int executionId) {
		// Messages run in order, so only the last queued one matches: after two executes, stop(1)
		// sees counter 2 and keeps the thread running, while stop(2) quits it.
		if (executionId == counter) {
			thread.quit();
			thread = null;
			handler = null;
			counter = 0;

			SmpLog.debug(TAG, "onStop");
		}
	}
}
