package de.caldetix.yana.paperdude;

import android.os.Handler;
import android.os.Looper;

import rx.a.b.a_2;
import rx.a.b.b_2;
import rx.f_2;

final class PaperDudeSchedulers {

    /**
     * Returns a Scheduler on the calling thread's Looper, preparing a Looper first if the thread has none.
     */
    static f_2 callingThread() {
        // new Handler needs a Looper. Callbacks posted to it run only while this thread is inside
        // Looper.loop().
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        return b_2
                .a(new Handler(Looper.myLooper()));
    }

    /**
     * Returns the RxAndroid main thread Scheduler.
     */
    static f_2 mainThread() {
        return a_2.a();
    }
}
