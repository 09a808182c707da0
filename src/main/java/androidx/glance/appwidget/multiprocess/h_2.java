/*
 * Interface that extends o0 and adds one method, f, taking a long.
 */
package androidx.glance.appwidget.multiprocess;

import kotlinx.coroutines.o0;

public interface h_2 extends o0 {
    void f(long value);
}
