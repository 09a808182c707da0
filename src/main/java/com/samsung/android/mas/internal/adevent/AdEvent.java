/*
 * Collects the bids and tracker URLs for one ad and turns them into an AdRequest2 payload for a
 * given event type. buildEventModel is the entry point. Its first call creates the model from the
 * AdContext, and each later call starts from model.copy(), then restamps bids, time, timezone and
 * event type. applyEventData then picks the tracker lists for that event. Subclasses override
 * createEventModel or applyEventData to add fields or to drop event trackers. The cached model
 * field is shared by these methods.
 */
package com.samsung.android.mas.internal.adevent;

import android.content.Context;

import com.samsung.android.mas.internal.model.AdContext;
import com.samsung.android.mas.internal.model.AdRequest2;
import com.samsung.android.mas.internal.model.BidInfo;
import com.samsung.android.mas.internal.model.TrackerCollection;
import com.samsung.android.mas.internal.utils.NetworkTimeUtil;
import com.samsung.android.mas.internal.utils.PackageManagerUtils;
import com.samsung.android.mas.utils.ConnectivityInfo;
import com.samsung.android.mas.utils.DeviceInfo2;

import java.util.ArrayList;
import java.util.List;

public class AdEvent {
   /**
    * createEventModel stores this value as the request's bid id.
    */
   private final String eventType;
   private List<BidInfo> items = new ArrayList<BidInfo>();

   TrackerCollection info = new TrackerCollection();

   /**
    * Index used to select trackers for event type 19; it is set from outside through setState.
    */
   private int state;
   AdRequest2 model;

   public void addItem(BidInfo item) {
      items.add(item);
   }

   /**
    * Returns null when no bid has been added.
    */
   public BidInfo getFirstItem() {
      return items.isEmpty() ? null : items.get(0);
   }

   public AdRequest2 buildEventModel(Context context, int eventType, AdContext adContext) {
      // The fields set in createEventModel are computed only on the first call; later calls copy
      // the cached model and store the copy back.
      model = model != null ? model.copy() : createEventModel(context, adContext);
      model.setBids(items);
      model.setTimestamp(NetworkTimeUtil.getNetworkTime(context));
      model.setTimezone(NetworkTimeUtil.getTimeZoneOffsetMinutes());
      model.setEventtype(eventType);
      applyEventData(eventType);
      return model;
   }

   public void setState(int state) {
      this.state = state;
   }

   public AdRequest2 createEventModel(Context context, AdContext adContext) {
      AdRequest2 model = new AdRequest2();
      model.setBidid(eventType);
      model.setPlacementid(adContext.placementId);
      model.setRequestid(adContext.requestId);
      model.setAdtype(adContext.adType);
      model.setProduct(adContext.product);
      model.setIfa(adContext.ifa);
      model.setApp(adContext.app);
      model.setCountry(new ConnectivityInfo(context).getNetworkCountryIso());
      String pkg = context.getPackageName();
      // Overwrites the app value taken from adContext with the host package name.
      model.setApp(pkg);
      model.setAppVersion(PackageManagerUtils.getVersionName(context, pkg));
      model.setDeviceModelName(DeviceInfo2.getDeviceModel(context));
      // Taken from the tracker collection that is current when the model is first created.
      model.setBurls(info.getBurls());
      return model;
   }

   public void applyEventData(int eventType) {
      // Requires buildEventModel to have set the model first; before that, this field is null.
      AdRequest2 model = this.model;

      // Event type 2 carries click trackers, all others impression trackers
      if (eventType == 2) {
         model.setClicktrackers(info.getClickTrackers());
      } else {
         model.setImptrackers(info.getImpTrackers());
      }

      List<String> eventTrackers;

      // Event type 19 selects its trackers by the current state as index
      if (eventType == 19) {
         eventTrackers = info.getUrlByEventAndIndex(eventType, getState());
      } else {
         eventTrackers = info.getUrlsByEvent(eventType);
      }

      model.setEventtrackers(eventTrackers);
   }

   public int getState() {
      return state;
   }

   public TrackerCollection getInfo() {
      return info;
   }

   public void setInfo(TrackerCollection info) {
      this.info = info;
   }

   public void setItems(List<BidInfo> items) {
      this.items = items;
   }

   public AdEvent(String eventType) {
      this.eventType = eventType;
   }

}
