/*
 * LogSink that writes to logcat under a tag built from a fixed prefix and the caller's tag; when
 * logging throws, it reports the exception message under the bare prefix and returns -1.
 */
package com.sec.android.diagmonagent.common.logger;

import android.util.Log;

public class LogcatLogger
  implements LogSink
{
  /**
   * Rewritten by setTag at the start of every logging call; holds the suffix appended to the
   * logcat tag.
   */
  public String tagPrefix;

  @Override
  public int debug(String tag, String message)
  {
    try
    {
      setTag(tag);
      return Log.d("DIAGMON_SDK" + this.tagPrefix, message);
    }
    catch (Exception e)
    {
      Log.e("DIAGMON_SDK", e.getMessage());
      return -1;
    }
  }

  @Override
  public int error(String tag, String message)
  {
    try
    {
      setTag(tag);
      return Log.e("DIAGMON_SDK" + this.tagPrefix, message);
    }
    catch (Exception e)
    {
      Log.e("DIAGMON_SDK", e.getMessage());
      return -1;
    }
  }

  @Override
  public int info(String tag, String message)
  {
    try
    {
      setTag(tag);
      return Log.i("DIAGMON_SDK" + this.tagPrefix, message);
    }
    catch (Exception e)
    {
      Log.e("DIAGMON_SDK", e.getMessage());
      return -1;
    }
  }

  public final void setTag(String tag)
  {
    // For tag "Main" the logcat tag becomes "DIAGMON_SDK[605069][Main] ", trailing space included.
    this.tagPrefix = ("[605069][" + tag + "] ");
  }

  @Override
  public int warn(String tag, String message)
  {
    try
    {
      setTag(tag);
      return Log.w("DIAGMON_SDK" + this.tagPrefix, message);
    }
    catch (Exception e)
    {
      Log.e("DIAGMON_SDK", e.getMessage());
      return -1;
    }
  }
}
