package com.evtanix.optimize;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;

import com.evtanix.plat.android.ZheshangSecurity.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's static helpers for text, numbers, stock codes, server colors, screen size, files and
 * simple downloads, with dates, file URIs and URL building. ScreenUtil and HexinUtils are the same helpers
 * under the names other files use.
 */
public class StringUtils {

    /** K-line bars asked for when a request gives no count, and bars per page. */
    public static final int DEFAULT_KLINE_COUNT = 150;
    public static final int KLINE_PAGE_SIZE = 100;
    private static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");
    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final AtomicInteger requestIds = new AtomicInteger(0);
    private static final List<String> WARNING_TYPES = Arrays.asList("17", "18", "20", "33", "34", "35", "36");

    // ---- empty / text checks ----
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Whether the trading account type is a Hong Kong connect (ggt) account. */
    public static boolean isHgtAccount(String accountType) {
        return accountType != null && accountType.toLowerCase(java.util.Locale.US).contains("ggt");
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return isEmpty(s);
    }

    public static boolean isNotBlank(String s) {
        return !isEmpty(s);
    }

    /** A missing cell: null, empty or the "--" placeholder. */
    public static boolean isEmptyValue(String s) {
        return isEmpty(s) || "--".equals(s.trim());
    }

    public static boolean isValidValue(String s) {
        return !isEmptyValue(s);
    }

