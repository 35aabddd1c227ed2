/*
 * Persists the SDK's user profile, publisher and ad-unit settings, timestamps, campaign data, a
 * queue of ParentJson records and a last GPS fix in one private SharedPreferences file. Every
 * accessor opens the file afresh through the stored Context and keeps the handle in the static
 * settings and editor fields. Every setter writes with commit, which saves synchronously before
 * returning. The ParentJson queue is stored as one Gson array string plus a separate count:
 * setDataBQ reads, appends and rewrites the whole array, and removeDataBQ empties it.
 * LinSdkReciever stores its next alarm time here and reads it back to arm the alarm.
 */
package com.lib.linonesdkandroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.gson.Gson;
import com.lin.pojo.ParentJson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LinOnePref {
    /**
     * Name of the single private preferences file; every key in this class lives in it, so keys
     * must not collide.
     */
    public static final String Shared_Pref = "Sparks";
    public Context mContext;
    /**
     * Key under which setLinRecieverLastTime stores a time in milliseconds; LinSdkReciever puts
     * its next trigger time here, ten minutes ahead.
     */
    private String linRecieverLT ="linRecieverLastTimeExecute";

    public LinOnePref(Context context) {
        this.mContext = context;
    }

    public void setUserEmail(String mail) {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("email", mail);
        editor.commit();
    }

    public String getUserEmail() {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        return settings.getString("email", "");
    }

    public void setUserName(String userName) {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("userName", userName);
        editor.commit();
    }

    public String getUserName() {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        return settings.getString("userName", "");
    }

    public void setUserPhotoUrl(String url) {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("photoUrl", url);
        editor.commit();
    }

    public String getUserPhotoUrl() {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        return settings.getString("photoUrl", "");
    }

    public void setSignInStatus(boolean signin) {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean("status", signin); // Storing boolean - true/false
        editor.commit();
    }

    /**
     * Returns true when no status has ever been stored, so a fresh install reads as signed in.
     */
    public boolean getSignInStatus() {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        return settings.getBoolean("status", true);
    }

    public void setPublisherID(String pubCode) {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("pubcode", pubCode);
        // The timestamp goes into the same commit as the code, so getLastUpdate reports when the
        // publisher ID was last set; it returns 0 before any call.
        editor.putLong("pubcode_timestamp", new Date().getTime());
        editor.commit();
    }

    public String getPublisherID() {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        return settings.getString("pubcode", "");
    }

    public long getLastUpdate() {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        return settings.getLong("pubcode_timestamp", 0);
    }

    public void setAdUnitPref(String adunitPref) {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("adunitpref", adunitPref);
        editor.commit();
    }

    public String getAdUnitPref() {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        return settings.getString("adunitpref", "");
    }


    /**
     * The Long is unboxed for putLong, so passing null throws NullPointerException.
     */
    public void setLastTime(Long time) {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        editor = settings.edit();
        editor.putLong("lastTime", time);
        editor.commit();
    }

    public long getLastTime() {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        return settings.getLong("lastTime", 0);
    }
public void saveCampaignDataPref(String campaignData){
    settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
    editor = settings.edit();
    editor .putString("campaignData", campaignData).commit();

}

    public String getCampaignDataPref() {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);

        return settings.getString("campaignData", "");
    }
    /**
     * Read-modify-write of the whole queue: with two records stored, getDataBQ yields a list of
     * two, the new one makes three, and saveDataBq rewrites the array and sets jsonBQSize to 3. A
     * null from getDataBQ, meaning the key was never written, starts a new list.
     */
    public void setDataBQ(ParentJson jsonBQ) {
        List<ParentJson> listParentJsonList = getDataBQ();
        if (listParentJsonList == null) {
            listParentJsonList = new ArrayList<ParentJson>();
        }
        listParentJsonList.add(jsonBQ);
        saveDataBq(listParentJsonList);
    }


    /**
     * Returns null only when the jsonBQ key has never been written. After removeDataBQ the key
     * holds an empty string, which Gson parses to null, so an empty list is returned instead.
     */
    public List<ParentJson> getDataBQ() {
        List<ParentJson> listParentJsonList=new ArrayList<ParentJson>();
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        if (settings.contains("jsonBQ")) {
            Gson gson = new Gson();
            ParentJson[] parentJson = gson.fromJson(settings.getString("jsonBQ",""),
                    ParentJson[].class);
            if(parentJson!=null) {
                // Arrays.asList is fixed-size, so it is copied: setDataBQ appends to the result.
                listParentJsonList = new ArrayList<ParentJson>(Arrays.asList(parentJson));
            }
            return listParentJsonList;
        }
        return null;

    }
    /**
     * Reads the count kept by saveDataBq and removeDataBQ, so the queue size is known without
     * parsing the JSON array; 0 when never written.
     */
    public int getDataBQSize(){
        int sizeBQData=0;
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        if (settings.contains("jsonBQSize")) {
            sizeBQData=settings.getInt("jsonBQSize",0);
        }
        return sizeBQData;
    }

    private void saveDataBq(List<ParentJson> jsonDataBQ) {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        String jsonBQ = gson.toJson(jsonDataBQ);
        editor.putString("jsonBQ", jsonBQ);
        // The size goes into the same commit as the array so the count and the stored records stay
        // consistent.
        editor.putInt("jsonBQSize", jsonDataBQ.size());
        editor.commit();
    }

    public void removeDataBQ() {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        editor = settings.edit();
        // The key is kept with an empty string rather than removed, so later getDataBQ calls
        // return an empty list, not null.
        editor.putString("jsonBQ","");
        editor.putInt("jsonBQSize",0);
        editor.commit();
    }

    public void setBQLastTime() {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        editor = settings.edit();
        editor.putLong("updateBQLastTime", System.currentTimeMillis());
        editor.commit();
    }

    public long getBQLastTime() {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        return settings.getLong("updateBQLastTime", 0);
    }
    public void setLinRecieverLastTime(Long time) {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        editor = settings.edit();
        editor.putLong(linRecieverLT, time);
        editor.commit();
    }

    public long getLinRecieverLastTime() {
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        return settings.getLong(linRecieverLT, 0);
    }
    /**
     * Coordinates are stored as strings via Double.toString and parsed back by getUserLocationGps,
     * which round-trips a double exactly.
     */
    public void setUserLocationGps(Location location){
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("user_latitude",Double.toString(location.getLatitude()));
        editor.putString("user_longitude",Double.toString(location.getLongitude()));
        editor.commit();
    }
    /**
     * Writes the same 0.0 values that getUserLocationGps uses as defaults, so a cleared location
     * and one never set read back the same.
     */
    public void clearUserLocationGps(){
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString("user_latitude","0.0");
        editor.putString("user_longitude","0.0");
        editor.commit();
    }

    /**
     * Builds a new Location on each call with provider name lastLocation and only latitude and
     * longitude set; other fields keep Location's defaults.
     */
    public Location getUserLocationGps(){
        Location lastLocation=new Location("lastLocation");
        settings = mContext.getSharedPreferences(Shared_Pref, mContext.MODE_PRIVATE);
        lastLocation.setLatitude(Double.parseDouble(settings.getString("user_latitude","0.0")));
        lastLocation.setLongitude(Double.parseDouble(settings.getString("user_longitude","0.0")));
        return lastLocation;
    }


    /**
     * Static, so all instances share these handles; each method reassigns them before use, so they
     * only hold whatever the most recent call opened.
     */
    public static SharedPreferences settings = null;
    public static SharedPreferences.Editor editor = null;

}
