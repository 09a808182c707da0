/*
 * A Room database for games, kept as one process-wide instance in a volatile field.
 * Companion.getDatabase builds it lazily, and closeDatabase releases it so that the next
 * getDatabase call builds a fresh one.
 */
package com.samsung.android.app.spage.ui.game.model.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.samsung.android.app.spage.util.AppContext;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DbGame extends RoomDatabase {
   private static volatile DbGame instance;
   public static final Companion Companion = new Companion(null);

   public static final DbGame getInstance() {
      return instance;
   }

   public static final void setInstance(DbGame database) {
      instance = database;
   }

   public abstract GameDao gameDao();

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final DbGame getDatabase() {
         if (DbGame.getInstance() == null) {
            // Double-checked locking: the second null test stops two threads that both passed the
            // first test from building two databases.
            synchronized (Reflection.getOrCreateKotlinClass(DbGame.class)) {
               if (DbGame.getInstance() == null) {
                  RoomDatabase.Builder builder = Room.databaseBuilder(AppContext.get(), DbGame.class, "Games.db");
                  // A version change without a matching migration wipes and recreates the tables
                  // instead of failing, so stored games are lost.
                  builder.fallbackToDestructiveMigration();
                  DbGame.setInstance((DbGame) builder.build());
               }
            }
         }

         return DbGame.getInstance();
      }

      public final void closeDatabase() {
         RoomDatabase database = DbGame.getInstance();
         if (database != null) {
            database.close();
            // Clearing the field lets a later getDatabase call rebuild the instance.
            DbGame.setInstance(null);
         }
      }
   }
}
