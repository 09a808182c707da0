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

/**
 * Describes one action of a marketing message. It can be built from the server JSON by
 * parseActions, or rebuilt from a Bundle by fromBundle. toBundle and fromBundle use the same keys.
 */
public class MarketingAction
{
  public static final String TAG = "j";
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
  public boolean requireValidation;
  public String referrerStr;
  
  /**
   * Adds key=value pairs for each referrer key onto paramString1, joined by "|". A null list
   * returns paramString1 unchanged. When paramBoolean is set, only the "=" and "|" separators are
   * URI-encoded, not the values. For example, "mid" → "m1" and "appVersion" → "2.0" give
   * "mid%3Dm1%7CappVersion%3D2.0", or "mid=m1|appVersion=2.0" unencoded.
   */
  public final String appendReferrers(Context paramContext, String paramString1, ArrayList paramArrayList, String paramString, String paramString2, boolean paramBoolean)
    throws SmpConfigException
  {
    if (paramArrayList == null) {
      return paramString1;
    }
    String str1 = encodeIfNeeded("=", paramBoolean);
    String str2 = encodeIfNeeded("|", paramBoolean);
    Iterator localIterator = paramArrayList.iterator();
    while (localIterator.hasNext())
    {
      String str3 = (String)localIterator.next();
      String str4 = getReferrerValue(paramContext, paramString, str3, paramString2);
      // An empty or null value is dropped silently unless requireValidation is set. In that case
      // the whole referrer, and so the parse, fails.
      if (TextUtils.isEmpty(str4))
      {
        if (!this.requireValidation) {
          continue;
        }
        SmpLog.error(TAG, paramString2, "fail to parse resource. invalid referrer");
        throw new SmpConfigException();
      }
      // The separator goes in only when something has already been accumulated, so the result
      // never starts with "|".
      paramString1 = appendSeparator(paramString1, str2) + str3 + str1 + str4;
    }
    return paramString1;
  }
  
  /**
   * Returns null for an unknown category or key, or when a lookup throws. The exception is logged
   * rather than rethrown, so the caller sees it as an empty value.
   */
  public String getReferrerValue(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    String localObject = null;
    switch (paramString1)
    {
    case "appFilter": 
      try
      {
        localObject = UploadClientsHelper.getAppFilter(paramContext, paramString2);
      }
      catch (Exception localException)
      {
        SmpLog.error(TAG, paramString3, "get app filter error. " + localException.toString());
      }
      break;
    case "appReferrer": 
      try
      {
        localObject = UserPropertyGetter.getUserProperty(paramContext, paramString2);
      }
      catch (Exception localException)
      {
        SmpLog.error(TAG, paramString3, "get app referrer error. " + localException.toString());
      }
      break;
    case "basicReferrer": 
      if ("mid".equals(paramString2))
      {
        // The "mid" key takes its value from paramString3, which callers also pass as the log
        // argument.
        localObject = paramString3;
      }
      else if ("appVersion".equals(paramString2))
      {
        localObject = DeviceUtil.getAppVersionName(paramContext);
      }
      else
      {
        SmpLog.warningForMid(TAG, paramString3, "not supported referrer type:" + paramString2);
        localObject = null;
      }
      break;
    default:
      break;
    }
    return localObject;
  }
  
  public final String encodeIfNeeded(String paramString, boolean paramBoolean)
  {
    if (paramBoolean) {
      return Uri.encode(paramString);
    }
    return paramString;
  }
  
  public final String appendSeparator(String paramString1, String paramString2)
  {
    if (!TextUtils.isEmpty(paramString1)) {
      paramString1 = paramString1 + paramString2;
    }
    return paramString1;
  }
  
