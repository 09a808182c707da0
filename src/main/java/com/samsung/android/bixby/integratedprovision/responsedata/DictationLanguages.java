package com.samsung.android.bixby.integratedprovision.responsedata;

/** The dictation languages of the configurations answer: the same records as BixbyLanguages. */
public class DictationLanguages extends BixbyLanguages {
}
