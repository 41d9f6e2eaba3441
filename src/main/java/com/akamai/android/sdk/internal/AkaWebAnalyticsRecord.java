/*
 * Collects analytics records into one bucket for a single upload. HTTP, user-event and log-event
 * records each have a JSON array of data and a parallel list of record ids. A single SDK event
 * object and a debug record sit alongside them. Capacity is counted from the id lists only, with a
 * limit of 400, and callers use spaceLeft and isFull to stay within it. Getters return the field
 * objects themselves, so callers can append to them in place, and setters replace them wholesale.
 */
package com.akamai.android.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class AkaWebAnalyticsRecord {

    /**
     * The limit applies to the combined count of ids in the three lists, not to JSON entries or
     * the SDK event.
     */
    private static final int MAX_BUCKET_SZ = 400;

    //bulk objects
    private AnaWebDebugRecord mWebDebugRecord;
    private JSONArray mHttpRecordData = new JSONArray();
    private List<Integer> mHttpRecordIds = new ArrayList<>();
    private JSONArray mUserEventRecordData = new JSONArray();
    private List<Integer> mUserEventRecordIds = new ArrayList<>();
    private JSONArray mLogEventRecordData = new JSONArray();
    private List<Integer> mLogEventRecordIds = new ArrayList<>();

    //individual objects
    private JSONObject mSdkEventRecordData = null;


    public AkaWebAnalyticsRecord(){ }

    /**
     * Only the id lists are counted; toString reports the JSON array lengths, which differ from
     * these counts if arrays and lists are not filled together.
     */
    private int getCurrentBucketSize() {
        return mHttpRecordIds.size() + mUserEventRecordIds.size() + mLogEventRecordIds.size();
    }

    public AnaWebDebugRecord getDebugRecord() {
        return mWebDebugRecord;
    }

    public JSONArray getHttpRecordData() {
        return mHttpRecordData;
    }

    public List<Integer> getHttpRecordIds() {
        return mHttpRecordIds;
    }

    public JSONArray getLogEventRecordData() {
        return mLogEventRecordData;
    }

    public List<Integer> getLogEventRecordIds() {
        return mLogEventRecordIds;
    }

    public JSONObject getSdkEventRecordData() {
        return mSdkEventRecordData;
    }

    public JSONArray getUserEventRecordData() {
        return mUserEventRecordData;
    }

    public List<Integer> getUserEventRecordIds() {
        return mUserEventRecordIds;
    }

    /**
     * Empty means no ids in any list and no SDK event; the debug record is not considered.
     */
    public boolean isEmpty() {
        return getCurrentBucketSize() == 0 && mSdkEventRecordData == null;
    }

    public boolean isFull() {
        return MAX_BUCKET_SZ == getCurrentBucketSize();
    }

    public void setDebugRecord(AnaWebDebugRecord webDebugRecord) {
        this.mWebDebugRecord = webDebugRecord;
    }

    public void setHttpRecordData(JSONArray httpRecordData) {
        this.mHttpRecordData = httpRecordData;
    }

    public void setHttpRecordIds(List<Integer> httpRecordIds) {
        this.mHttpRecordIds = httpRecordIds;
    }

    public void setLogEventRecordData(JSONArray logEventRecordData) {
        this.mLogEventRecordData = logEventRecordData;
    }

    public void setLogEventRecordIds(List<Integer> logEventRecordIds) {
        this.mLogEventRecordIds = logEventRecordIds;
    }

    public void setSdkEventRecordData(JSONObject sdkEventRecordData) {
        this.mSdkEventRecordData = sdkEventRecordData;
    }

    public void setUserEventRecordData(JSONArray userEventRecordData) {
        this.mUserEventRecordData = userEventRecordData;
    }

    public void setUserEventRecordIds(List<Integer> userEventRecordIds) {
        this.mUserEventRecordIds = userEventRecordIds;
    }

    /**
     * Example: 150 HTTP ids, 50 user-event ids and no log ids leave 200. The result goes negative
     * if lists holding more than 400 ids are set in.
     */
    public int spaceLeft() {
        return MAX_BUCKET_SZ - getCurrentBucketSize();
    }

    @Override
    public String toString() {
        return "Http: " + mHttpRecordData.length() + ", UserEvent: " + mUserEventRecordData.length() +
                ", LogEvent: " + mLogEventRecordData.length();
    }
}