  /**
   * An action of type "app", "url" or "intent" is checked on its fields alone. "ignore" is
   * accepted only when paramString is "2". Any other type is invalid.
   */
  public final boolean isValid(String paramString)
  {
    if ("app".equals(this.type)) {
      return TextUtils.isEmpty(this.pkg) ^ true;
    }
    if ("url".equals(this.type)) {
      return TextUtils.isEmpty(this.url) ^ true;
    }
    if ("intent".equals(this.type)) {
      // An "intent" action needs a package and comp equal to exactly 1.
      return (!TextUtils.isEmpty(this.pkg)) && (this.comp == 1);
    }
    if ("2".equals(paramString)) {
      return "ignore".equals(this.type);
    }
    return false;
  }
  
  public static int[] parseIntArray(JSONArray paramJSONArray)
    throws JSONException
  {
    // A missing or empty array throws. An empty list in an extra therefore fails the whole action
    // parse instead of storing an empty value.
    if ((paramJSONArray == null) || (paramJSONArray.length() == 0)) {
      throw new JSONException("Invalid JSONArray");
    }
    int[] arrayOfInt = new int[paramJSONArray.length()];
    for (int i = 0; i < paramJSONArray.length(); i++) {
      arrayOfInt[i] = paramJSONArray.getInt(i);
    }
    return arrayOfInt;
  }
  
  public static MarketingAction fromBundle(Bundle paramBundle)
  {
    MarketingAction localMarketingAction = new MarketingAction();
    localMarketingAction.type = paramBundle.getString("type");
    localMarketingAction.url = paramBundle.getString("url");
    localMarketingAction.redirectionUrl = paramBundle.getString("redirectionUrl");
    localMarketingAction.pkg = paramBundle.getString("pkg");
    localMarketingAction.action = paramBundle.getString("action");
    localMarketingAction.comp = paramBundle.getInt("comp", 0);
    localMarketingAction.data = paramBundle.getString("data");
    localMarketingAction.cls = paramBundle.getString("cls");
    localMarketingAction.extra = paramBundle.getBundle("extra");
    localMarketingAction.appFilter = paramBundle.getStringArrayList("appFilter");
    localMarketingAction.basicReferrer = paramBundle.getStringArrayList("basicReferrer");
    localMarketingAction.appReferrer = paramBundle.getStringArrayList("appReferrer");
    localMarketingAction.referrerStr = paramBundle.getString("referrerStr");
    // Absent keys read as false here, even though parseReferrer defaults requireValidation to
    // true.
    localMarketingAction.requireValidation = paramBundle.getBoolean("requireValidation");
    return localMarketingAction;
  }
  
  /**
   * "action" and each entry's "type" are required. The other fields use optString, so they become
   * "" when absent rather than null as in fromBundle.
   */
  public static ArrayList parseActions(Context paramContext, String paramString, JSONObject paramJSONObject)
    throws SmpConfigException, JSONException
  {
    ArrayList localArrayList = new ArrayList();
    JSONArray localJSONArray = paramJSONObject.getJSONArray("action");
    for (int i = 0; i < localJSONArray.length(); i++)
    {
      JSONObject localJSONObject = localJSONArray.getJSONObject(i);
      MarketingAction localMarketingAction = new MarketingAction();
      // type must be set before parseReferrer runs, because computeReferrer reads it to decide
      // whether to encode separators.
      localMarketingAction.type = localJSONObject.getString("type");
      localMarketingAction.pkg = localJSONObject.optString("pkg");
      localMarketingAction.url = localJSONObject.optString("url");
      localMarketingAction.redirectionUrl = localJSONObject.optString("redirectionUrl");
      JSONObject localJSONObject2 = localJSONObject.optJSONObject("referrer");
      parseReferrer(paramContext, paramString, localMarketingAction, localJSONObject2);
      localMarketingAction.action = localJSONObject.optString("action");
      localMarketingAction.comp = localJSONObject.optInt("comp", 0);
      localMarketingAction.data = localJSONObject.optString("data");
      localMarketingAction.cls = localJSONObject.optString("cls");
      localMarketingAction.extra = parseExtras(localJSONObject);
      localArrayList.add(localMarketingAction);
    }
    return localArrayList;
  }
  
