/*
 * Builds a one-line, space-separated summary of the current thread's call stack as
 * class.method:line entries.
 */
package androidx.glance.oneui.template.utils

object StackTraceFormatter {
    // Skips the innermost frames, which belong to the stack capture itself.
    fun formatStackFrame(
        elements: Array<StackTraceElement>,
        index: Int,
    ): String =
        if (index + 4 >= elements.size) {
            "<bottom of call stack>"
        } else {
            elements[index + 4].let {
                "${it.className}.${it.methodName}:${it.lineNumber}"
            }
        }

    fun formatCallStack(maxFrames: Int): String =
        Thread.currentThread().stackTrace.let { stackTrace ->
            buildString {
                // Frame 0 reads element 4. Frames past the end print the bottom-of-stack marker,
                // and every entry, the last included, is followed by a space.
                for (frame in 0 until maxFrames) {
                    append(formatStackFrame(stackTrace, frame))
                    append(" ")
                }
            }
        }
}
