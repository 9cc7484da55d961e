package com.zalreza.loginlibrary.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalreza.loginlibrary.model.RegisterResponseModel;
import com.zalreza.loginlibrary.rest.json.JsonService;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

/**
 * Registration, date and device helpers of the login library.
 */
public class LibHelper {
    /**
     * Date.toString() text, as LibPrefsHelper stores the phone's max date, then the server's forms.
     */
    private static final String[] DATE_FORMATS = {"EEE MMM dd HH:mm:ss zzz yyyy", JsonService.DATE_FORMAT, "yyyy-MM-dd"};

    /**
     * The stored registration, or null when none is stored or it can't be read with the stored
     * appGuid.
     */
    public static RegisterResponseModel getRegisterResponse(Context context) {
        LibPrefsHelper prefs = LibPrefsHelper.getInstance(context);
        if (prefs.getRegResponse().isEmpty()) return null;
        try {
            return getRegisterResponseModel(prefs.getRegResponse(), prefs.getAppGuid());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The licence service's reply is encrypted with the device's appGuid (sent as IMEI in the
     * request), so only the device that asked can read it.
     */
    public static RegisterResponseModel getRegisterResponseModel(String response, String appGuid) {
        String json = new String(EncryptionService.decryptByte(response, appGuid), StandardCharsets.UTF_8);
        return (RegisterResponseModel) JsonService.deserialize(json, RegisterResponseModel.class);
    }

    /**
     * Forgets what RegisterFragment.saveRegistrationsInformation stored, so the next start asks to
     * register again.
     */
    public static void liberateLicence(Context context) {
        LibPrefsHelper prefs = LibPrefsHelper.getInstance(context);
        prefs.setRegResponse("");
        prefs.setMobileLicenceGuid("");
        prefs.setMobileLicenceLabel("");
        prefs.setLicenceGuid("");
        prefs.setCollectionGuid("");
    }

    /**
     * Unreadable or missing text gives the epoch, a date long past, so it never counts as valid.
     */
    public static Date getDateFromString(String text) {
        if (text != null) {
            for (String format : DATE_FORMATS) {
                try {
                    return new SimpleDateFormat(format, Locale.US).parse(text);
                } catch (ParseException ignored) {
                }
            }
        }
        return new Date(0);
    }

    public static String formatStringDate(String text) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(getDateFromString(text));
    }

    public static String stringToBase64(String text) {
        return Base64.getEncoder().encodeToString(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
