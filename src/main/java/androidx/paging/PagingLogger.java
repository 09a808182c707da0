/*
 * log takes a level, a message and a throwable, and isLoggable answers for a level.
 */
package androidx.paging;

public interface PagingLogger {
  void log(int level, String message, Throwable throwable);
  
  boolean isLoggable(int level);
}
