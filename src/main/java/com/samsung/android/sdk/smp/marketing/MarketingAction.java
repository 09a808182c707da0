/*
 * Turns each JSON action object into a MarketingAction holding its target fields, a Bundle of
 * typed extras and three lists of referrer keys, and can copy those fields to and from a Bundle.
 * Referrer keys are grouped by parseReferrer, and computeReferrer then resolves each key to a
 * value and joins them into referrerStr. parseActions sets type before parsing the referrer
 * because that step reads type to choose the encoding. isValid and allValid check actions against
 * a displayType, and getTarget picks the field an action points at.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import com.samsung.android.sdk.smp.UserPropertyGetter;
import com.samsung.android.sdk.smp.common.exception.SmpConfigException;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.data.UploadClientsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingAction
{
  public static final String TAG = "j";
  /**
   * The three referrer key lists stay null unless parseReferrer saw a referrer object or
   * fromBundle found them.
   */
  public ArrayList appFilter;
  public ArrayList basicReferrer;
  public ArrayList appReferrer;
  public String cls;
  public String data;
  public Bundle extra;
  public String pkg;
  public String type;
  public String url;
  public String redirectionUrl;
  public int comp;
  public String action;
  /**
   * When true, a referrer key with no value aborts parsing with SmpConfigException; when false the
   * key is skipped.
   */
  public boolean requireValidation;
  /**
   * Computed once while parsing and carried through toBundle and fromBundle, so it is never
   * recomputed later.
   */
  public String referrerStr;
  
  /**
   * Adds key=value pairs for each referrer key onto referrer, joined by "|". A null list
   * returns referrer unchanged. When encodeSeparators is set, only the "=" and "|" separators are
   * URI-encoded, not the values. For example, "mid" → "m1" and "appVersion" → "2.0" give
   * "mid%3Dm1%7CappVersion%3D2.0", or "mid=m1|appVersion=2.0" unencoded.
   */
  public final String appendReferrers(Context context, String referrer, ArrayList keys, String referrerType, String mid, boolean encodeSeparators)
    throws SmpConfigException
  {
    if (keys == null) {
      return referrer;
    }
    // Both separators are built once before the loop; with encoding on, Uri.encode turns "=" into
    // "%3D" and "|" into "%7C".
    String keyValueSeparator = encodeIfNeeded("=", encodeSeparators);
    String pairSeparator = encodeIfNeeded("|", encodeSeparators);
    Iterator iterator = keys.iterator();
    while (iterator.hasNext())
    {
      String key = (String)iterator.next();
      String value = getReferrerValue(context, referrerType, key, mid);
      if (TextUtils.isEmpty(value))
      {
        if (!this.requireValidation) {
          continue;
        }
        SmpLog.error(TAG, mid, "fail to parse resource. invalid referrer");
        throw new SmpConfigException();
      }
      // appendSeparator adds a separator only after existing text, so the first pair has none: ""
      // becomes "mid=m1", then "mid=m1|appVersion=2.0".
      referrer = appendSeparator(referrer, pairSeparator) + key + keyValueSeparator + value;
    }
    return referrer;
  }
  
  /**
   * Looks up one referrer value; a lookup that throws is logged and yields null, which
   * appendReferrers treats like a missing value.
   */
  public String getReferrerValue(Context context, String referrerType, String key, String mid)
  {
    String value = null;
    switch (referrerType)
    {
    case "appFilter": 
      try
      {
        value = UploadClientsHelper.getAppFilter(context, key);
      }
      catch (Exception e)
      {
        SmpLog.error(TAG, mid, "get app filter error. " + e.toString());
      }
      break;
    case "appReferrer": 
      try
      {
        value = UserPropertyGetter.getUserProperty(context, key);
      }
      catch (Exception e)
      {
        SmpLog.error(TAG, mid, "get app referrer error. " + e.toString());
      }
      break;
    case "basicReferrer": 
      if ("mid".equals(key))
      {
        // The "mid" key takes its value from mid, which callers also pass as the log
        // argument.
        value = mid;
      }
      else if ("appVersion".equals(key))
      {
        value = DeviceUtil.getAppVersionName(context);
      }
      else
      {
        SmpLog.warningForMid(TAG, mid, "not supported referrer type:" + key);
        value = null;
      }
      break;
    // computeReferrer passes only the three types above, so this branch returns null only for
    // other callers.
    default:
      break;
    }
    return value;
  }
  
  public final String encodeIfNeeded(String text, boolean encode)
  {
    if (encode) {
      return Uri.encode(text);
    }
    return text;
  }
  
  /**
   * Null or empty text is returned unchanged, with no separator added.
   */
  public final String appendSeparator(String text, String separator)
  {
    if (!TextUtils.isEmpty(text)) {
      text = text + separator;
    }
    return text;
  }
  
  /**
   * An action of type "app", "url" or "intent" is checked on its fields alone. "ignore" is
   * accepted only when displayType is "2". Any other type is invalid.
   */
  public final boolean isValid(String displayType)
  {
    if ("app".equals(this.type)) {
      // XOR with true negates, so this is true exactly when pkg is non-empty.
      return TextUtils.isEmpty(this.pkg) ^ true;
    }
    if ("url".equals(this.type)) {
      return TextUtils.isEmpty(this.url) ^ true;
    }
    if ("intent".equals(this.type)) {
      // comp defaults to 0 in both parsers, so an intent action is valid only when comp was set to
      // 1.
      return (!TextUtils.isEmpty(this.pkg)) && (this.comp == 1);
    }
    // Reached only for types other than app, url and intent, including a null type.
    if ("2".equals(displayType)) {
      return "ignore".equals(this.type);
    }
    return false;
  }
  
  /**
   * Like the other array helpers, rejects a null or empty array, so one extra holding an empty
   * array fails the whole parse.
   */
  public static int[] parseIntArray(JSONArray array)
    throws JSONException
  {
    if ((array == null) || (array.length() == 0)) {
      throw new JSONException("Invalid JSONArray");
    }
    int[] values = new int[array.length()];
    for (int i = 0; i < array.length(); i++) {
      values[i] = array.getInt(i);
    }
    return values;
  }
  
  /**
   * Mirrors toBundle; missing keys give null fields, comp 0 and requireValidation false, which
   * differs from the JSON default of true.
   */
  public static MarketingAction fromBundle(Bundle bundle)
  {
    MarketingAction marketingAction = new MarketingAction();
    marketingAction.type = bundle.getString("type");
    marketingAction.url = bundle.getString("url");
    marketingAction.redirectionUrl = bundle.getString("redirectionUrl");
    marketingAction.pkg = bundle.getString("pkg");
    marketingAction.action = bundle.getString("action");
    marketingAction.comp = bundle.getInt("comp", 0);
    marketingAction.data = bundle.getString("data");
    marketingAction.cls = bundle.getString("cls");
    marketingAction.extra = bundle.getBundle("extra");
    marketingAction.appFilter = bundle.getStringArrayList("appFilter");
    marketingAction.basicReferrer = bundle.getStringArrayList("basicReferrer");
    marketingAction.appReferrer = bundle.getStringArrayList("appReferrer");
    marketingAction.referrerStr = bundle.getString("referrerStr");
    marketingAction.requireValidation = bundle.getBoolean("requireValidation");
    return marketingAction;
  }
  
  /**
   * "action" and each "type" are required and throw when absent, while optString fills missing
   * strings with "" rather than null.
   */
  public static ArrayList parseActions(Context context, String mid, JSONObject json)
    throws SmpConfigException, JSONException
  {
    ArrayList actions = new ArrayList();
    JSONArray actionArray = json.getJSONArray("action");
    for (int i = 0; i < actionArray.length(); i++)
    {
      JSONObject actionJson = actionArray.getJSONObject(i);
      MarketingAction marketingAction = new MarketingAction();
      // type must be set before parseReferrer, because computeReferrer reads it to decide whether
      // separators are encoded.
      marketingAction.type = actionJson.getString("type");
      marketingAction.pkg = actionJson.optString("pkg");
      marketingAction.url = actionJson.optString("url");
      marketingAction.redirectionUrl = actionJson.optString("redirectionUrl");
      JSONObject referrerJson = actionJson.optJSONObject("referrer");
      // An SmpConfigException here aborts the whole list, not just this action.
      parseReferrer(context, mid, marketingAction, referrerJson);
      marketingAction.action = actionJson.optString("action");
      marketingAction.comp = actionJson.optInt("comp", 0);
      marketingAction.data = actionJson.optString("data");
      marketingAction.cls = actionJson.optString("cls");
      // Null when the action has no extra array or an empty one.
      marketingAction.extra = parseExtras(actionJson);
      actions.add(marketingAction);
    }
    return actions;
  }
  
  // Each extra entry is an array of [type code, key, value].
  public static Bundle parseExtras(JSONObject actionJson)
    throws JSONException
  {
    Bundle extras = null;
    JSONArray extraArray = actionJson.optJSONArray("extra");
    if ((extraArray != null) && (extraArray.length() > 0))
    {
      extras = new Bundle();
      for (int i = 0; i < extraArray.length(); i++)
      {
        // Each entry must hold a key at index 1 and a type code at index 0; codes outside 1 to 11
        // are skipped without error. For example [6, "k", "v"] stores the string "v" under "k".
        JSONArray entry = extraArray.getJSONArray(i);
        String key = entry.getString(1);
        switch (entry.getInt(0))
        {
        case 1: 
          extras.putBoolean(key, entry.getBoolean(2));
          break;
        case 2: 
          extras.putInt(key, entry.getInt(2));
          break;
        case 3: 
          extras.putIntArray(key, parseIntArray(entry.getJSONArray(2)));
          break;
        case 4: 
          extras.putIntegerArrayList(key, parseIntegerList(entry.getJSONArray(2)));
          break;
        case 5: 
          extras.putLong(key, entry.getLong(2));
          break;
        case 6: 
          extras.putString(key, entry.getString(2));
          break;
        case 7: 
          extras.putStringArray(key, parseStringArray(entry.getJSONArray(2)));
          break;
        case 8: 
          extras.putStringArrayList(key, parseStringList(entry.getJSONArray(2)));
          break;
        case 9: 
          extras.putDouble(key, entry.getDouble(2));
          break;
        case 10: 
          // The double is narrowed, so precision beyond float is lost.
          extras.putFloat(key, (float)entry.getDouble(2));
          break;
        case 11: 
          // The int is truncated to 16 bits; 70000 becomes 4464.
          extras.putShort(key, (short)entry.getInt(2));
          break;
        }
      }
    }
    return extras;
  }
  
  public static ArrayList parseStringList(JSONArray array)
    throws JSONException
  {
    if ((array == null) || (array.length() == 0)) {
      throw new JSONException("Invalid JSONArray");
    }
    ArrayList list = new ArrayList();
    for (int i = 0; i < array.length(); i++) {
      list.add(array.getString(i));
    }
    return list;
  }
  
  public static ArrayList parseIntegerList(JSONArray array)
    throws JSONException
  {
    if ((array == null) || (array.length() == 0)) {
      throw new JSONException("Invalid JSONArray");
    }
    ArrayList list = new ArrayList();
    for (int i = 0; i < array.length(); i++) {
      list.add(Integer.valueOf(array.getInt(i)));
    }
    return list;
  }
  
  public static String[] parseStringArray(JSONArray array)
    throws JSONException
  {
    if ((array == null) || (array.length() == 0)) {
      throw new JSONException("Invalid JSONArray");
    }
    String[] values = new String[array.length()];
    for (int i = 0; i < array.length(); i++) {
      values[i] = array.getString(i);
    }
    return values;
  }
  
  /**
   * Uses the same keys fromBundle reads; null fields are stored as null values.
   */
  public Bundle toBundle()
  {
    Bundle bundle = new Bundle();
    bundle.putString("type", type);
    bundle.putString("url", url);
    bundle.putString("redirectionUrl", redirectionUrl);
    bundle.putString("pkg", pkg);
    bundle.putString("action", action);
    bundle.putInt("comp", comp);
    bundle.putString("data", data);
    bundle.putString("cls", cls);
    bundle.putBundle("extra", extra);
    bundle.putBoolean("requireValidation", requireValidation);
    bundle.putString("referrerStr", referrerStr);
    bundle.putStringArrayList("appFilter", appFilter);
    bundle.putStringArrayList("basicReferrer", basicReferrer);
    bundle.putStringArrayList("appReferrer", appReferrer);
    return bundle;
  }
  
  /**
   * Builds the referrer in a fixed order: basic, then app, then appFilter. Only type "url" leaves
   * separators unencoded; with basicReferrer [mid] and an appReferrer key k whose value is v,
   * "url" gives "mid=m1|k=v" and "app" gives "mid%3Dm1%7Ck%3Dv".
   */
  public String computeReferrer(Context context, String mid, String type)
    throws SmpConfigException
  {
    String referrer = "";
    boolean encodeSeparators = !"url".equals(type);
    referrer = appendReferrers(context, referrer, basicReferrer, "basicReferrer", mid, encodeSeparators);
    referrer = appendReferrers(context, referrer, appReferrer, "appReferrer", mid, encodeSeparators);
    referrer = appendReferrers(context, referrer, appFilter, "appFilter", mid, encodeSeparators);
    SmpLog.info(TAG, mid, "referrer: " + referrer);
    return referrer;
  }
  
  public String getAction()
  {
    return action;
  }
  
  public String getCls()
  {
    return cls;
  }
  
  public int getComp()
  {
    return comp;
  }
  
  public String getData()
  {
    return data;
  }
  
  public Bundle getExtra()
  {
    return extra;
  }
  
  public String getPkg()
  {
    return pkg;
  }
  
  public String getReferrerStr()
  {
    return referrerStr;
  }
  
  /**
   * For intent actions a non-empty data wins over pkg; a null type or any type other than app,
   * intent and url, such as "ignore", gives null.
   */
  public String getTarget()
  {
    if (type != null)
    {
      switch (type)
      {
      case "app": 
        return pkg;
      case "intent": 
        if (!TextUtils.isEmpty(data)) {
          return data;
        }
        return pkg;
      case "url": 
        return url;
      }
      return null;
    }
    return null;
  }
  
  public String getType()
  {
    return type;
  }
  
  public String getUrl()
  {
    return url;
  }
  
  public String getRedirectionUrl()
  {
    return redirectionUrl;
  }
  
  /**
   * A null or empty list counts as invalid; the loop stops at the first action that fails isValid.
   */
  public static boolean allValid(ArrayList actions, String displayType)
  {
    if ((actions != null) && (actions.size() > 0))
    {
      Iterator iterator = actions.iterator();
      while (iterator.hasNext())
      {
        MarketingAction marketingAction = (MarketingAction)iterator.next();
        if (!marketingAction.isValid(displayType)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }
  
  /**
   * A null referrer object leaves the key lists and referrerStr null. Otherwise "data" must exist
   * and be non-empty, the lists are replaced with new ones, entries with unknown types are logged
   * and dropped, and duplicate keys are kept, so they appear twice in the string.
   */
  public static void parseReferrer(Context context, String mid, MarketingAction marketingAction, JSONObject referrerJson)
    throws SmpConfigException, JSONException
  {
    if (referrerJson == null) {
      return;
    }
    JSONArray entries = referrerJson.getJSONArray("data");
    if (entries.length() == 0)
    {
      SmpLog.error(TAG, mid, "fail to parse resource. no referrer data");
      throw new JSONException("Invalid JSONArray. no referrer data");
    }
    // A missing requireValidation defaults to true, so missing values fail the parse unless the
    // JSON turns this off.
    marketingAction.requireValidation = referrerJson.optBoolean("requireValidation", true);
    marketingAction.appReferrer = new ArrayList();
    marketingAction.basicReferrer = new ArrayList();
    marketingAction.appFilter = new ArrayList();
    for (int i = 0; i < entries.length(); i++)
    {
      JSONObject entry = entries.getJSONObject(i);
      String referrerType = entry.getString("type");
      String key = entry.getString("key");
      if ("appFilter".equals(referrerType)) {
        marketingAction.appFilter.add(key);
      } else if ("basicReferrer".equals(referrerType)) {
        marketingAction.basicReferrer.add(key);
      } else if ("appReferrer".equals(referrerType)) {
        marketingAction.appReferrer.add(key);
      } else {
        SmpLog.warning(TAG, "parse. not supported referrer type : " + referrerType);
      }
    }
    // Runs only after all keys are sorted; if every entry had an unknown type the lists are empty
    // and referrerStr becomes "".
    marketingAction.referrerStr = marketingAction.computeReferrer(context, mid, marketingAction.type);
  }
}
