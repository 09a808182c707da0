/*
 * Abstract Room database type that declares no members, with a concrete subclass supplying its
 * tables and helpers.
 */
package com.samsung.android.app.spage.api.common.internal.debug;

import androidx.room.RoomDatabase;

public abstract class RestApiRoom$RestApiDatabase extends RoomDatabase {}
