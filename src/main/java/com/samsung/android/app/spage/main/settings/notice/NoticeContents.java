/*
 * Holds a page of notices in public fields. Each Item carries names, dates and targets, plus a
 * Content with an id and a URL.
 */
package com.samsung.android.app.spage.main.settings.notice;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NoticeContents {

  public String code;
  public String message;
  public int offset;
  public int total;
  public int limit;
  public List<Item> items;

  @Keep
  public static class Item {

    public String id;
    public String name;
    public String createDate;
    public String updateDate;
    public String createUser;
    public String updateUser;
    public String createUserName;
    public String updateUserName;
    public String status;
    public String releaseDate;
    public List<Lang> langs;
    public List<TargetModel> targetModels;
    public List<TargetCountry> targetCountries;
    public String convertDateText;
    /**
     * Starts non-null, so getContent returns an object unless the field is replaced.
     */
    private NoticeContents.Content content = new NoticeContents.Content();

    /**
     * Compares only name and updateDate, and each one only when it is non-null on this object. An
     * item whose name is null matches any name, so two items with a null name and equal updateDate
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
      if (null == o) {
        return false;
      }

      Item item = (Item) o;

      if (null != name && false == name.equals(item.name)) {
        return false;
      }

      if (null != updateDate && false == updateDate.equals(item.updateDate)) {
        return false;
      }

      return true;
    }

    public NoticeContents.Content getContent() {
      return content;
    }
  }

  @Keep
  public static class TargetCountry {

    public String countryId;
    public String operatorId;
  }

  @Keep
  public static class TargetModel {

    public String modelId;
  }

  @Keep
  public static class Content {

    public String id;
    public String url;
  }

  @Keep
  public static class Lang {

    public String language;
    public String name;
  }

}
