/*
 * Turns raw values into display strings for the app: product types, user roles, rounded floats,
 * dates, colour codes, login JSON and the app version. Most methods are static and self-contained.
 * getProductType instead reads a static Context, which is set when a helper is constructed
 * directly or through getInstance while instance is null. Fallbacks such as "-", an empty string
 * or 0 replace missing or unreadable values.
 */
package com.zalreza.xycomat.inventory.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zalreza.xycomat.inventory.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ArrayHelper {

  private static ArrayHelper instance;
  /**
   * Shared by all instances; each constructor call replaces it with the latest context.
   */
  private static Context context;

  public ArrayHelper(Context context) {
    ArrayHelper.context = context;
  }

  public static ArrayHelper getInstance(Context context) {
    if (instance == null) {
      return new ArrayHelper(context);
    }
    return instance;
  }

  public static String getProductType(int type) {
    // 1 maps to lot and 3 to colisage. Any other value, including 2, falls back to the product
    // label.
    if (type == 1) return context.getString(R.string.type_lot);
    if (type == 3) return context.getString(R.string.type_colisage);
    return context.getString(R.string.type_product);

  }

  public static String getFloatFormat(Float value) {
    String string = "-";
    if (value != null) {
      // Uses the default locale, so "3.0" becomes "3,00" under a comma-decimal locale and is
      // trimmed to "3". Under a dot locale "3.00" stays as it is, and "12,50" keeps its decimals.
      string = String.format("%.2f", value);
      string = string.replace(",00", "");
    }
    return string;
  }

  public static String getIntFormat(int value) {
    return "" + value;
  }

  public static String getStrDate(String value) {
    String string = "-";
    if (value != null) {
      string = formatDate(value);
    }
    return string;
  }

  public static String formatDate(String old) {
    SimpleDateFormat serverFormat;
    SimpleDateFormat displayFormat;
    Date date;
    String formattedDate = "";
    serverFormat = new SimpleDateFormat("yyyy-MM-dd");
    displayFormat = new SimpleDateFormat(getLocalDateFormat());
    try {
      // The input must match yyyy-MM-dd. On a parse failure the result is an empty string, not the
      // "-" that getStrDate uses for null.
      date = serverFormat.parse(old);
      formattedDate = displayFormat.format(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return formattedDate;
  }

  public static String getLocalDateFormat() {
    // The check is a substring test on the language code, so "en" picks year-first order and every
    // other language gets day-first.
    if (Locale.getDefault().getLanguage().contains("en")) {
      return "yyyy/MM/dd";
    }
    return "dd/MM/yyyy";
  }

  public static String getGapFormat(String quantityStock, String quantity) {
    return quantityStock + "   |   " + quantity;

  }

  public static String getColorHex(String value) {
    // Reads the value as a decimal integer, converts it to base 16 and left-pads it to six digits.
    // For example, "255" becomes "ff", then "0000ff", returned as "#0000ff". Non-numeric input
    // throws NumberFormatException.
    String hex = Integer.toString(Integer.parseInt(value), 16);
    if (hex.length() == 0) {
      hex = "000000" + hex;
    }
    if (hex.length() == 1) {
      hex = "00000" + hex;
    }

    if (hex.length() == 2) {
      hex = "0000" + hex;
    }
    if (hex.length() == 3) {
      hex = "000" + hex;
    }
    if (hex.length() == 4) {
      hex = "00" + hex;
    }
    if (hex.length() == 5) {
      hex = "0" + hex;
    }
    return ("#" + hex);
  }

  public static String getUserRole(Context context, int role) {
    // Roles 1, 2 and 4 have their own labels; any other value reuses the inventorier label.
    switch (role) {
      case 2:
        return context.getString(R.string.user_role_verifier);
      case 1:
        return context.getString(R.string.user_role_inventorier);
      case 4:
        return context.getString(R.string.user_role_controle);

      default:
        return context.getString(R.string.user_role_inventorier);
    }
  }

  public static String getLoginArray(String username, String password) {
    // The JSON is built by hand, with Password before Username, and both values are escaped first.
    return "{\"Password\":\"" + escapeJson(password) + "\",\"Username\":\"" + escapeJson(username) + "\"}";
  }

  // Escapes backslashes and quotes so the value stays inside its JSON string
  private static String escapeJson(String value) {
    return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  public static String getVersion(Context context) {
    String version = "";
    try {
      version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return version;
  }

  public static int getVersionCode(Context context) {
    int version = 0;
    try {
      // From API 28 the long version code is cast to int; older releases read the int versionCode
      // field. If the package is not found, the result is 0.
      version =
          (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ?
              (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode() :
              context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return version;
  }

  public  static String getString(String value){
      // A null reference and the literal text "null" both display as "-".
      if(value == null || "null".equals(value))
          return "-";
      return value;
  }
}
