/*
 * A mutable holder for one weather record: temperature, text, names, sunrise and sunset times,
 * dust readings, display-ready icon and time values, and a list of daily entries. Apart from
 * getters and setters, its only logic decides day or night, either from an explicit flag or by
 * comparing the current clock with the sun times. The daily list is copied in on set. toString
 * passes the name and state fields through AppLog.mask before they reach a log line.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.datasource.weather;

import android.text.format.DateUtils;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.log.AppLog;

import java.util.ArrayList;
import java.util.List;

/*
 * This Class stores Weather information
 * In this class the CP name as well as the weather information like 
 * Name, url etc. are stored
 */

@Keep
public class WeatherData {

    private static final long ONE_DAY = DateUtils.DAY_IN_MILLIS;
    
    private static final int DAY = 1;

    /**
     * This and the other initialised fields below (cp type, location status, icon number and data
     * state) keep these defaults until their setters are called.
     */
    private int mTempScale = 1;

    private int mIsDayOrNight;

    private long mSunRiseTime;

    private long mSunSetTime;

    private long mTime;

    private String mName;

    private String mNameEng;

    private String mUrl;

    private String mCpType = "TWC";

    private String mState;

    private String mKey;

    private float mCurrentTemp;

    private String mWeatherText;

    private int mLocationServiceStatus = 0;

    private float mDustValue;

    private String mDustTypeText;

    private int mDustLevel;

    private String mLocation;

    private int mConvertedIconNum = -9999;

    private String mConvertedUpdateTime;
    
    private long mUpdateTime;
    
    private int mDataState = -1;

    private List<DailyWeatherData> mDailyWeatherDataList = new ArrayList<>();
    
    /**
     * All three times are reduced with % ONE_DAY to milliseconds since the start of their epoch
     * day, so only the time of day is compared. If sunrise is before sunset, day is sunrise < now
     * <= sunset: with sunrise 21,600,000 (06:00), sunset 64,800,000 (18:00) and now 43,200,000
     * (12:00), it returns true. Otherwise the day window wraps past midnight: with sunrise at
     * 22:00 and sunset at 10:00, 23:00 is day and 12:00 is night.
     */
    private boolean checkIsDay(long currentTime, long sunRiseTime, long sunSetTime) {
        currentTime = currentTime % ONE_DAY;
        sunRiseTime = sunRiseTime % ONE_DAY;
        sunSetTime = sunSetTime % ONE_DAY;
        if (sunRiseTime < sunSetTime) {
            return sunRiseTime < currentTime && currentTime <= sunSetTime;
        } else {
            return sunSetTime >= currentTime || currentTime > sunRiseTime;
        }
    }

    private int getIsDayOrNight() {
        return mIsDayOrNight;
    }

    private long getSunRiseTime() {
        return mSunRiseTime;
    }

    private long getSunSetTime() {
        return mSunSetTime;
    }

    public int getConvertedIconNum() {
        return mConvertedIconNum;
    }

    public String getConvertedUpdateTime() {
        return mConvertedUpdateTime;
    }

    public String getCpType() {
        return mCpType;
    }

    public float getCurrentTemp() {
        return mCurrentTemp;
    }

    public List<DailyWeatherData> getDailyWeatherDataList() {
        return mDailyWeatherDataList;
    }

    public int getDataState() {
        return mDataState;
    }

    public int getDustLevel() {
        return mDustLevel;
    }

    public String getDustTypeText() {
        return mDustTypeText;
    }

    public float getDustValue() {
        return mDustValue;
    }

    public String getKey() {
        return mKey;
    }

    public String getLocation() {
        return mLocation;
    }

    public int getLocationServices() {
        return mLocationServiceStatus;
    }

    public String getName() {
        return mName;
    }

    public String getNameEng() {
        return mNameEng;
    }

    public String getState() {
        return mState;
    }

    public int getTempScale() {
        return mTempScale;
    }

    public long getTime() {
        return mTime;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getWeatherText() {
        return mWeatherText;
    }
    
    /**
     * A flag equal to DAY returns true at once. Any other value, including the default 0, falls
     * back to the sun-time check against System.currentTimeMillis(), so the flag alone never
     * forces night.
     */
    public boolean isDay() {
        return (getIsDayOrNight() == DAY ? true : checkIsDay(System.currentTimeMillis(), getSunRiseTime(), getSunSetTime()));
    }

    public void setConvertedIconNum(int iconNum) {
        mConvertedIconNum = iconNum;
    }

    public void setConvertedUpdateTime(String time) {
        mConvertedUpdateTime = time;
    }

    public void setCpType(String cpType) {
        mCpType = cpType;
    }

    public void setCurrentTemp(float currentTemp) {
        mCurrentTemp = currentTemp;
    }

    /**
     * The elements are copied into this object's own list, so later changes to the caller's list
     * do not show here. Passing the list returned by getDailyWeatherDataList empties it, because
     * clear runs before addAll, and a null argument throws from addAll.
     */
    public void setDailyWeatherDataList(List<DailyWeatherData> dailyWeatherDataList) {
        mDailyWeatherDataList.clear();
        mDailyWeatherDataList.addAll(dailyWeatherDataList);
    }

    public void setDataState(int dataState) {
        mDataState = dataState;
    }

    public void setDustLevel(int level) {
        mDustLevel = level;
    }

    public void setDustTypeText(String dustTypeText) {
        mDustTypeText = dustTypeText;
    }

    public void setDustValue(float dustValue) {
        mDustValue = dustValue;
    }

    public void setIsDayOrNight(int isDayOrNight) {
        mIsDayOrNight = isDayOrNight;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public void setLocationServices(int serviceStatus) {
        mLocationServiceStatus = serviceStatus;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNameEng(String nameEng) {
        mNameEng = nameEng;
    }

    public void setState(String state) {
        mState = state;
    }

    public void setSunRiseTime(long sunRiseTime) {
        mSunRiseTime = sunRiseTime;
    }

    public void setSunSetTime(long sunSetTime) {
        mSunSetTime = sunSetTime;
    }

    public void setTempScale(int tempScale) {
        mTempScale = tempScale;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setWeatherText(String weatherText) {
        mWeatherText = weatherText;
    }

    @Override
    public String toString() {
        // Only the name, English name and state are masked; the remaining fields are printed as
        // they are.
        return "WeatherData{" +
                "mName='" + AppLog.mask(mName) + '\'' +
                ", mNameEng='" + AppLog.mask(mNameEng) + '\'' +
                ", mState='" + AppLog.mask(mState) + '\'' +
                ", mTime=" + mTime +
                ", mConvertedUpdateTime =" + mConvertedUpdateTime +
                ", mCurrentTemp=" + mCurrentTemp +
                ", mConvertedIconNum=" + mConvertedIconNum +
                ", mUpdateTime=" + mUpdateTime +
                ", mDataState=" + mDataState +
                '}';
    }
}
