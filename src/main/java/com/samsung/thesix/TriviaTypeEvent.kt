/*
 * Carries the error type string passed to analytics and the controller's error handler.
 */
package com.samsung.thesix

class TriviaTypeEvent(val type: String)
