package com.samsung.android.app.spage.util;

/** The card-stream version's first log: the calls of log.AppLog2 under this name. */
public class AppLog extends com.samsung.android.app.spage.log.AppLog2 {
}
