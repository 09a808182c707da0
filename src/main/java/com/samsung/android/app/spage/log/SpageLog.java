package com.samsung.android.app.spage.log;

/** The India cards' log: AppLog2's calls under this name. */
public class SpageLog extends AppLog2 {
}
