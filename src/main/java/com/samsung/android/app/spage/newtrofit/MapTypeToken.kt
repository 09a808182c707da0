/*
 * Gson TypeToken subclass whose captured type argument is Any (Object).
 */
package com.samsung.android.app.spage.newtrofit

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Any>()
