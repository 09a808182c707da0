package com.samsung.android.app.spage.news.ui.following.viewmodel;

/**
 * A list entry with an id and a title, whose position is set from outside through setPosition.
 */
public interface FollowingListItem {
    String getId();

    ProfileImageUiModel getState();

    String getTitle();

    void setPosition(int i);

}
