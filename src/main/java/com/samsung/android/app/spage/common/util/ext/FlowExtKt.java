package com.samsung.android.app.spage.common.util.ext;

import java.io.IOException;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow error handler: rethrows anything but an IOException and emits replacement preferences on an IOException.
 */
public abstract class FlowExtKt {

    /**
     * Only an IOException is absorbed here. Any other throwable propagates unchanged, checked ones
     * included, without being wrapped.
     */
    public static Object catchIoExceptions(FlowCollector $this$catchIoExceptions, Throwable exception, Continuation $completion) {
        if (!(exception instanceof IOException)) {
            // The throw keyword only satisfies the compiler, because sneakyThrow never returns
            // normally.
            throw sneakyThrow(exception);
        }

        Object object = $this$catchIoExceptions.emit(androidx.datastore.preferences.core.PreferencesFactory.createEmpty(), $completion);
        return object == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : kotlin.Unit.INSTANCE;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions escape without a throws
        // clause.
        throw (T) thrown;
    }

}
