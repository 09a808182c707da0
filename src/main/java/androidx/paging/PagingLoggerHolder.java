/*
 * Keeps one shared logger in a static field. getLogger returns null until setLogger or a direct
 * write to the public field assigns one.
 */
package androidx.paging;

public abstract class PagingLoggerHolder {
  public static PagingLogger logger;
  
  public static final PagingLogger getLogger() {
    return logger;
  }
  
  public static final void setLogger(PagingLogger newLogger) {
    logger = newLogger;
  }
}
