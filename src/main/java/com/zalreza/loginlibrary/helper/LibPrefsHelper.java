/*
 * Persists login and licensing settings in the app's default SharedPreferences: live id, server
 * address and ports, registration response, app and licence identifiers, and a phone date. Every
 * getter reads with a fallback default. Every setter writes through one shared editor with
 * commit(), so the value is on disk when the setter returns. The preferences, editor and context
 * are static, so each constructor call rebinds them for every existing helper. The phone date is
 * stored as Date.toString() text and parsed back through LibHelper.
 */
package com.zalreza.loginlibrary.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

public class LibPrefsHelper {
    /**
     * Keys under which each value is stored; renaming one leaves data already saved under the old
     * key unread.
     */
    private static String PREF_LIVE_ID = "PrefLiveId";
    private static String PREF_IP_ADDRESS = "PrefIpAddress";
    private static String PREF_MAIN_PORT = "PrefMainPort";
    private static String PREF_PORT = "PrefPort";
    private static String PREF_REG_RESPONSE = "PrefRegResponse";
    private static String PREF_APP_GUID = "PrefAppGuid";
    private static String PREF_APP_ID = "PrefAppId";
    private static String PREF_MOBILE_LICENCE_GUID = "PrefMobileLicenceGuid";
    private static String PREF_MOBILE_LICENCE_LABEL = "PrefMobileLicenceLabel";
    private static String PREF_LICENCE_GUID = "PrefLicenceGuid";
    private static String PREF_LICENCE_LABEL = "PrefLicenceLabel";
    private static String PREF_COLLECTION_GUID = "PrefCollectionGuid";
    private static String PREF_COLLECTION_LABEL = "PrefCollectionLabel";
    private static String PREF_PHONE_MAX_DATE = "PrefPhoneMaxDate";
    /**
     * Public, unlike the other keys, and with no setter here, so the discovery address can only be
     * written by code that uses this key directly.
     */
    public static final String PREF_DISCOVERY_ADDRESS = "PrefDiscoveryAddress";
    
    private static LibPrefsHelper instance = null;
    private static Context _context = null;
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    /**
     * Uses the application context for the preferences and _context, so a passed Activity is not
     * held. Because the fields are static, this overwrites the preferences and editor seen by all
     * helpers.
     */
    public LibPrefsHelper(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        editor = sharedPreferences.edit();
        _context = context.getApplicationContext();
    }

    /**
     * Returns instance when it is set, otherwise a new helper built from the given context, which
     * rebinds the shared static preferences.
     */
    public static LibPrefsHelper getInstance(Context context) {
        return instance == null ? new LibPrefsHelper(context) : instance;
    }
    
    public String getLiveId() {
        return sharedPreferences.getString(PREF_LIVE_ID, "");
    }

    public void setLiveId(String liveId) {
        editor.putString(PREF_LIVE_ID, liveId).commit();
    }

    /**
     * Falls back to a fixed local-network default when no address was saved; the value is returned
     * as unchecked text.
     */
    public String getIpAddress() {
        return sharedPreferences.getString(PREF_IP_ADDRESS, "192.168.1.100");
    }

    public void setIpAddress(String ipAddress) {
        editor.putString(PREF_IP_ADDRESS, ipAddress).commit();
    }

    /**
     * Where DiscoveryHelper asks for servers; the network's broadcast unless set.
     */
    public String getDiscoveryAddress() {
        return sharedPreferences.getString(PREF_DISCOVERY_ADDRESS, "255.255.255.255");
    }

    /**
     * Ports are kept as strings, so no range check happens here; each port getter returns its own
     * fixed default when unset.
     */
    public String getMainPort() {
        return sharedPreferences.getString(PREF_MAIN_PORT, "5901");
    }

    public void setMainPort(String mainPort) {
        editor.putString(PREF_MAIN_PORT, mainPort).commit();
    }

    public String getPort() {
        return sharedPreferences.getString(PREF_PORT, "2000");
    }

    public void setPort(String port) {
        editor.putString(PREF_PORT, port).commit();
    }

    public String getRegResponse() {
        return sharedPreferences.getString(PREF_REG_RESPONSE, "");
    }

    public void setRegResponse(String regResponse) {
        editor.putString(PREF_REG_RESPONSE, regResponse).commit();
    }
    
    public String getAppGuid() {
        return sharedPreferences.getString(PREF_APP_GUID, "");
    }
    
    public void setAppGuid(String appguid) {
        editor.putString(PREF_APP_GUID, appguid).commit();
    }
    
    public String getMobileLicenceGuid() {
        return sharedPreferences.getString(PREF_MOBILE_LICENCE_GUID, "");
    }
    
    public void setMobileLicenceGuid(String mobileLicenceGuid) {
        editor.putString(PREF_MOBILE_LICENCE_GUID, mobileLicenceGuid).commit();
    }

    public String getMobileLicenceLabel() {
        return sharedPreferences.getString(PREF_MOBILE_LICENCE_LABEL, "");
    }
    
    public void setMobileLicenceLabel(String mobileLicenceLabel) {
        editor.putString(PREF_MOBILE_LICENCE_LABEL, mobileLicenceLabel).commit();
    }
    
    public String getLicenceGuid() {
        return sharedPreferences.getString(PREF_LICENCE_GUID, "");
    }
    
    public void setLicenceGuid(String licenceGuid) {
        editor.putString(PREF_LICENCE_GUID, licenceGuid).commit();
    }

    public String getLicenceLabel() {
        return sharedPreferences.getString(PREF_LICENCE_LABEL, "");
    }
    
    public void setLicenceLabel(String licenceLabel) {
        editor.putString(PREF_LICENCE_LABEL, licenceLabel).commit();
    }

    public String getCollectionGuid() {
        return sharedPreferences.getString(PREF_COLLECTION_GUID, "");
    }
    
    public void setCollectionGuid(String collectionGuid) {
        editor.putString(PREF_COLLECTION_GUID, collectionGuid).commit();
    }

    public String getCollectionLabel() {
        return sharedPreferences.getString(PREF_COLLECTION_LABEL, "");
    }
    
    public void setCollectionLabel(String collectionLabel) {
        editor.putString(PREF_COLLECTION_LABEL, collectionLabel).commit();
    }
    
    public Date getPhoneMaxDate(){
        // Without a stored value, the current time's toString() text goes to
        // LibHelper.getDateFromString instead, which is the same form setPhoneMaxDate writes.
        return LibHelper.getDateFromString(sharedPreferences.getString(PREF_PHONE_MAX_DATE, new Date().toString()));
    }
    
    public void setPhoneMaxDate(Date dateLicence) {
        // Keeps the later of the two dates: if the stored date is after dateLicence, the stored
        // one is written back, so this setter never saves a value earlier than what
        // getPhoneMaxDate returned.
        Date dateLastActu = getPhoneMaxDate();
        if (dateLastActu.after(dateLicence)) {
            dateLicence = dateLastActu;
        }

        editor.putString(PREF_PHONE_MAX_DATE, dateLicence.toString()).commit();
    }
    
    public int getAppId() {
        // Stored as an int, unlike the other values; returns 0 when unset.
        return sharedPreferences.getInt(PREF_APP_ID, 0);
    }
    
    public void setAppId(int appId) {
        editor.putInt(PREF_APP_ID, appId).commit();
    }
}
