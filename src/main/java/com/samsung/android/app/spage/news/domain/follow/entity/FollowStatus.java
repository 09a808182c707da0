package com.samsung.android.app.spage.news.domain.follow.entity;

/**
 * Each state is a shared INSTANCE with a fixed code: NotFollowed 0, Followed 1, Pending 2. Code
 * that stores or compares getStatus() depends on these numbers staying the same.
 */
public interface FollowStatus {
   int getStatus();

   public static final class Followed implements FollowStatus {
      public static final FollowStatus.Followed INSTANCE = new FollowStatus.Followed();
      public static final int VALUE = 1;

      @Override
      public int getStatus() {
         return VALUE;
      }
   }

   public static final class NotFollowed implements FollowStatus {
      public static final FollowStatus.NotFollowed INSTANCE = new FollowStatus.NotFollowed();
      public static final int VALUE = 0;

      @Override
      public int getStatus() {
         return VALUE;
      }
   }

   public static final class Pending implements FollowStatus {
      public static final FollowStatus.Pending INSTANCE = new FollowStatus.Pending();
      public static final int VALUE = 2;

      @Override
      public int getStatus() {
         return VALUE;
      }
   }
}
