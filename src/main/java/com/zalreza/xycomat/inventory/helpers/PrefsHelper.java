/*
 * Reads and writes app settings in the default SharedPreferences: server address and version, the
 * login token and modes, display flags, scanned-item state and inventory permissions. Keys come
 * partly from string resources, resolved through the static context, and partly from the string
 * constants below. All state is static, and each constructor call rebinds the context, preferences
 * and shared editor. Setters mostly commit synchronously, and getters return a fixed default when
 * a key is absent.
 */
package com.zalreza.xycomat.inventory.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalreza.xycomat.inventory.R;
import com.zalreza.xycomat.inventory.rest.model.PermissionsModel;

public class PrefsHelper {

    private static Context _context;
    private static PrefsHelper instance;
    private static String PREF_IS_SHOW_PPA = "prefShowPpa";
    private static String PREF_CAN_END_BATCHES = "prefCanEndBatches";
    private static String PREF_IS_BATCH_MANAGEMENT_ACTIVATED = "prefIsBatchManagementActivated";
    private static String PREF_CAN_OVERRIDE = "prefCanOverride";
    private static String PREF_CAN_ACCUMULATE = "prefCanAccumulate";
    private static String PREF_CAN_SEE_GLOBAL_QUANTITY = "prefCanSeeGlobalQuantity";
    public static final String PREF_FCM_TOKEN = "fcmTokenKey";
    private static String PREF_SCAN_ENABLED = "prefScanEnabled";
    private static String PREF_MIN_SERVER = "prefMinServer";
    private static SharedPreferences sharedPreferences;
    /**
     * One editor, created at construction, serves every setter; each put is written by the commit
     * or apply that follows it.
     */
    private static SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        _context = context;
        // The application context backs the preferences, while _context keeps the caller's context
        // for resolving key strings.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        editor = sharedPreferences.edit();
    }

    public static PrefsHelper getInstance(Context context) {
        // While instance is null, each call constructs a new PrefsHelper, which reloads the static
        // preferences and editor before returning.
        if (instance == null) {
            return new PrefsHelper(context);
        }
        return instance;
    }

    public void setUserShowQuantity(boolean val) {
        editor.putBoolean(_context.getString(R.string.pref_current_show_p_qnt), val).commit();
    }

    public Boolean getUserShowQuantity() {
        return sharedPreferences.getBoolean(_context.getString(R.string.pref_current_show_p_qnt), false);
    }

    public void setUserPinMode(boolean val) {
        editor.putBoolean(_context.getString(R.string.pref_current_pin_mode), val).commit();
    }

    public boolean getUserPinMode() {
        return sharedPreferences.getBoolean(_context.getString(R.string.pref_current_pin_mode), true);
    }

    public void setUserToken(String token) {
        editor.putString(_context.getString(R.string.pref_current_token_key), token).commit();
    }

    public String getUserToken() {
        // Prefixes the Bearer scheme to the stored token; when no token has been saved, the result
        // is the text "Bearer null".
        return "Bearer " + sharedPreferences.getString(_context.getString(R.string.pref_current_token_key), "null");
    }

    public void setLoginMode(boolean val) {
        editor.putBoolean(_context.getString(R.string.pref_current_login_mode), val).commit();
    }

    public boolean getLoginMode() {
        return sharedPreferences.getBoolean(_context.getString(R.string.pref_current_login_mode), true);
    }

    public void setServerIp(String ip) {
        editor.putString(_context.getString(R.string.pref_current_ip_key), ip).commit();
    }

    public String getServerIp() {
        return sharedPreferences.getString(_context.getString(R.string.pref_current_ip_key), "192.168.16.33");
    }

    public void setServerPort(String port) {
        editor.putString(_context.getString(R.string.pref_current_port_key), port).commit();
    }

    public String getServerPort() {
        return sharedPreferences.getString(_context.getString(R.string.pref_current_port_key), "5099");
    }

    public void setCurrentUser(String user) {
        editor.putString(_context.getString(R.string.pref_current_user_test_key), user).commit();
    }

    public String getCurrentUser() {
        // Returns an empty string when no user is stored, and InventoryHelper passes that value
        // unchanged to StorageHelper.getUser.
        return sharedPreferences.getString(_context.getString(R.string.pref_current_user_test_key), "");
    }

    public void setServerVersion(String serverVersion) {
        editor.putString(_context.getString(R.string.pref_current_server_version_key), serverVersion).commit();
    }

    public String getServerVersion() {
        return sharedPreferences.getString(_context.getString(R.string.pref_current_server_version_key), "!.!.!.!");
    }

    public void setUserloginCrypted(String loginCrypted) {
        editor.putString(_context.getString(R.string.pref_current_user_logincrypted), loginCrypted).commit();
    }

    public String getUserloginCrypted() {
        return sharedPreferences.getString(_context.getString(R.string.pref_current_user_logincrypted), "Error");
    }

    public static void updateItemScannedState(int idLot, int itemType, float quantity) {
        // This method is static, so it relies on _context and editor having been set by an earlier
        // constructor call, and otherwise throws a NullPointerException. The three values are
        // written together by one apply, which saves in the background, unlike the commit calls
        // elsewhere.
        editor.putInt(_context.getString(R.string.pref_current_item_cle_lot), idLot);
        editor.putInt(_context.getString(R.string.pref_current_item_type), itemType);
        editor.putFloat(_context.getString(R.string.pref_current_item_quantity), quantity);
        editor.apply();
    }

    public int getCurrentItemCleLot() {
        // Returns 0 when no item state has been saved; the type and quantity getters below default
        // to 0 in the same way.
        return sharedPreferences.getInt(_context.getString(R.string.pref_current_item_cle_lot), 0);
    }

    public int getCurrentItemType() {
        return sharedPreferences.getInt(_context.getString(R.string.pref_current_item_type), 0);
    }

    public float getCurrentItemQuantity() {
        return sharedPreferences.getFloat(_context.getString(R.string.pref_current_item_quantity), 0);
    }

    public void setFilterGapNotScanned(boolean val) {
        // This key is a literal rather than a resource or constant, so renaming it means changing
        // both this setter and its getter.
        editor.putBoolean("prefKeyGapFilterNotScanned", val).commit();
    }

    public boolean getFilterGapNotScanned() {
        return sharedPreferences.getBoolean("prefKeyGapFilterNotScanned", false);
    }

    public void setScanEnabled(boolean val) {
        editor.putBoolean(PREF_SCAN_ENABLED, val).commit();
    }

    public boolean getScanEnabled() {
        return sharedPreferences.getBoolean(PREF_SCAN_ENABLED, false);
    }

    public void setMinServer(float val) {
        editor.putFloat(PREF_MIN_SERVER, val).commit();
    }

    public float getMinServer() {
        // Defaults to 1.0 when no minimum has been stored.
        return sharedPreferences.getFloat(PREF_MIN_SERVER, 1.0f);
    }

    public void updateInventoryPermissions(PermissionsModel perm) {
        // Each flag is committed on its own, so one call makes five or six synchronous writes.
        editor.putBoolean(PREF_CAN_SEE_GLOBAL_QUANTITY, perm.getCanSeeGlobalQuantity()).commit();
        editor.putBoolean(PREF_CAN_ACCUMULATE, perm.getCanAccumulate()).commit();
        editor.putBoolean(PREF_CAN_OVERRIDE, perm.getCanOverride()).commit();
        editor.putBoolean(PREF_CAN_END_BATCHES, perm.getCanEndBatches()).commit();
        editor.putBoolean(PREF_IS_BATCH_MANAGEMENT_ACTIVATED, perm.isBatchManagementActivated()).commit();
        // A null PPA flag leaves any earlier stored value in place; getIsShowPPA returns false
        // only if none was ever stored.
        if (perm.getShowPPA() != null)
            editor.putBoolean(PREF_IS_SHOW_PPA, perm.getShowPPA()).commit();
    }


    public boolean getCanSeeGlobalQuantity() {
        return sharedPreferences.getBoolean(PREF_CAN_SEE_GLOBAL_QUANTITY, false);
    }

    public boolean getCanAccumulate() {
        return sharedPreferences.getBoolean(PREF_CAN_ACCUMULATE, false);
    }

    public boolean getCanOverride() {
        return sharedPreferences.getBoolean(PREF_CAN_OVERRIDE, false);
    }

    public boolean getCanEndBatches() {
        return sharedPreferences.getBoolean(PREF_CAN_END_BATCHES, false);
    }

    public boolean getIsBatchManagementActivated() {
        return sharedPreferences.getBoolean(PREF_IS_BATCH_MANAGEMENT_ACTIVATED, false);
    }

    public boolean getIsShowPPA() {
        return sharedPreferences.getBoolean(PREF_IS_SHOW_PPA, false);
    }

    public String getFCMToken() {
        // The key is public, so code outside this class can read or write the same entry directly.
        return sharedPreferences.getString(PREF_FCM_TOKEN, "");
    }

    public void setFCMToken(String token) {
        editor.putString(PREF_FCM_TOKEN, token).commit();
    }
}