  // Each extra entry is an array of [type code, key, value].
  public static Bundle parseExtras(JSONObject paramJSONObject)
    throws JSONException
  {
    Bundle localBundle = null;
    JSONArray localJSONArray = paramJSONObject.optJSONArray("extra");
    if ((localJSONArray != null) && (localJSONArray.length() > 0))
    {
      localBundle = new Bundle();
      for (int i = 0; i < localJSONArray.length(); i++)
      {
        JSONArray localJSONArray2 = localJSONArray.getJSONArray(i);
        String str = localJSONArray2.getString(1);
        switch (localJSONArray2.getInt(0))
        {
        case 1: 
          localBundle.putBoolean(str, localJSONArray2.getBoolean(2));
          break;
        case 2: 
          localBundle.putInt(str, localJSONArray2.getInt(2));
          break;
        case 3: 
          localBundle.putIntArray(str, parseIntArray(localJSONArray2.getJSONArray(2)));
          break;
        case 4: 
          localBundle.putIntegerArrayList(str, parseIntegerList(localJSONArray2.getJSONArray(2)));
          break;
        case 5: 
          localBundle.putLong(str, localJSONArray2.getLong(2));
          break;
        case 6: 
          localBundle.putString(str, localJSONArray2.getString(2));
          break;
        case 7: 
          localBundle.putStringArray(str, parseStringArray(localJSONArray2.getJSONArray(2)));
          break;
        case 8: 
          localBundle.putStringArrayList(str, parseStringList(localJSONArray2.getJSONArray(2)));
          break;
        case 9: 
          localBundle.putDouble(str, localJSONArray2.getDouble(2));
          break;
        case 10: 
          // Narrowing casts: a double loses precision as float.
          localBundle.putFloat(str, (float)localJSONArray2.getDouble(2));
          break;
        case 11: 
          // A value outside the short range wraps, e.g. 70000 becomes 4464.
          localBundle.putShort(str, (short)localJSONArray2.getInt(2));
          break;
        }
      }
    }
    return localBundle;
  }
  
  public static ArrayList parseStringList(JSONArray paramJSONArray)
    throws JSONException
  {
    if ((paramJSONArray == null) || (paramJSONArray.length() == 0)) {
      throw new JSONException("Invalid JSONArray");
    }
    ArrayList localArrayList = new ArrayList();
    for (int i = 0; i < paramJSONArray.length(); i++) {
      localArrayList.add(paramJSONArray.getString(i));
    }
    return localArrayList;
  }
  
  public static ArrayList parseIntegerList(JSONArray paramJSONArray)
    throws JSONException
  {
    if ((paramJSONArray == null) || (paramJSONArray.length() == 0)) {
      throw new JSONException("Invalid JSONArray");
    }
    ArrayList localArrayList = new ArrayList();
    for (int i = 0; i < paramJSONArray.length(); i++) {
      localArrayList.add(Integer.valueOf(paramJSONArray.getInt(i)));
    }
    return localArrayList;
  }
  
  public static String[] parseStringArray(JSONArray paramJSONArray)
    throws JSONException
  {
    if ((paramJSONArray == null) || (paramJSONArray.length() == 0)) {
      throw new JSONException("Invalid JSONArray");
    }
    String[] arrayOfString = new String[paramJSONArray.length()];
    for (int i = 0; i < paramJSONArray.length(); i++) {
      arrayOfString[i] = paramJSONArray.getString(i);
    }
    return arrayOfString;
  }
  
