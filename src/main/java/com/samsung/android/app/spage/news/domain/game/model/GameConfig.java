/*
 * Holds a fixed game identifier, served through a lazily computed cache, plus a slot count of
 * eight.
 */
package com.samsung.android.app.spage.news.domain.game.model;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class GameConfig {
   public static final GameConfig INSTANCE = new GameConfig();
   public static final Lazy gameIdLazy;
   public static final int SLOT_COUNT = 8;

   static {
      // Kotlin lazy runs provideGameId once, on first access, and is synchronized by default.
      gameIdLazy = LazyKt.lazy(() -> provideGameId());
   }

   public static final String provideGameId() {
      return "b7qy2cgsko";
   }

   public static final String getCachedGameId() {
      return (String)gameIdLazy.getValue();
   }
}
