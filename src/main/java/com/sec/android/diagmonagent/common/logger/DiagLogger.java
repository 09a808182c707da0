/*
 * Static logging facade: until init installs a sink, each call goes to logcat under the fixed tag;
 * afterwards each call goes through the sink with the stored tag. Each method returns the int
 * result of Log or of the sink.
 */
package com.sec.android.diagmonagent.common.logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public abstract class DiagLogger
{
  /**
   * Shared across threads; each method copies it into a local so that a change between the null
   * check and the call cannot cause a NullPointerException.
   */
  public static LogSink sink;
  public static String tag = "";

  public static int debug(String message)
  {
    LogSink currentSink = sink;
    if (currentSink == null)
      return Log.d("DIAGMON_SDK", message);
    return currentSink.debug(tag, message);
  }

  public static int error(String message)
  {
    LogSink currentSink = sink;
    if (currentSink == null)
      return Log.e("DIAGMON_SDK", message);
    return currentSink.error(tag, message);
  }

  public static int info(String message)
  {
    LogSink currentSink = sink;
    if (currentSink == null)
      return Log.i("DIAGMON_SDK", message);
    return currentSink.info(tag, message);
  }

  /**
   * Installs a LogcatLogger only while no sink is set and only with a non-null context and a
   * non-empty tag, so the first valid call's tag wins and later calls are ignored.
   */
  public static void init(Context context, String newTag)
  {
    try
    {
      if ((sink == null) && (context != null) && (!TextUtils.isEmpty(newTag)))
      {
        tag = newTag;
        sink = new LogcatLogger();
      }
    }
    catch (Exception e)
    {
      Log.e("DIAGMON_SDK", e.getMessage());
    }
  }

  public static int warn(String message)
  {
    LogSink currentSink = sink;
    if (currentSink == null)
      return Log.w("DIAGMON_SDK", message);
    return currentSink.warn(tag, message);
  }
}