  public Bundle toBundle()
  {
    Bundle localBundle = new Bundle();
    localBundle.putString("type", type);
    localBundle.putString("url", url);
    localBundle.putString("redirectionUrl", redirectionUrl);
    localBundle.putString("pkg", pkg);
    localBundle.putString("action", action);
    localBundle.putInt("comp", comp);
    localBundle.putString("data", data);
    localBundle.putString("cls", cls);
    localBundle.putBundle("extra", extra);
    localBundle.putBoolean("requireValidation", requireValidation);
    localBundle.putString("referrerStr", referrerStr);
    localBundle.putStringArrayList("appFilter", appFilter);
    localBundle.putStringArrayList("basicReferrer", basicReferrer);
    localBundle.putStringArrayList("appReferrer", appReferrer);
    return localBundle;
  }
  
  /**
   * Builds the referrer in a fixed order: basic referrers, then app referrers, then app filters.
   * Separators are encoded for every type except "url", whose referrer is used as plain text.
   */
  public String computeReferrer(Context paramContext, String paramString1, String paramString2)
    throws SmpConfigException
  {
    String str1 = "";
    boolean bool = !"url".equals(paramString2);
    str1 = appendReferrers(paramContext, str1, basicReferrer, "basicReferrer", paramString1, bool);
    str1 = appendReferrers(paramContext, str1, appReferrer, "appReferrer", paramString1, bool);
    str1 = appendReferrers(paramContext, str1, appFilter, "appFilter", paramString1, bool);
    SmpLog.info(TAG, paramString1, "referrer: " + str1);
    return str1;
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
   * For "intent", data takes precedence over pkg. Unknown or null types give null.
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
   * A null or empty list counts as not valid, so at least one action is required.
   */
  public static boolean allValid(ArrayList paramArrayList, String paramString)
  {
    if ((paramArrayList != null) && (paramArrayList.size() > 0))
    {
      Iterator localIterator = paramArrayList.iterator();
      while (localIterator.hasNext())
      {
        MarketingAction localMarketingAction = (MarketingAction)localIterator.next();
        if (!localMarketingAction.isValid(paramString)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }
  
  public static void parseReferrer(Context paramContext, String paramString, MarketingAction paramMarketingAction, JSONObject paramJSONObject)
    throws SmpConfigException, JSONException
  {
    // Without a referrer object, the lists, referrerStr and requireValidation keep their defaults:
    // null and false.
    if (paramJSONObject == null) {
      return;
    }
    // "data" is required, and an empty array is rejected.
    JSONArray localJSONArray = paramJSONObject.getJSONArray("data");
    if (localJSONArray.length() == 0)
    {
      SmpLog.error(TAG, paramString, "fail to parse resource. no referrer data");
      throw new JSONException("Invalid JSONArray. no referrer data");
    }
    paramMarketingAction.requireValidation = paramJSONObject.optBoolean("requireValidation", true);
    // All three lists are created even if no entry uses them. appendReferrers then appends nothing
    // for an empty list.
    paramMarketingAction.appReferrer = new ArrayList();
    paramMarketingAction.basicReferrer = new ArrayList();
    paramMarketingAction.appFilter = new ArrayList();
    for (int i = 0; i < localJSONArray.length(); i++)
    {
      JSONObject localJSONObject = localJSONArray.getJSONObject(i);
      String str1 = localJSONObject.getString("type");
      String str2 = localJSONObject.getString("key");
      if ("appFilter".equals(str1)) {
        paramMarketingAction.appFilter.add(str2);
      } else if ("basicReferrer".equals(str1)) {
        paramMarketingAction.basicReferrer.add(str2);
      } else if ("appReferrer".equals(str1)) {
        paramMarketingAction.appReferrer.add(str2);
      } else {
        // An unsupported entry type is only logged, so one unknown entry does not reject the
        // action.
        SmpLog.warning(TAG, "parse. not supported referrer type : " + str1);
      }
    }
    // This can throw SmpConfigException when requireValidation is set and a value cannot be
    // resolved.
    paramMarketingAction.referrerStr = paramMarketingAction.computeReferrer(paramContext, paramString, paramMarketingAction.type);
  }
}