    public static boolean isAllEmpty(String[] values) {
        if (values != null) {
            for (String v : values) {
                if (!isEmpty(v)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isValidName(String name) {
        return !isEmptyValue(name);
    }

    public static boolean isTrue(String flag) {
        return flag != null && ("1".equals(flag.trim()) || "true".equalsIgnoreCase(flag.trim()));
    }

    public static String resolveString(String s, String def) {
        return isEmpty(s) ? def : s;
    }

    public static String getString(String s, String def) {
        return resolveString(s, def);
    }

    public static String cleanText(String s) {
        return s == null ? "" : s.replaceAll("\\s+", "");
    }

    public static String substring(String s, int start, int end) {
        if (s == null) {
            return "";
        }
        start = Math.max(0, start);
        end = end < 0 || end > s.length() ? s.length() : end;
        return start >= end ? "" : s.substring(start, end);
    }

    // ---- numbers ----
    public static boolean isInteger(String s) {
        return s != null && INTEGER.matcher(s.trim()).matches();
    }

    public static boolean isNumeric(String s) {
        return isInteger(s);
    }

    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s.trim()).matches();
    }

    public static boolean isDecimal(String s) {
        return isNumber(s);
    }

    public static boolean isDigitString(String s) {
        return !TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s);
    }

    public static boolean isDigits(String s) {
        return isDigitString(s);
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    /** A stock code as typed into search: six digits. */
    public static boolean isStockCodeFormat(String s) {
        return isDigitString(s) && s.length() == 6;
    }

    public static boolean isStockCode(String s) {
        return isStockCodeFormat(s);
    }

    public static int countDigits(long value) {
        return String.valueOf(Math.abs(value)).length();
    }

    public static int nextRequestId() {
        return requestIds.incrementAndGet();
    }

    public static int getDefaultKlineCount() {
        return DEFAULT_KLINE_COUNT;
    }

    public static int getPageSize() {
        return KLINE_PAGE_SIZE;
    }

    // ---- signed values ("+" before a positive number) ----
    /** The sign a value is shown with: "+" for a number above zero, else "". */
    public static String getSignPrefix(String value, StringBuffer buffer) {
        buffer.setLength(0);
        if (isNumber(value) && !value.trim().startsWith("+") && Double.parseDouble(value.trim()) > 0) {
            buffer.append('+');
        }
        return buffer.toString();
    }

    public static String appendPrefix(String value, StringBuffer buffer) {
        return getSignPrefix(value, buffer);
    }

    /** The value with its sign: "1.2" gives "+1.2", "1.2%" gives "+1.2%", others stay. */
    public static String formatValue(String value, StringBuffer buffer) {
        if (value == null) {
            return null;
        }
        String number = value.endsWith("%") ? value.substring(0, value.length() - 1) : value;
        return getSignPrefix(number, buffer) + value;
    }

    /** A volume of the five-level book as it comes, with no sign. */
    public static String formatValue(String value) {
        return value;
    }

    public static String format(String value, StringBuffer buffer) {
        return formatValue(value, buffer);
    }

    /** The template with its first %s filled in; a template with two is filled one call at a time. */
    public static String format(String template, String arg) {
        return template == null ? null : template.replaceFirst("%s", Matcher.quoteReplacement(String.valueOf(arg)));
    }

    // ---- lists ----
    /** Splits on the literal separator; empty pieces stay. Null text gives null. */
    public static String[] split(String text, String separator) {
        if (text == null) {
            return null;
        }
        if (separator == null || separator.length() == 0) {
            return new String[] { text };
        }
        List<String> parts = new ArrayList<String>();
        int from = 0;
        int at;
        while ((at = text.indexOf(separator, from)) >= 0) {
            parts.add(text.substring(from, at));
            from = at + separator.length();
        }
        parts.add(text.substring(from));
        return parts.toArray(new String[parts.size()]);
    }

    public static String join(List<?> items) {
        return items == null ? "" : TextUtils.join(",", items);
    }

    /** The markets of a stock list as one comma-separated text. */
    public static String buildMarkInfo(List<String> markets) {
        return join(markets);
    }

    public static String getMarketInfo(List<String> markets) {
        return join(markets);
    }

    // ---- flags and permissions ----
    /** Permission strings hold one '0'/'1' character per right. */
    public static boolean hasPermission(String permissions, int bit) {
        return permissions != null && bit >= 0 && bit < permissions.length() && permissions.charAt(bit) == '1';
    }

    public static boolean hasPermission(int flags, int bit) {
        return bit >= 0 && bit < 32 && ((flags >> bit) & 1) != 0;
    }

    /** Whether the signed-in user holds right bit (the quote server's permission string). */
    public static boolean isFeatureEnabled(int bit) {
        return hasPermission(MiddlewareProxy.getPermissionString(), bit);
    }

    public static boolean hasFlag(String permissions, int bit) {
        return hasPermission(permissions, bit);
    }

    public static boolean hasFlag(int flags, int bit) {
        return hasPermission(flags, bit);
    }

    public static boolean containsFlag(String permissions, int bit) {
        return hasPermission(permissions, bit);
    }

    public static boolean containsFlag(int flags, int bit) {
        return hasPermission(flags, bit);
    }

    public static boolean hasBit(String permissions, int bit) {
        return hasPermission(permissions, bit);
    }

    public static boolean hasBit(int flags, int bit) {
        return hasPermission(flags, bit);
    }

    // ---- markets and stocks ----
    /** A market id is a number; empty and "--" are not. */
    public static boolean isValidMarketId(String market) {
        return market != null && isInteger(market.trim());
    }

    public static boolean isValidMarket(String market) {
        return isValidMarketId(market);
    }

    public static boolean isValid(String market) {
        return isValidMarketId(market);
    }

    public static boolean isInvalid(String market) {
        return !isValidMarketId(market);
    }

    public static boolean isValidStock(StockInfo stock) {
        return stock != null && !isEmptyValue(stock.stockCode);
    }

    /** The stock types price warnings can be set for: the A-share stock and fund types. */
    public static boolean isWarningSupportedType(String stockType) {
        return stockType != null && WARNING_TYPES.contains(stockType.trim());
    }

    /** This build has no separate trade mode for position pages. */
    public static boolean isSpecialTradeMode() {
        return false;
    }

    /** This build sends trade orders and HK-connect requests in the newer RequestMessage form. */
    public static boolean supportsTradeTypeRequest() {
        return true;
    }

    public static boolean isNewVersion() {
        return supportsTradeTypeRequest();
    }

    /** Price warnings and sector data exist for stocks with a known market. */
    public static boolean supportsPriceWarning(String market) {
        return isValidMarketId(market);
    }

    public static boolean supportsSectorData(String market) {
        return isValidMarketId(market);
    }

    /** This build has no VIP skin, and turnover is not among the first K-line techs. */
    public static boolean isVipTheme() {
        return false;
    }

    public static boolean isVolumeFirst() {
        return false;
    }

    /** Market type strings to ints; a value that is not a number gives -1. */
    public static int[] toMarketTypes(List<String> markets) {
        if (markets == null) {
            return null;
        }
        int[] types = new int[markets.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = isValidMarketId(markets.get(i)) ? Integer.parseInt(markets.get(i).trim()) : -1;
        }
        return types;
    }

    /** The "code,market" key that self-stock and cache lists use. */
    public static String buildCode(String code, String market) {
        return isValidMarketId(market) ? code + "," + market.trim() : code;
    }

    public static String getMarketStockCode(String code, String market) {
        return buildCode(code, market);
    }

    /** A code without its market prefix or suffix: the digits and letters after the last '.'/','. */
    public static String normalizeCode(String code) {
        if (code == null) {
            return null;
        }
        String c = code.trim();
        int comma = c.indexOf(',');
        if (comma >= 0) {
            c = c.substring(0, comma);
        }
        int dot = c.lastIndexOf('.');
        return dot >= 0 && dot < c.length() - 1 ? c.substring(dot + 1) : c;
    }

    // ---- K-line periods ----
    /** Periods 0-4 are the minute periods (1, 5, 15, 30, 60 minutes); 5 and up are days and longer. */
    public static boolean isIntradayCycle(int period) {
        return period >= 0 && period <= 4;
    }

    /** The special periods are those of BaseCurve.PERIOD_TABLE. */
    public static boolean isSpecialCycle(int period) {
        for (int special : BaseCurve.PERIOD_TABLE) {
            if (special == period) {
                return true;
            }
        }
        return false;
    }

    public static boolean isIntradayPeriod(int period) {
        return isIntradayCycle(period);
    }

    public static boolean isValidPeriod(int period) {
        return period >= 0;
    }

    // ---- server colors ----
    /**
     * The color for a server color value: the server's red, green, white and light grey (unchanged)
     * become this theme's rise, fall, text and grey text colors; other values are used as sent.
     */
    public static int transformColor(int color, Context context) {
        switch (color) {
        case Color.RED:
            return ResourceUtils.getColor(context, R.color.new_red);
        case Color.GREEN:
            return ResourceUtils.getColor(context, R.color.new_green);
        case Color.WHITE:
            return ResourceUtils.getColor(context, R.color.text_dark_color);
        case Color.LTGRAY:
            return ResourceUtils.getColor(context, R.color.new_gray_2);
        default:
            return color;
        }
    }

    public static int getTextColor(int color, Context context) {
        return transformColor(color, context);
    }

    /** A server color given as text ("#RRGGBB" or a decimal ARGB value). */
    public static int getTextColor(String color, Context context) {
        return transformColor(ResourceUtils.parseColor(color), context);
    }

    public static int getColorFor(int color, Context context) {
        return transformColor(color, context);
    }

    public static int convertColor(int color, Context context) {
        return transformColor(color, context);
    }

    public static int adjustColor(int color, Context context) {
        return transformColor(color, context);
    }

    public static int toTextColor(int color, Context context) {
        return transformColor(color, context);
    }

    public static int getTransformedColor(int color, Context context) {
        return transformColor(color, context);
    }

    public static int getValueColor(int color, Context context) {
        return transformColor(color, context);
    }

    public static int getColorFromValue(int color, Context context) {
        return transformColor(color, context);
    }

    public static int getTrendColor(int color, Context context) {
        return transformColor(color, context);
    }

    public static int getThemeColor(int color, Context context) {
        return transformColor(color, context);
    }

    public static int resolveColor(int color, Context context) {
        return transformColor(color, context);
    }

    public static int getColor(int color, Context context) {
        return transformColor(color, context);
    }

    // ---- highlighting ----
    /** The text with every occurrence of keyword (ignoring case) in the highlight color. */
    public static SpannableString highlightKeyword(String text, String keyword) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (text == null || TextUtils.isEmpty(keyword)) {
            return span;
        }
        String lower = text.toLowerCase();
        String key = keyword.toLowerCase();
        for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, at + key.length())) {
            span.setSpan(new ForegroundColorSpan(highlightColor()), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static SpannableString highlightRange(String text, int start, int end) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (start >= 0 && end > start && end <= span.length()) {
            span.setSpan(new ForegroundColorSpan(highlightColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    private static int highlightColor() {
        Context c = AppContextHolder.getContext();
        return c == null ? Color.RED : ResourceUtils.getColor(c, R.color.new_blue);
    }

    // ---- text size ----
    /** The largest size up to textSize at which text fits in width. */
    public static float fitTextSize(float width, String text, float textSize, Paint paint) {
        if (text == null || width <= 0) {
            return textSize;
        }
        float size = textSize;
        Paint p = new Paint(paint);
        p.setTextSize(size);
        while (size > 1 && p.measureText(text) > width) {
            size -= 1;
            p.setTextSize(size);
        }
        return size;
    }

    // ---- screen ----
    private static DisplayMetrics metrics() {
        Context c = AppContextHolder.getContext();
        return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getWindowWidth() {
        return getScreenWidth();
    }

    public static int getDefaultSize() {
        return getScreenWidth();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static boolean isLandscape() {
        DisplayMetrics m = metrics();
        return m.widthPixels > m.heightPixels;
    }

    /** A screen at least 600dp wide on its short side. */
    public static boolean isPad() {
        DisplayMetrics m = metrics();
        return Math.min(m.widthPixels, m.heightPixels) / m.density >= 600;
    }

    public static boolean isTablet() {
        return isPad();
    }

    /** The pad (isPad): its K line adds the fixed VOL / 成交额 pane, which the indicator settings (MyTechSetting) show apart there. */
    public static boolean isLargeScreen() {
        return isPad();
    }

    public static boolean isBigScreen() {
        return isLargeScreen();
    }

    public static boolean isSmallScreen() {
        DisplayMetrics m = metrics();
        return Math.min(m.widthPixels, m.heightPixels) < 480;
    }

    public static boolean isScaleEnabled() {
        return getDensity() > 1;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        Context c = AppContextHolder.getContext();
        return c == null ? 0 : getStatusBarHeight(c);
    }

    // ---- app and device ----
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The tag added to the web view's user agent: app package, version and device model. */
    public static String getDeviceTag(Context context) {
        return "Hexin_gPhone/" + getVersionCode(context) + " (" + Build.MODEL + ")";
    }

    public static String getUserAgentSuffix(Context context) {
        return getDeviceTag(context);
    }

    /** 0 no network, 1 Wi-Fi, 2 mobile or other. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** The drawable of that name, or 0. */
    public static int getIconRes(Context context, String name) {
        return name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getLogoResId(Context context, String name) {
        return getIconRes(context, name);
    }

    public static void openExternalUrl(String url) {
        Context c = AppContextHolder.getContext();
        if (c != null && !isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(intent);
        }
    }

    // ---- storage and files ----
    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The external storage folder, or null when none is mounted. */
    public static File getSdcardDir() {
        return isSdcardAvailable() ? Environment.getExternalStorageDirectory() : null;
    }

    public static File getExternalStorage() {
        return getSdcardDir();
    }

    /** The app's own folder on external storage, or null. */
    public static File getStorageDir() {
        File sd = getSdcardDir();
        return sd == null ? null : new File(sd, "hexin");
    }

    public static File getSdCardCacheDir() {
        File dir = getStorageDir();
        return dir == null ? null : new File(dir, "cache");
    }

    /** The last path part of url, with ext added when it has no extension. */
    public static String getFileNameFromUrl(String url, String ext) {
        if (url == null) {
            return null;
        }
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.length() == 0) {
            name = String.valueOf(Math.abs(url.hashCode()));
        }
        return ext != null && name.indexOf('.') < 0 ? name + ext : name;
    }

    /** A cache file name for a URL: its hash plus the suffix. */
    public static String buildCacheName(String url, String suffix) {
        return (url == null ? 0 : Math.abs(url.hashCode())) + (suffix == null ? "" : suffix);
    }

    /** Makes the file's folder and the file itself. */
    public static boolean prepareFile(File file) {
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static String readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFile(File file, String content) {
        if (file == null || content == null) {
            return false;
        }
        prepareFile(file);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    public static String readAsset(AssetManager assets, String name) {
        try {
            return readStream(assets.open(name));
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads the whole stream as UTF-8 and closes it. */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            close(in);
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, File file, Context context) {
        if (bitmap == null || file == null) {
            return false;
        }
        prepareFile(file);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options opts, int width, int height) {
        int sample = 1;
        if (width > 0 && height > 0) {
            while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        return sample;
    }

    static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---- downloads ----
    /** GET url and return the body, or null on failure. */
    public static String requestUrl(String url) {
        return HttpClientUtil.requestUrl(url, null, 1);
    }

    public static String downloadText(String url) {
        return requestUrl(url);
    }

    public static String fetchUrl(String url) {
        return requestUrl(url);
    }

    public static Bitmap downloadBitmap(String url) {
        byte[] data = HttpClientUtil.getBytes(url);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** A download of url into the app's storage folder, named after the URL. */
    public static DownloadTask createDownloadTask(String url, String text, String title, String iconPath) {
        File dir = getStorageDir();
        DownloadTask task = new DownloadTask(url, dir == null ? null : dir.getAbsolutePath(),
                getFileNameFromUrl(url, null));
        task.setIconPath(iconPath);
        task.setTitle(title);
        task.setDescription(text);
        return task;
    }

    // ---- payload XML (PayloadRecord code 4) ----
    /**
     * Reads a code-4 XML payload: the first action, retcode and message attributes found, and one
     * row (its attributes) for each "row" element, e.g.
     * {@code <result action="query_account" retcode="0" message=""><row mobile="..."/></result>}.
     */
    public static void parseStream(InputStream in, QueryResult result) {
        try {
            XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
            p.setInput(in, "UTF-8");
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev != XmlPullParser.START_TAG) {
                    continue;
                }
                if (result.action == null) {
                    result.action = p.getAttributeValue(null, "action");
                }
                if (result.retCode == null) {
                    result.retCode = p.getAttributeValue(null, "retcode");
                }
                if (result.message == null) {
                    result.message = p.getAttributeValue(null, "message");
                }
                if ("row".equals(p.getName())) {
                    HashMap<String, String> row = new HashMap<String, String>();
                    for (int i = 0; i < p.getAttributeCount(); i++) {
                        row.put(p.getAttributeName(i), p.getAttributeValue(i));
                    }
                    result.rows.add(row);
                }
            }
        } catch (Exception e) {
            Logger.warn("StringUtils", "payload not parsed: " + e);
        } finally {
            close(in);
        }
    }

    public static void parse(InputStream in, QueryResult result) {
        parseStream(in, result);
    }

    /** The stock of a list row for a K-line page that opens with the given tech indicator (param type 21). */
    public static ExtraParams createTechParams(HexinClassList stock, int techId) {
        ExtraParams params = new ExtraParams(stock.getStockName(), stock.getStockCode(), stock.getMarketId());
        params.set(ExtraParams.KEY_TECH, techId);
        return params;
    }

    /** Today as yyyyMMdd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Today as yyyyMMdd, the form trade queries use for dates. */
    public static String getMarketCode() {
        return getCurrentDate();
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The file path of a file: or media content: URI, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Keeps the web domain whose pages the app's cookies are for (SharedPreferences "_sp_domain", key "domain"). */
    public static void setDomain(Context context, String domain) {
        context.getSharedPreferences("_sp_domain", Context.MODE_PRIVATE).edit().putString("domain", domain).apply();
    }

    /** url with extra query parameters appended ("a=1&b=2"); url alone when there are none. */
    public static String buildUrl(String url, String params) {
        if (url == null || params == null || params.length() == 0) {
            return url;
        }
        String p = params.startsWith("?") || params.startsWith("&") ? params.substring(1) : params;
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + p;
    }

    public static String appendParams(String url, String params) {
        return buildUrl(url, params);
    }
}
