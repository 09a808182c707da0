package com.sec.android.diagmonagent.common.logger;

/**
 * Contract for a log destination: each method takes a tag and a message and returns an int result,
 * as android.util.Log does.
 */
public abstract interface LogSink
{
  public abstract int debug(String tag, String message);

  public abstract int error(String tag, String message);

  public abstract int info(String tag, String message);

  public abstract int warn(String tag, String message);
}
