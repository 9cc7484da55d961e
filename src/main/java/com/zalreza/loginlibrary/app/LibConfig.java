/*
 * Holds the library's shared constants: base URLs for the auth, API and live servers, request
 * content types, key strings, numeric IDs for five apps with matching short codes and GUID
 * strings, licence event codes and request codes. ConnectionHelper reads the URLs and content
 * types when it builds each request. Nothing here changes at runtime.
 */
package com.zalreza.loginlibrary.app;

public class LibConfig {
    /**
     * ConnectionHelper uses WEB_LOGIN_HEADER as the base URL for loginBackOffice and
     * loginDoubleAuth, and WEB_HEADER for getCompanies, tryRegisterBackOffice and
     * registerBackOffice.
     */
    public static final String WEB_LOGIN_HEADER = "https://auth.vendor.example/";
    public static final String WEB_HEADER = "https://api.vendor.example/api/";
    /**
     * LIVE_HEADER and LIVE_LINK differ only in the trailing slash, so choose by whether the caller
     * appends a path that starts with one.
     */
    public static final String LIVE_HEADER = "https://live.vendor.example";
    public static final String LIVE_LINK = "https://live.vendor.example/";
    /**
     * The JSON type marks the Gson-built bodies and is also sent as an explicit argument in
     * loginLive; the encoded type marks the form bodies of login and loginAsLive.
     */
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CONTENT_TYPE_ENCODED = "application/x-www-form-urlencoded";
    public static final String GRANT_TYPE = "password";
    public static final String APP_INFO = "AppInfo";
    public static final String SERVER_INFO = "ServerInfo";
    public static final String APP_VERSION = "AppVersion";
    public static final String SERVER_RESPONSE = "serverResponse";
    public static final String LOGIN_FRAGMENT = "LocalLoginFragment";
    public static final String LIVE_LOGIN_FRAGMENT = "LiveLoginFragment";
    public static final String COLLECTIONS_FRAGMENT = "CollectionsFragment";
    public static final String SERVERS_FRAGMENT = "ServersFragment";
    public static final String LICENCES_FRAGMENT = "LicencesFragment";
    public static final String REGISTER_FRGMENT = "REGISTER_FRGMENT";
    /**
     * The IDs 1 to 5 pair by position with the _CODE and _GUID strings below, while
     * APP_PRINTING_GUID has no ID or code.
     */
    public static final int APP_XY_LOGISTIQUE = 1;
    public static final int APP_XY_COMANDE = 2;
    public static final int APP_XY_INVENTAIRE = 3;
    public static final int APP_XY_CONTROL_SORTIE = 4;
    public static final int APP_DIRECT_WAY = 5;
    public static final String APP_XY_LOGISTIQUE_CODE = "XYL";
    public static final String APP_XY_COMANDE_CODE = "XYC";
    public static final String APP_XY_INVENTORY_CODE = "IV";
    public static final String APP_XY_CONTROL_SORTIE_CODE = "XYS";
    public static final String APP_DIRECT_WAY_CODE = "DW";
    public static final String APP_XY_LOGISTIQUE_GUID = "YOUR_XY_LOGISTIQUE_GUID";
    public static final String APP_XY_COMANDE_GUID = "YOUR_XY_COMANDE_GUID";
    public static final String APP_XY_INVENTORY_GUID = "YOUR_XY_INVENTORY_GUID";
    public static final String APP_XY_CONTROL_SORTIE_GUID = "YOUR_XY_CONTROL_SORTIE_GUID";
    public static final String APP_DIRECT_WAY_GUID = "YOUR_DIRECT_WAY_GUID";
    public static final String APP_PRINTING_GUID = "YOUR_PRINTING_GUID";
    public static final int FCM_LICENCE_SUSPENDED = 1;
    public static final int FCM_LICENCE_ACTIVATE = 2;
    public static final int FCM_LICENCE_LIBERATED = 3;
    public static final int FCM_LICENCE_RENAME = 4;
    public static final int FCM_LICENCE_EXPIRED = 5;
    /**
     * These request codes reuse 4 and 5, which also appear among the app IDs and licence event
     * codes, so each set must be compared only within its own use.
     */
    public static final int SERVER_RESPONSE_REQUEST_CODE = 4;
    public static final int SERVER_RESPONSE_REQUEST_TOKEN = 5;
    public static final int CODE_LENGTH = 6;

}
