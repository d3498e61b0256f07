/*
 * Static helpers for a TV player app that map device codes to page names, brands and platforms,
 * decode encrypted play links, and format money, card numbers, dates and durations. Play links go
 * from Base64 through AES decryption, using the static key and IV held as hex strings. A license
 * callback is built with fixed server and asset settings. Duration formatters split seconds into
 * hours, minutes and seconds, and the nested FormatTimeType enum picks the unit labels for them.
 * Every method is stateless and shares only the two constant fields.
 */
package com.my.app.player.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.my.app.player.lib.DrmtodayCallback;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utils {
    /**
     * Both constants are hex text and are turned into raw bytes by hexToBytes on every decrypt
     * call.
     */
    private static final String KEY = "YOUR_AES_KEY_HEX";
    private  static final String IV ="31323334353637383930414243444546";
    public static String getPageDevice(String brand){
        // The checks run in order and the first substring match wins, so any brand without tcl,
        // sony or vinsmart falls through to the STB page. A null brand throws here.
        if(brand.toLowerCase().contains("tcl")){
            return "androidtv.html";
        }else if(brand.toLowerCase().contains("sony")){
            return "sony.html";
        }else if(brand.toLowerCase().contains("vinsmart")){
            return "vinsmart.html";
        }else{
            return "stb.html";
        }
    }

    public static String getBrand(String deviceCode){
        // The "sony" code and unknown codes both map to the empty string. A null code throws,
        // because switching on a null String does.
        switch (deviceCode){
            case "androidtv" : {
                return "tcl";
            }

            case "sony" : {
                return "";
            }

            case "vinsmart" : {
                return "vinsmart";
            }
            case "stb" : {
                return "stb";
            }
            default:{
                return "";
            }
        }
    }

    public static String getPlatform(String deviceCode){
        // Only "sony" gets a platform of its own; every other code, known or not, yields
        // "smarttv".
        switch (deviceCode){
            case "androidtv" : {
                return "smarttv";
            }

            case "sony" : {
                return "sony_androidtv";
            }

            case "vinsmart" : {
                return "smarttv";
            }
            case "stb" : {
                return "smarttv";
            }
            default:{
                return "smarttv";
            }
        }
    }


    public static String getLinkPlay(String str) {
        // The path is Base64 text, then ciphertext bytes, then AES-CBC with the static key and IV,
        // then a string. The result is null when decoding or decryption fails.
        return aesDecryptFromHex(getRepeaterSecretKey(KEY), str);
    }

    private static SecretKey getRepeaterSecretKey(String strKey) {
        // A null key string gives a null key, and cipher.init then throws, so aesDecryptFromHex
        // returns null.
        if (strKey != null) {
            byte[] aesKey = hexToBytes(strKey);
            return new SecretKeySpec(aesKey, "AES");
        }
        return null;
    }
    private static byte[] base64DecodeToBytes(String s) {
        if (s != null) {
            // NO_WRAP only affects encoding, so decoding here takes the text as given. Malformed
            // Base64 throws IllegalArgumentException before the try block in the caller.
            return Base64.decode(s, Base64.NO_WRAP);
        }
        return null;
    }
    private static String aesDecryptFromHex(SecretKey sk, String str) {
        byte[] strBytes = base64DecodeToBytes(str);
        byte[] decryptedBytes = null;

        try  {
            // Because of NoPadding, the ciphertext length must be a multiple of 16 bytes or
            // doFinal throws. Any padding bytes in the plaintext stay in the returned string.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, sk, new IvParameterSpec(hexToBytes(IV)));
            decryptedBytes = cipher.doFinal(strBytes);
            // The bytes are decoded with the platform default charset.
            return new String(decryptedBytes);
        } catch (Exception e) {
            // Every cipher failure ends up here and the method returns null, so callers must
            // handle a null link.
            e.printStackTrace();
        }

        return null;
    }
    private static byte[] hexToBytes(String hexString) {
        byte[] bytes = null;
        // Null or empty input returns null. With an odd length the last character is ignored,
        // because length / 2 rounds down.
        if (!TextUtils.isEmpty(hexString)) {
            bytes = new byte[hexString.length() / 2];
            for (int i = 0; i < hexString.length() / 2; i++) {
                String subStr = hexString.substring(i * 2, i * 2 + 2);
                try {
                    // If a pair is not valid hex, parseInt throws, the catch swallows it, and that
                    // byte stays zero.
                    bytes[i] = (byte) (Integer.parseInt(subStr, 16) & 0xFF);
                } catch (NumberFormatException e) {
                }
            }
        }
        return bytes;
    }

    public static DrmtodayCallback getDrmtodayCallback(String userAgent, String merchant, String userId, String sessionId){
        // The asset id and license server URL are fixed here. Only the user agent, merchant, user
        // and session vary per call.
        String assetId ="67b74d11-cddc-4d14-8140-037379d674a9";
        String url = "https://lic.staging.drmtoday.com";
        DefaultHttpDataSourceFactory httpFactory = new DefaultHttpDataSourceFactory(userAgent);
        DrmtodayCallback drm =  new DrmtodayCallback(httpFactory);
        drm.configure(url ,merchant, userId, sessionId, null, assetId , null);
        return drm;
    }


    public static String[] getQueryMap(String query)  {
        // String.split drops trailing empty strings, so "a,b,," gives {"a","b"}.
        String[] params = query.split(",");
        return params;
    }

    public static int[] getVersionPart(String version){
        String [] arrVersion = version.split("\\.");

        int major = Integer.parseInt(arrVersion[0]);
        int minor = Integer.parseInt(arrVersion[1]);
        int fix = Integer.parseInt(arrVersion[2]);

       return new int[]{major,minor,fix};
    }
    public static String addSpace(String str) {
        StringBuilder sb = new StringBuilder();
        // A space goes before every character but the first, so "abc" becomes "a b c".
        for( int i=0; i<str.length(); i++){
            if(i == 0){
                sb.append(str.charAt(i));
            }else{
                sb.append(" ").append(str.charAt(i));
            }

        }

        return sb.toString();

    }

    public static String replaceExtension(String url) {
        // Every ".jpg" occurrence is replaced, not just the suffix, and null gives "".
        return url != null ? url.replace(".jpg", ".webp") : "";
    }

    public static String currencyPattern(String input) {
        StringBuilder t , r;
        t = new StringBuilder();
        r = new StringBuilder();
        t.append(input);
        String str = t.reverse().toString();
        // Working on the reversed digits puts a dot before every third one. Example: "1234567"
        // reverses to "7654321", becomes ".765.432.1", and reverses back to "1.234.567." before
        // the trailing dot is deleted.
        for (int i = 0; i < str.length(); i++) {
            if (i % 3 == 0) {
                r.append(".").append(str.charAt(i));
            } else {
                r.append(str.charAt(i));
            }
        }
        r = r.reverse();
        // This removes the dot the loop added before index 0. Empty input makes this index -1 and
        // throws.
        r.deleteCharAt(r.length() - 1);
        return r +"đ";
    }

    public static String currencyPatternSpace(String input) {
        StringBuilder t , r;
        t = new StringBuilder();
        r = new StringBuilder();
        t.append(input);
        String str = t.reverse().toString();
        for (int i = 0; i < str.length(); i++) {
            if (i % 3 == 0) {
                r.append(".").append(str.charAt(i));
            } else {
                r.append(str.charAt(i));
            }
        }
        r = r.reverse();
        r.deleteCharAt(r.length() - 1);
        // The formatting is the same as currencyPattern; only the suffix differs, with the
        // currency sign wrapped in underline tags.
        return r +" <u>đ</u>";
    }

    public static String removePattern(String input, String pattern) {
        switch (pattern) {
            case "card-date-m":
                // Both date cases expect an "MM/YY" layout: "08/27" gives "08" for the month and
                // "27" for the year.
                return input.substring(0, 2);
            case "card-date-y":
                return input.substring(3);
            case "numeric":
                // Compiling the pattern and then passing back its source string means replaceAll
                // compiles it again. The effect is to strip every non-digit.
                Pattern number = Pattern.compile("[^0-9]");
                return input.replaceAll(number.pattern(), "");
            default:
                return input;
        }
    }

    public static String formatDate(String strDate, String strType) throws ParseException {
        try {
            // strType does not affect the output. Any parse failure, including a null date, is
            // caught and returns "".
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy");
            Date dateObj = curFormater.parse(strDate);
            String newDateStr = postFormater.format(dateObj);
            return newDateStr;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unlike formatDate, a parse failure here reaches the caller as ParseException. Both formats
     * use the default locale and time zone.
     */
    public static String convertDate(String str, String format) throws ParseException {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat postFormater = new SimpleDateFormat(format);
        Date dateObj = curFormater.parse(str);
        String newDateStr = postFormater.format(dateObj);
        return newDateStr;
    }

    public static String getDate(long timeStamp) {
        // The input is Unix seconds and Date wants milliseconds. The hour and minute come out in
        // the device's default time zone.
        timeStamp = timeStamp * 1000;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
            return sdf.format(new Date(timeStamp));
        } catch (Exception e) {

        }
        return "xx";
    }

    public static String getDateAndHour(long timeStamp) {
        // Seconds become milliseconds, as in getDate. For example, 0 prints as midnight plus the
        // zone offset, with "01/01" as the day and month in UTC.
        timeStamp = timeStamp * 1000;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm - dd/MM", Locale.US);
            return sdf.format(new Date(timeStamp));
        } catch (Exception e) {

        }
        return "xx/xx";
    }

    public static String timeFormat(int data, int formatTimeType) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Each field comes from whole-number division. Example: 3725 gives hour 1, minute 2,
        // second 5.
        hour = data / 3600;
        minute = (data - hour * 3600) / 60;
        second = data - hour * 3600 - minute * 60;
        if (data == 0) {
            return "00:00";
        }
        // Under an hour, type 0 gives "mm:ss", so 65 gives "01:05". Any other type gives minutes
        // plus "ph " and drops the seconds, so 65 gives "01ph ".
        if (data < 3600) {
            return (minute < 10 ? ("0" + minute) : minute) + (formatTimeType == 0 ? ":" : "ph ")
                    + (formatTimeType == 0 ? (second < 10 ? "0" + second : second) : "");
        } else {
            // Example with 3725: type 0 gives "01:02:05", and any other type gives "01g 02ph ".
            return (hour < 10 ? ("0" + hour) : hour) + (formatTimeType == 0 ? ":" : "g ") + (minute < 10 ? ("0" + minute) : minute)
                    + (formatTimeType == 0 ? ":" : "ph ") + (formatTimeType == 0 ? (second < 10 ? "0" + second : second) : "");
        }
    }

    public static String originTimeFormat(int data, int formatTimeType) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        hour = data / 3600;
        minute = (data - hour * 3600) / 60;
        second = data - hour * 3600 - minute * 60;
        if (data == 0) {
            return "00:00";
        }
        if (data < 3600) {
            // Nothing is zero-padded here, so 65 with type 0 gives "1:5" rather than "01:05".
            return minute + (formatTimeType == 0 ? ":" : "ph ") + (formatTimeType == 0 ? second : "");
        } else {
            return hour + (formatTimeType == 0 ? ":" : "g ") + minute + (formatTimeType == 0 ? ":" : "ph ") + (formatTimeType == 0 ? second : "");
        }
    }

    public static String originTimeFormat(int data, int formatTimeType, Context context) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        String minuteText = " phút";
        String hourText = " giờ ";

        hour = data / 3600;
        minute = (data - hour * 3600) / 60;
        second = data - hour * 3600 - minute * 60;
        if (data == 0) {
            return "00:00";
        }
        if (data < 3600) {
            return minute + (formatTimeType == 0 ? ":" : minuteText) + (formatTimeType == 0 ? second : "");
        } else {
            // In text mode a zero minute part is left out, so 3600 gives "1 giờ " and 3660 gives
            // "1 giờ 1 phút". Type 0 always shows all three fields.
            return hour + (formatTimeType == 0 ? ":" : hourText)
                    + (minute > 0 || formatTimeType == 0 ? minute + (formatTimeType == 0 ? ":" : minuteText) : "")
                    + (formatTimeType == 0 ? second : "");
        }
    }

    public static String commonTimeFormat(int data, int formatTimeType) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        hour = data / 3600;
        minute = (data - hour * 3600) / 60;
        second = data - hour * 3600 - minute * 60;
        // Labels come from FormatTimeType, so out-of-range types format like SHORT_TEXT. Type 0
        // uses ": " as both labels.
        String hourText = FormatTimeType.getHourText(formatTimeType);
        String minuteText = FormatTimeType.getMinuteText(formatTimeType);

        if (data == 0) {
            return "00:00";
        }
        if (data < 3600) {
            // Example: 65 with type 1 gives "01 ph  ", where the seconds are dropped. With type 0
            // it gives "01 :  05".
            return (minute < 10 ? ("0" + minute) : minute) + " " + minuteText + " "
                    + (formatTimeType == 0 ? (second < 10 ? "0" + second : second) : "");
        } else {
            return (hour < 10 ? ("0" + hour) : hour) + " " + hourText + (minute < 10 ? ("0" + minute) : minute)
                    + " " + minuteText + (formatTimeType == 0 ? (second < 10 ? "0" + second : second) : "");
        }
    }

    public static String commonTimeFormat(int data, int formatTimeType, boolean withZero) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        hour = data / 3600;
        minute = (data - hour * 3600) / 60;
        second = data - hour * 3600 - minute * 60;
        String hourText = FormatTimeType.getHourText(formatTimeType);
        String minuteText = FormatTimeType.getMinuteText(formatTimeType);

        if (data == 0) {
            return "00:00";
        }
        if (data < 3600) {
            // When withZero is false, padding is skipped: 3725 with type 1 gives "1 g 2 ph ".
            return (minute < 10 && withZero ? ("0" + minute) : minute) + " " + minuteText
                    + (formatTimeType == 0 ? (second < 10 && withZero ? "0" + second : second) : "");
        } else {
            return (hour < 10 && withZero ? ("0" + hour) : hour) + " " + hourText + (minute < 10 && withZero ? ("0" + minute) : minute)
                    + " " + minuteText + (formatTimeType == 0 ? (second < 10 && withZero ? "0" + second : second) : "");
        }
    }

    public static String convertCommonTimeFormat(int data, int formatTimeType, boolean withZero) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        hour = data / 3600;
        minute = (data - hour * 3600) / 60;
        second = data - hour * 3600 - minute * 60;
        // Durations under a minute are rounded up to one minute, so 30 seconds show as "1 ph"
        // rather than zero. The check comes after the split and before formatting.
        if (hour < 1 && minute < 1 && second > 0) {
            minute += 1;
        }
        String hourText = FormatTimeType.getHourText(formatTimeType);
        String minuteText = FormatTimeType.getMinuteText(formatTimeType);

        if (data == 0) {
            return "00:00";
        }
        if (data < 3600) {
            return (minute < 10 && withZero ? ("0" + minute) : minute) + minuteText;
        } else {
            // A zero minute part is dropped above an hour. For example, 7200 with type 2 and
            // withZero false gives "2giờ  ". Seconds never appear.
            String mn = minute > 0 ? (minute < 10 && withZero ? ("0" + minute) : minute) + minuteText : "";
            return (hour < 10 && withZero ? ("0" + hour) : hour) + hourText + " " + mn;
        }
    }

    public static String minuteTimeFormat(int data, int formatTimeType) {
        int hour = 0;
        int minute = 0;
        hour = data / 3600;
        // The seconds remainder is dropped rather than rounded, so 119 gives minute 1.
        minute = (data - hour * 3600) / 60;
        String hourText = FormatTimeType.getHourText(formatTimeType);
        String minuteText = FormatTimeType.getMinuteText(formatTimeType);

        if (data == 0) {
            return "00:00";
        }
        if (data < 3600) {
            return (minute < 10 ? ("0" + minute) : minute) + " " + minuteText;
        } else {
            return (hour < 10 ? ("0" + hour) : hour) + " " + hourText + (minute < 10 ? ("0" + minute) : minute)
                    + " " + minuteText;
        }
    }

    public static StringBuilder cardNumberPattern(String input) {
        // The " - " separators become single spaces so the digits line up with the mask's spaces.
        // Input longer than the 19-character mask throws StringIndexOutOfBoundsException.
        input = input.replace(" - ", " ");
        StringBuilder res = new StringBuilder("•••• •••• •••• ••••");
        if (input.length() > 0) {
            for (int i = 0; i < input.length(); i++) {
                // Typed characters overwrite the mask from the left, so "4111" gives "4111 ••••
                // •••• ••••".
                res.setCharAt(i, input.charAt(i));
            }
        }
        return res;
    }

    public static StringBuilder cardDatePattern(String input) {
        StringBuilder res = new StringBuilder("••/••");
        if (input.length() > 0) {
            for (int i = 0; i < input.length(); i++) {
                // Input must be at most 5 characters, and "08/2" gives "08/2•".
                res.setCharAt(i, input.charAt(i));
            }
        }
        return res;
    }

    public static boolean checkEmailFormat(String input) {
        // The top-level domain must be 2 to 4 letters, so longer suffixes fail. CASE_INSENSITIVE
        // lets [A-Z] match lowercase letters too.
        Pattern validEmailAddressRegex = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = validEmailAddressRegex.matcher(input);

        return matcher.matches();
    }

    public static Map<String, String> convertObjectToMap(Object obj) throws IllegalAccessException {
        Map<String, String> param = new HashMap<>();

        // Only fields declared on the runtime class are read, not inherited ones. Static fields
        // are included, fields whose value is null are skipped, and values are stored through
        // toString.
        for (Field field : obj.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(obj);
            if (value != null) {
                param.put(field.getName(), value.toString());
            }
        }
        return param;
    }

    public static String trimTo50Words(String s) {
        int spaceCount = 0;

        for (char c : s.toCharArray()) {
            if (c == ' ') {
                spaceCount++;
            }
        }
        char[] data = new char[s.length()];
        int countWords = 0;
        int i = 0;
        for (i = 0; i < s.length(); i++) {
            data[i] = s.charAt(i);
            // A word is counted where a non-space follows a space, or at index 0 when the string
            // does not start with a space.
            if ((i > 0 && data[i] != ' ' && data[i - 1] == ' ') || ((data[0] != ' ') && (i == 0))) {
                countWords++;
            }

            // The loop stops at the first character of the 51st word, so i marks where that word
            // begins.
            if (countWords > 50) {
                break;
            }
        }
        // With 50 words or fewer, i is reset so the whole string is returned. Otherwise the cut
        // keeps the space before the 51st word.
        if (countWords <= 50) {
            i = 0;
        }
        return s.substring(0, i == 0 ? s.length() : i);
    }

    public static String getContentType(int type) {
        String typeBtn = "unknown";
        // Codes 1 to 7 map to content names; any other code keeps "unknown".
        switch (type) {
            case 1:
                typeBtn = "movie";
                break;
            case 2:
                typeBtn = "show";
                break;
            case 3:
                typeBtn = "season";
                break;
            case 4:
                typeBtn = "episode";
                break;
            case 5:
                typeBtn = "channel";
                break;
            case 6:
                typeBtn = "trailer";
                break;
            case 7:
                typeBtn = "epg";
                break;
        }
        return typeBtn;
    }

    /**
     * The integer codes match the formatTimeType arguments of the time formatters, which pass raw
     * ints rather than enum values.
     */
    public enum FormatTimeType {
        FULL_TEXT(2),
        SHORT_TEXT(1),
        NONE_TEXT(0);
        int type = 0;

        FormatTimeType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public static FormatTimeType convertValue(int value) {
            // Out-of-range values fall back to SHORT_TEXT, so labels default to the short form.
            switch (value) {
                case 1:
                    return SHORT_TEXT;
                case 2:
                    return FULL_TEXT;
                case 0:
                    return NONE_TEXT;
                default:
                    return SHORT_TEXT;
            }
        }

        public static String getMinuteText(int type) {
            FormatTimeType fmType = convertValue(type);
            switch (fmType) {
                case NONE_TEXT:
                    // NONE_TEXT makes the label a colon separator, so type 0 output reads like a
                    // clock.
                    return ": ";
                case SHORT_TEXT:
                    return "ph ";
                case FULL_TEXT:
                    return "phút ";
            }
            return "p";
        }

        public static String getHourText(int type) {
            // The mapping works like getMinuteText: 0 gives ": ", 1 gives "g " and 2 gives "giờ ".
            FormatTimeType fmType = convertValue(type);
            switch (fmType) {
                case NONE_TEXT:
                    return ": ";
                case SHORT_TEXT:
                    return "g ";
                case FULL_TEXT:
                    return "giờ ";
            }
            return "g";
        }
    }

}
