/*
 * Acts as a static hub that the rest of the app calls for shared services, where stored
 * collaborators are read and communication calls are forwarded. init stores the collaborators
 * (settings, page data, database, self-stock manager, name cache and others), and setActivityHost
 * or setHexin binds the screen host. Most members then forward to one of these, or to the running
 * CommunicationService instance, and fall back to null, false, 0 or a no-op when that target is
 * absent. pageType picks which of three stock-list slots in the user session the page-state
 * methods read and write. The block at the end gives extra names that forward unchanged to the
 * members above them.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.FontSettingLayout;
import com.evtanix.android.supprtthirdqs.aidl.IQSCommunicationService;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.JumpFromOtherAppReceiver;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

public class RequestDispatcher {
    /**
     * Lookup table for getColor, indexed 0 to 15 (sixteen entries); any index outside that range
     * makes getColor return 0 rather than throw.
     */
    private static final int[] colorTable = { -16777216, -16734040, -16711936, -16711681, -11250433, -11206828, -11206657, -5767168, -5723992, -3618616, -65536, -43948, -43777, -256,
            -172, -1 };
    /**
     * Maps unit codes to the suffix text that getUnitName returns; code 0 maps to an empty suffix,
     * and a code that is not a key gives null from HashMap.get.
     */
    private static final HashMap<Integer, String> unitNames = new HashMap<Integer, String>();
    /**
     * Selects the user-session slot used by dispatchPageState and getPageState: 0, 1 and 2 map to
     * the first, second and third stock list, and any other value makes writes no-ops and reads
     * null. It starts at 0 and is changed only by setPageType.
     */
    private static int pageType = 0;
    /**
     * Set by init and cleared by reset; several methods dereference it without a null check, so
     * they need init to have run first.
     */
    private static AppSettings userSession;
    private static CacheConfig configHelper;
    private static PageDataProvider pageManager;
    private static AppInfo activityHost;
    private static PageJumpListener pageJumpListener;
    private static FunctionHandler functionHandler;
    /**
     * Package-private rather than private, so other classes in this package can reach the database
     * provider directly; set by init and cleared by reset.
     */
    static DatabaseService dbProvider;
    private static DataProvider dataProvider;
    private static MobileDataCache stockDataHolder;
    private static SelfStockManager selfStockManager;
    /**
     * Built once by getDeviceInfo and kept for the life of the process; reset does not clear it.
     */
    private static String deviceInfoCache;
    /**
     * Only written by setQsService; reset and init leave it as it is.
     */
    private static IQSCommunicationService qsService;
    private static ConfigStore settingsStore;
    private static StockNameCache cacheManager;
    /**
     * Runs once at class load, so the unit suffixes exist before any getUnitName call.
     */
    static
    {
        unitNames.put(16, "万手");
        unitNames.put(32, "%");
        unitNames.put(48, "亿");
        unitNames.put(64, "万");
        unitNames.put(0, "");
    }

    /**
     * Returns whatever init, setActivityHost or setHexin stored last; null after reset or destroy.
     */
    public static AppInfo getActivityHost()
    {
        return activityHost;
    }

    public static CbasSender getTradeManager()
    {
        // Null whenever the communication service has not been created, so every caller must
        // handle a null CbasSender.
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService == null)
        {
            return null;
        }
        return communicationService.getCbasSender();
    }

    public static ConfigStore getSettingsStore()
    {
        return settingsStore;
    }

    /**
     * False when the service is not running; otherwise true only when the connection mode equals
     * this one fixed mode value.
     */
    public static boolean isMarginMode()
    {
        CommunicationService service = CommunicationService.getInstance();
        if (service == null)
        {
            return false;
        }
        return service.getConnectionInfo().getConnectionMode() == 524288;
    }

    public static void resetUserInfo()
    {
        // No-op without a running service or without a user, since getUserInfo then returns null.
        UserInfo userInfo = getUserInfo();
        if (userInfo != null)
        {
            userInfo.reset();
        }
    }

    /**
     * Returns -1 when there is no host or the host has no current page; handleJumpFromOtherApp and
     * isSpecialPage compare against this value.
     */
    public static int getCurrentScreenId()
    {
        if (activityHost != null && activityHost.getCurrentPage() != null)
        {
            return activityHost.getCurrentPage().getPageId();
        }
        return -1;
    }

    public static AppSettings getUserSession()
    {
        return userSession;
    }

    /**
     * Builds the text only when nothing is cached and a host exists; without a host and without a
     * cache it returns null. MAC, IMEI and IMSI are each cut to at most 32 characters, and a null
     * part becomes empty. For example, MAC "aa:bb:cc:dd:ee:ff" with null telephony ids gives
     * "HDInfo=MAC:aa-bb-cc-dd-ee-ff,IMEI:,IMSI:".
     */
    public static String getDeviceInfo()
    {
        if ((deviceInfoCache == null || deviceInfoCache.length() == 0) && activityHost != null)
        {
            Context context = activityHost.getActivity();
            String macAddress = HexinUtils.getMacAddress(context);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            String imsi = tm.getSubscriberId();
            String bufimei = "";
            String bufmack = "";
            String bufimsi = "";
            if(macAddress!=null){
                // replaceAll treats ":" as a regex, which here matches the literal colon, so every
                // colon becomes a hyphen before the length cut.
                bufmack = macAddress.replaceAll(":", "-");
                if(bufmack.length()>32){
                    bufmack = bufmack.substring(0, 32);
                }
            }
            if(imei!=null){
                if(imei.length()>32){
                    bufimei = imei.substring(0, 32);
                }else{
                    bufimei = imei;
                }
            }
            if(imsi!=null){
                if(imsi.length()>32){
                    bufimsi = imsi.substring(0, 32);
                }else{
                    bufimsi = imsi;
                }
            }
            // Stored in the static cache, so later calls return this exact string even if the
            // device ids change.
            deviceInfoCache = new StringBuffer().append("HDInfo=").append("MAC:").append(bufmack).
                    append(",IMEI:").append(bufimei).append(",IMSI:").append(bufimsi).toString();
        }
        return deviceInfoCache;
    }

    public static void handleJumpFromOtherApp()
    {
        // Two jump sources are checked in order: the pending jump in JumpCache wins, and
        // JumpFromOtherAppReceiver.jumpInfo is looked at only when no pending jump exists.
        JumpInfo jumpInfo = JumpCache.pendingJump;
        if (jumpInfo != null)
        {
            int jumpPageId = jumpInfo.getJumpPageId();
            String stockCode = jumpInfo.getJumpStockCode();
            String marketId = jumpInfo.getJumpMarketId();
            // A pending jump with page id -1 or 0, or with a blank stock code or market id, is
            // discarded without any navigation.
            if (jumpPageId == -1 || jumpPageId == 0 || stockCode == null || "".equals(stockCode.trim()) || marketId == null
                    || "".equals(marketId.trim()))
            {
                JumpCache.pendingJump = null;
            }
            else if (getActivityHost() != null && getCurrentScreenId() != jumpPageId)
            {
                // The pending jump is cleared before the request is built, so a second call cannot
                // dispatch the same jump twice. The packet targets jumpPageId and carries the
                // stock as its single initialised parameter.
                JumpCache.pendingJump = null;
                RequestPacket stockJumpReqObj = new RequestPacket(1, jumpPageId, (byte) 1);
                StockInfo stockInfo = new StockInfo(null, stockCode, marketId);
                RequestParam2 stockJumpParm = new RequestParam2(1, stockInfo);
                stockJumpParm.init();
                stockJumpReqObj.addParam(stockJumpParm);
                registerListener(stockJumpReqObj);
            }
            else
            {
                // Reached when there is no host, or the host already shows the target page. Only
                // this fixed message is sent, and pendingJump stays set, so a later call can still
                // handle it.
                registerListener(new RequestMessage(1, 2790));
            }
            // Once a pending jump was seen, the receiver's jump info is dropped as well, so one
            // call never handles both sources.
            JumpFromOtherAppReceiver.jumpInfo = null;
            return;
        }

        // targetPage == -1 代表没有指定目标页面
        JumpInfo handlerJumpInfo = JumpFromOtherAppReceiver.jumpInfo;
        // A receiver jump with an explicit target page is handled here; -1 in the target means
        // none was given and goes to the branch below.
        if (handlerJumpInfo != null && handlerJumpInfo.getTargetPage() != -1)
        {
            int jumpPageId = handlerJumpInfo.getTargetPage();
            if (getActivityHost() != null && getCurrentScreenId() != jumpPageId)
            {
                // The target is reset to -1 before dispatch, so the next call takes the no-target
                // branch for this same object instead of jumping again.
                handlerJumpInfo.setTargetPage(-1);
                // Only a jump from the "stock_assistant" source with a stock code and market id
                // different from "" builds a page request; for any other source the target is
                // cleared and nothing is dispatched.
                if (("stock_assistant".equals(handlerJumpInfo.getSource())) && !"".equals(handlerJumpInfo.getStockCode()) && !"".equals(handlerJumpInfo.getMarketId()))
                {
                    RequestPacket stockJumpReqObj = new RequestPacket(1, jumpPageId, (byte) 1);
                    StockInfo stockInfo = new StockInfo(null, handlerJumpInfo.getStockCode(), handlerJumpInfo.getMarketId());
                    RequestParam2 stockJumpParm = new RequestParam2(1, stockInfo);
                    stockJumpParm.init();
                    stockJumpReqObj.addParam(stockJumpParm);
                    registerListener(stockJumpReqObj);
                }
            }
            else
            {
                // With no host, or when already on the target page, the fixed message is sent and
                // the target page is kept, so the jump is tried again later.
                registerListener(new RequestMessage(1, 2790));
            }
            return;
        }
        if (handlerJumpInfo != null && handlerJumpInfo.getTargetPage() == -1)
        {
            // When jumping is enabled, the jump info is kept only if the current page and frame
            // already match; in every other case it is cleared below.
            if (handlerJumpInfo.isJumpEnabled()) {
                // jumpFlag为true时 需判定当前页面是否已是目标页面
                int currentPageId = -1;
                // Without a host the current page id stays -1, which then has to appear in
                // targetPageIds to count as a match.
                if (getActivityHost() != null) {
                    currentPageId = getCurrentScreenId();
                }
                if (handlerJumpInfo.getTargetPageIds() != null) {
                    int[] targetPageIds = handlerJumpInfo.getTargetPageIds();
                    // binarySearch needs a sorted array, so the ids are sorted in place first. For
                    // example, {5,3} becomes {3,5}, and current page 5 gives index 1, which counts
                    // as found.
                    Arrays.sort(targetPageIds);
                    int result = Arrays.binarySearch(targetPageIds, currentPageId);
                    // pageId 存在于targetPageIds
                    if (result >= 0) {
                        // 存在同一个pageId 但是不同frame的情况
                        PageFrame currentPage = getActivityHost().getCurrentPage();
                        String currentFramePName = null;
                        if (currentPage != null) {
                            currentFramePName = currentPage.getFrameName();
                        }
                        // 只有两者页面、frame完全一致时才要跳过本次跳转
                        if (handlerJumpInfo.getStockCode() != null && handlerJumpInfo.getStockCode().equals(currentFramePName)) {
                            // 页面存在、frame存在 则无需跳转 不需要后续操作
                            return;
                        }
                    }
                }
                // Any mismatch, a missing id list or a missing frame name ends here, so the
                // receiver's jump info is consumed.
                JumpFromOtherAppReceiver.jumpInfo = null;
            }else{
                // 不需要跳转页面
                JumpFromOtherAppReceiver.jumpInfo = null;
            }
        }
        else
        {
            // Covers a null receiver jump as well; clearing null again is harmless.
            JumpFromOtherAppReceiver.jumpInfo = null;
        }
    }

    public static IQSCommunicationService getQsService()
    {
        return qsService;
    }

    public static PageFrame getCurrentPage ()
    {
        if (activityHost != null)
        {
            return activityHost.getCurrentPage();
        }
        return null;
    }

    public static boolean isDoubleAuthentication()
    {
        // The fallback 10000 is used when there is no store or no stored key, so only an
        // explicitly stored 0 turns double authentication on.
        int doubleAuthentication = 10000;
        if (settingsStore != null)
        {
            doubleAuthentication = settingsStore.getInt("double_authentication", doubleAuthentication);
        }
        return doubleAuthentication == 0;
    }

    public static boolean isHideChargeIndex()
    {
        // Defaults to ON, so the index stays hidden unless a different value was stored.
        int hideChargeIndex = ConfigStore.ON;
        if (settingsStore != null)
        {
            hideChargeIndex = settingsStore.getInt("hide_charge_index", hideChargeIndex);
        }
        return hideChargeIndex == ConfigStore.ON;
    }

    public static boolean isGmTradeSupported ()
    {
        // With no store or no key the default 0 applies and the feature reads as off; any non-zero
        // stored value turns it on.
        int gmtradeSupport = 0;
        if (settingsStore != null)
        {
            gmtradeSupport = settingsStore.getInt("is_gmtrade_support", gmtradeSupport);
        }
        return gmtradeSupport != 0;
    }

    public static boolean isInMainPage()
    {
        // True only when the host activity is a Hexin with state flag 2 or 4; any exception from
        // those calls is printed and the result stays false.
        boolean result = false;
        try {
            if (activityHost != null && activityHost.getActivity() != null) {
                Activity activity = activityHost.getActivity();
                if (activity instanceof Hexin) {
                    result = ((Hexin)activity).hasStateFlag(2) 
                            || ((Hexin)activity).hasStateFlag(4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isSpecialPage()
    {
        // With no current page the id is -1, which matches neither of these two page ids.
        int curPage = getCurrentScreenId();
        return (curPage == 3406 || curPage == 3425);
    }

    public static String getAppVersionName()
    {
        // Builds the fixed prefix followed by the package's version name, with a leading "v" or
        // "V" stripped; for example versionName "v3.2" gives "G037.08.55.1.32.3.2".
        PackageManager pm = HexinApplication.getInstance().getPackageManager();
        String appVersionName;
        try {
            String versionName = pm.getPackageInfo(
                    HexinApplication.getInstance().getPackageName(), 0).versionName;
            // 版本名以 v 开头时去掉前缀
            appVersionName = "G037.08.55.1.32." + (versionName != null && versionName.length() > 0
                    && versionName.substring(0, 1).toLowerCase().equals("v") ? versionName.substring(1) : versionName);
        } catch (Exception e) {
            e.printStackTrace();
            // When the package lookup fails, the prefix alone is returned, with no trailing dot.
            appVersionName = "G037.08.55.1.32";
        }
        return appVersionName;
    }

    /**
     * Returns 0 without a manager, so addSelfStock's limit check never blocks before init.
     */
    private static int getSelfStockCount()
    {
        if (selfStockManager == null)
        {
            return 0;
        }
        return selfStockManager.getSelfStocks().size();
    }

    public static int getDbValue(int index, String key)
    {
        // Returns 0 when init has not set a database provider, the same as a stored value of 0.
        if (dbProvider != null)
        {
            return dbProvider.queryNewsState(index, key);
        }
        return 0;
    }

    public static Bitmap getMarketFlagBitmap (String[][] data)
    {
        // Uses the same 0/1/2 flags as getMarketBitmap; getCurveType's -1 matches no case, so the
        // bitmap is null.
        int curveType = getCurveType(data);
        Bitmap bmp = null;
        switch (curveType) {
        case 0:
            bmp = ResourceUtils.getBitmap(HexinApplication.getInstance(), -2,
                    R.drawable.hk);
            break;
        case 1:
            bmp = ResourceUtils.getBitmap(HexinApplication.getInstance(), -2,
                    R.drawable.us);
            break;
        case 2:
            bmp = ResourceUtils.getBitmap(HexinApplication.getInstance(), -2,
                    R.drawable.rzrq);
            break;
        }
        return bmp;
    }

    public static BaseRequestHandler sendRequest (int pageType, int serviceId,
            int targetMethod, String url, RequestCallback callback, boolean flag)
    {
        // The short form fixes isMain false, isGet false and isCache true.
        return sendRequest(pageType, serviceId, targetMethod, url, callback, flag, 
                false, false, true);
    }

    public static BaseRequestHandler sendRequest (int pageType, int serviceId,
            int targetMethod, String url, RequestCallback callback, boolean flag,
            boolean isMain, boolean isGet, boolean isCache)
    {
        BaseRequestHandler requestHandler = new DefaultRequestHandler(pageType,
                serviceId, flag, targetMethod, url, isMain, isGet,isCache);
        // The callback is attached before request() starts, so a reply that arrives during the
        // call still finds it. The handler is returned so the caller can keep a reference to it.
        requestHandler.setCallback(callback);
        requestHandler.request();
        return requestHandler;
    }

    public static String buildStockList(int maxCount, boolean needEncode,
            String encoder)
    {
        // Row 0 holds codes and row 1 market ids; fewer than two rows, or no manager, leaves the
        // result null.
        String[][] stockList = getSelfStockList();
        String result = null;
        StringBuffer code = new StringBuffer();
        StringBuffer market = new StringBuffer();
        if (stockList != null && stockList.length > 1)
        {
            // Market ids are added only when row 1 has at least one entry that is not empty;
            // otherwise the result is the code list alone.
            boolean hasMarket = stockList[1] != null && stockList[1].length > 0
                    && !HexinUtils.isAllEmpty(stockList[1]);
            // A maxCount of 0 or less, or one larger than the list, means the whole list. For
            // example, 3 codes with maxCount 10 uses all 3, while maxCount 2 uses the first 2.
            if (stockList[0].length < maxCount || maxCount <= 0)
            {
                maxCount = stockList[0].length;
            }
            int startIndex;
            // maxCount can only be below 1 here when the code row is empty; then the loop is
            // skipped and the result is an empty string.
            if (maxCount < 1)
            {
                startIndex = 1;
            }
            else
            {
                code.append(stockList[0][0]);
                if (hasMarket)
                {
                    if (HexinUtils.isValidValue(stockList[1][0]))
                    {
                        market.append(stockList[1][0]);
                    }
                    else
                    {
                        // Keeps the first market slot present but empty, so later "|" separators
                        // line up with code positions.
                        market.append("");
                    }
                }
                startIndex = 1;
            }

            // Each further code gets a "|" separator. An invalid market still appends a bare "|",
            // so codes and markets stay aligned by position.
            for (int i = startIndex; i < maxCount; ++i)
            {
                code.append("|" + stockList[0][i]);
                if (hasMarket && HexinUtils.isValidValue(stockList[1][i]))
                {
                    market.append("|" + stockList[1][i]);
                }
                else if (hasMarket)
                {
                    market.append("|");
                }
            }
            // Codes and markets are joined by a comma: codes {A,B,C} with markets {17,33,17} and
            // maxCount 0 give "A|B|C,17|33|17".
            if (hasMarket && market.length() > 0)
            {
                code.append(",").append(market);
            }
            if (needEncode)
            {
                try
                {
                    // Encodes with the caller's charset name; an unsupported name is printed and
                    // the unencoded text is returned instead.
                    result = URLEncoder.encode(code.toString(), encoder);
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    result = code.toString();
                }
            }
            else
            {
                result = code.toString();
            }
        }
        return result;
    }

    public static String encryptText(String text, String ds)
    {
        // Returns the name cache's entry for this code in market ds; empty or null text, or no
        // cache, gives null.
        if (text != null && !"".equals(text) && cacheManager != null)
        {
            return cacheManager.getNameInMarket(text, ds);
        }
        return null;
    }

    public static HashMap<String, String> buildRequestParams(Context context)
    {
        // Needs init to have set userSession, since its version name is read without a null check.
        ConfigReader helper = new ConfigReader(context);
        HashMap<String, String> temp = new HashMap<String, String>();
        // The model goes into both "model" and "deviceid", and "for" comes from ConfigReader for
        // this context.
        temp.put("platform", "gPhone");
        temp.put("appver", userSession.getVersionName());
        temp.put("innerver", "G037.08.55");
        temp.put("postscanid", "96");
        temp.put("sdknum", Build.VERSION.RELEASE);
        temp.put("model", Build.MODEL);
        temp.put("for", helper.getValue("for"));
        temp.put("deviceid", Build.MODEL);
        if (getUserInfo() != null)
        {
            try
            {
                // userid is put before the name is decoded, so a decoding failure keeps the id and
                // drops only the name.
                temp.put("userid", getUserInfo().getUserId());
                // The stored user name is URL-decoded as GBK text before it is placed in the map.
                temp.put("username", URLDecoder.decode(getUserInfo().getUserName(), "GBK"));
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        if (communicationService != null)
        {
            // serverAddr is present only while the communication service exists.
            temp.put("serverAddr", communicationService.getServerAddress());
        }
        return temp;
    }

    /**
     * Drops the collaborators from init, except dataProvider, settingsStore and stockDataHolder,
     * and also drops the activity host. Until init runs again, most getters return null or
     * defaults.
     */
    public static void reset()
    {
        configHelper = null;
        pageManager = null;
        activityHost = null;
        pageJumpListener = null;
        userSession = null;
        functionHandler = null;
        dbProvider = null;
        selfStockManager = null;
        if (cacheManager != null)
        {
            // The name cache is emptied before its reference is dropped, so holders of the old
            // instance also see it empty.
            cacheManager.clear();
        }
        cacheManager = null;
    }

    /**
     * This and the sendCommand overloads below forward to the communication service and quietly do
     * nothing when it is not running.
     */
    public static void sendCommandInt(int pageType)
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        if (communicationService != null)
        {
            communicationService.sendPageRequest(pageType);
        }
    }

    public static void sendCommand(int pageHash, int packetType) {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        if (communicationService != null)
        {
            communicationService.send(pageHash, packetType);
        }
    }

    public static void sendCommand(int pageType, int serviceId,
            int targetMethod) {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        if (communicationService != null)
        {
            communicationService.send(pageType, serviceId, targetMethod);
        }
    }
    public static void sendCommand(int scId, int srcPageHash, int targetPageHash, int packetType, String body)
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        if (communicationService != null)
        {
            // Both trailing flags are passed as false.
            communicationService.send(scId, srcPageHash, targetPageHash, packetType, body, false, false);
        }
    }

    public static void sendCommand(int contextHash, int srcPageHash, int targetPageHash, int packetType, String body,
            boolean isAmongstList)
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null)
        {
            communicationService.send(contextHash, srcPageHash, targetPageHash, packetType, body, isAmongstList);
        }
    }

    public static void sendCommand(int contextHash, int srcPageHash, int targetPageHash, String body)
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null)
        {
            communicationService.send(contextHash, srcPageHash, targetPageHash, body);
        }
    }

    public static void sendCommand(int contextHash, int srcPageHash, int targetPageHash, String body, boolean boolHttpMethod, boolean isStarLevel)
    {
        // isStarLevel fills the needRequest slot of the next overload, and isAmongstList is fixed
        // to true.
        sendCommand(contextHash, srcPageHash, targetPageHash, body, boolHttpMethod, isStarLevel, true);
    }

    public static void sendCommand(int contextHash, int srcPageHash, int targetPageHash, String body, boolean boolHttpMethod,
            boolean needRequest, boolean isAmongstList)
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null)
        {
            // Uses the fixed packet type TYPE_REQUEST. The overload below takes that slot as
            // needReconnectPort instead.
            communicationService.send(contextHash, srcPageHash, targetPageHash, CommunicationService.TYPE_REQUEST, body, boolHttpMethod,
                    needRequest, isAmongstList);
        }
    }

    public static void sendCommand(int contextHash, int srcPageHash,
            int targetPageHash, String body, boolean boolHttpMethod,
            boolean needRequest, boolean isAmongstList, int needReconnectPort)
    {
        CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null)
        {
            // The int argument goes into the packet-type position of send, where the overload
            // above passes TYPE_REQUEST.
            communicationService.send(contextHash, srcPageHash, targetPageHash, needReconnectPort, body, boolHttpMethod,
                    needRequest, isAmongstList);
        }
    }

    public static void sendCommand(int contextHash, int srcPageHash, int targetPageHash, String body, boolean needConnect,
            boolean isIncludeSelfStock, boolean needUpdate, boolean needAutoRequest, RequestParam requestParam)
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        if (communicationService != null)
        {
            // Always sends as TYPE_REQUEST and passes the four flags and the parameter object
            // through in order.
            communicationService.send(contextHash, srcPageHash, targetPageHash,
                    CommunicationService.TYPE_REQUEST, body, needConnect, isIncludeSelfStock, needUpdate,
                    needAutoRequest, requestParam);
        }
    }

    public static void sendCommand(int contextHash, int srcPageHash,
            int targetPageHash, String reqBody, boolean boolHttpMethod,
            boolean needRequest, int[] fields, String[] stockList,
            int maxMarketCount)
    {
        // The target page's stock list, fields and market limit are registered with
        // StockSyncManager even when the service is absent. clearPageData later removes that
        // registration for the same index.
        StockSyncManager.getInstance().register(targetPageHash, stockList, fields, maxMarketCount);
        // Sent with isAmongstList true.
        sendCommand(contextHash, srcPageHash, targetPageHash, reqBody,
                boolHttpMethod, needRequest, true);
    }

    public static void sendCommand(int contextHash, int srcPageHash, int targetHash, byte[] binary, int start, int length, boolean boolHttpMethod, 
            boolean needRequest, boolean isStarLevel) {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        if (communicationService != null)
        {
            // Sends length bytes from binary starting at start; the offsets are passed on
            // unchecked.
            communicationService.send(contextHash, srcPageHash, targetHash, binary, start, length, boolHttpMethod, needRequest, isStarLevel);
        }
    }

    public static void sendCommand(int context, int srcPageId, int targetPageId, byte[] data, int start, int length,
            boolean isAmongstList, boolean needRequest, boolean isStarLevel, int port)
    {
        CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null)
        {
            // Binary form that also passes a port number to the service.
            communicationService.send(
                    context, srcPageId, targetPageId, 
                    data, start, length, isAmongstList, needRequest, isStarLevel, port);
        }
    }

    public static void insertRecord(int index, String code, long time)
    {
        if (dbProvider != null)
        {
            // Records the news item with the fixed state 2 and a true flag; nothing is written
            // without a database provider.
            dbProvider.recordNews(index, code, time, 2, true);
        }
    }

    public static void setStatusBarTint(Activity activity)
    {
        // Translucent status bars exist only from KitKat on, so older versions skip the tint
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = getWindowOf(activity);
            if (window == null)
            {
                return;
            }
            ViewGroup decor = (ViewGroup) window.getDecorView();

            if (decor == null)
            {
                return;
            }
            // With a translucent status bar, content draws under it, so a view of status-bar
            // height is added to fill that area.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int resourceId = HexinUtils.isVipTheme() ? R.drawable.titlebar_vip_bg_img
                    : R.drawable.titlebar_normal_bg_img;
            // Looking up by this id first means repeated calls reuse the existing view instead of
            // stacking new ones. The background is chosen only when the view is created, so a
            // later theme switch does not repaint it.
            TextView statusBarTintView = (TextView) decor.findViewById(R.id.status_textView);

            if (statusBarTintView == null)
            {
                statusBarTintView = new TextView(activity);
                LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        HexinUtils.getStatusBarHeight(activity));
                statusBarTintView.setBackgroundResource(ResourceUtils.getThemedResource(activity, resourceId));
                statusBarTintView.setId(R.id.status_textView);
                statusBarTintView.setLayoutParams(statusBarParams);

                decor.addView(statusBarTintView);
            }
        }
    }

    public static void showDialogMessage(Context context, int type,
            String title, String body, String fButton, String sButton,
            String tButton, String color)
    {
        // A null context skips the dialog silently.
        if (context != null)
        {
            MessageFactory factory = MessageFactory.getInstance(context);
            MessageSender.of(factory.create(context, type, title, body, fButton,
                    sButton, tButton, color), context).send();
        }
    }

    public static void showDialogMessageWithId(Context context, String title,
            String body, String fButton, String sButton)
    {

        if (context != null)
        {
            // Always uses MessageType.CODE. fButton goes into the second button slot, null goes
            // into the first and third, and sButton into the last slot, which showDialogMessage
            // fills with the color.
            int type = MessageType.CODE;
            MessageFactory factory = MessageFactory.getInstance(context);
            MessageSender.of(type, factory.create(context, type, title, body, null,
                    fButton, null, sButton), context).send();
        }
    }

    public static final void showFontSettingDialog(View v,
            final Context context)
    {
        // The layout is inflated with no parent, so the dialog supplies its sizing.
        FontSettingLayout layout = (FontSettingLayout) View.inflate(context,
                R.layout.page_font_setting, null);

        Dialog dialog = DialogFactory.createDialog(context, context.getResources().getString(R.string.font_setting_title), layout,
                context.getResources().getString(R.string.button_cancel), context.getResources().getString(R.string.button_ok));
        // The cancel_btn and ok_btn ids must exist in the dialog that DialogFactory builds,
        // otherwise findViewById returns null and setOnClickListener throws.
        View cancel = dialog.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new CancelListener(dialog));

        View ok = dialog.findViewById(R.id.ok_btn);
        // OK receives the layout as well as the dialog, so it can read the chosen font setting
        // before closing.
        ok.setOnClickListener(new OkListener(layout, dialog));

        dialog.show();
    }

    public static void disableSoftInput(EditText editText)
    {
        // API 10 and lower: a TYPE_NULL input type keeps the keyboard away.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            editText.setInputType(InputType.TYPE_NULL);
        }
        else
        {
            try
            {
                Class<EditText> cls = EditText.class;
                // setShowSoftInputOnFocus is public only from API 21, so it is looked up by
                // reflection. On versions where the lookup or call fails, the exception is printed
                // and the keyboard behaviour is left unchanged.
                Method setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    public static void setQsService(IQSCommunicationService iQsService)
    {
        qsService = iQsService;
    }

    public static void setActivityHost(AppInfo info)
    {
        activityHost = info;
    }

    /**
     * The callback is attached to the current frame only; with no host or page it is dropped, and
     * a later page does not inherit it.
     */
    public static void setPageCallback(PageCallback pageStock)
    {
        if (getActivityHost() != null)
        {
            PageFrame frame = getActivityHost().getCurrentPage();
            if (frame != null)
            {
                frame.setPageCallback(pageStock);
            }
        }
    }

    /**
     * Every RequestBase alias at the end of the class ends up here, passing the request on to
     * FrameTargetHelper.b unchanged.
     */
    public static void registerListener(RequestBase requestBase)
    {
        FrameTargetHelper.b(requestBase);
    }

    public static void saveStockRecord(final StockInfo stockInfo)
    {
        // Invalid stocks are ignored entirely. For valid ones, the cache is updated on this
        // thread, and StockRecordTask runs on the pool even when there is no cache.
        if (stockInfo != null && HexinUtils.isValidStock(stockInfo))
        {
            if (cacheManager != null)
            {
                cacheManager.cacheStock(stockInfo);
                cacheManager.addStock(stockInfo);
            }
            ThreadPool.getInstance().execute(new StockRecordTask(stockInfo));
        }
    }

    public static void dispatchPageState(StockList stockList)
    {
        if (userSession != null)
        {
            // The slot is chosen by pageType at call time; a pageType outside 0 to 2 drops the
            // list.
            switch (pageType)
            {
            case 0:
                userSession.setFirstStockList(stockList);
                break;
            case 1:
                userSession.setSecondStockList(stockList);
                break;
            case 2:
                userSession.setThirdStockList(stockList);
                break;
            }
        }
    }

    public static void registerCallback(AppCallback appCallback)
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        if (communicationService != null)
        {
            // Sets the callback on the service; registerAppCallback sets one on the application
            // object instead.
            communicationService.setAppCallback(appCallback);
        }
    }

    public static void sendTradeMessage(RequestMessage tradeMessage)
    {
        // The trade message is dropped when the service has no CbasSender.
        CbasSender tradeManager = CommunicationService.getInstance().getCbasSender();
        if (tradeManager != null)
        {
            tradeManager.send(tradeMessage);
        }
    }

    /**
     * Listeners added before init, or after reset, are lost because there is no manager to hold
     * them.
     */
    public static void addSelfStockListener(SelfStockListener selfStockListener)
    {
        if (selfStockManager != null)
        {
            selfStockManager.addListener(selfStockListener);
        }
    }

    public static void setNetworkListener(NetworkListener networkListener)
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null)
        {
            communicationService.setNetworkListener(networkListener);
        }
    }

    public static void init(CacheConfig cacheConfig, PageDataProvider pageManager, AppInfo activityHost,
            ConfigLoader configLoader, HandlerProvider handlerProvider, PageHelper pageHelper, 
            PageJumpListener pageChangeListener, AppSettings userSession, ExtraManager extraManager,
            FunctionHandler functionHandler, DatabaseService dbProvider, DataProvider dataProvider,
            SelfStockManager selfStockManager, ConfigStore settingsStore, StockNameCache cacheManager)
    {
        // Stores the collaborators that the other members read. configLoader, handlerProvider,
        // pageHelper and extraManager are accepted but not stored.
        configHelper = cacheConfig;
        RequestDispatcher.pageManager = pageManager;
        RequestDispatcher.activityHost = activityHost;
        pageJumpListener = pageChangeListener;
        RequestDispatcher.userSession = userSession;
        RequestDispatcher.functionHandler = functionHandler;
        RequestDispatcher.dbProvider = dbProvider;
        RequestDispatcher.dataProvider = dataProvider;
        // Each init builds a new MobileDataCache from cacheConfig, replacing the one returned by
        // getStockDataHolder.
        stockDataHolder = new MobileDataCache(cacheConfig);
        RequestDispatcher.selfStockManager = selfStockManager;
        RequestDispatcher.settingsStore = settingsStore;
        RequestDispatcher.cacheManager = cacheManager;
    }

    public static void onServiceAttached(CommunicationService service)
    {

    }

    public static void saveUserSid(String sid)
    {
        // An empty or null sid, or one that UserInfo.parseSid rejects, leaves both the session and
        // stored preferences untouched.
        if (sid != null && !"".equals(sid))
        {
            String userSid = UserInfo.parseSid(sid);
            if (userSid != null)
            {
                Logger.debug("MiddlewareProxy", "MiddlewareProxy_saveUserSidToLocal");
                if (userSession != null)
                {
                    userSession.setUserSid(userSid);
                }

                com.evtanix.plat.android.CommunicationService communicationService =
                        CommunicationService.getInstance();
                if (communicationService != null)
                {
                    // Stored under the same file and key that getUserSid reads, using the service
                    // as the Context.
                    SharedPrefHelper.putString(communicationService,
                            "sp_user_sid", "sp_key_user_sid", userSid);
                }
            }
        }
    }

    public static void addSelfStockItem(String code, String name, String marketId)
    {
        if (selfStockManager != null)
        {
            // Without a manager the stock is not added, and no error is given.
            selfStockManager.addSelfStock(code, name, marketId);
        }
    }

    public static void setUserValue(String key, boolean isUserDetail)
    {
        if (userSession != null)
        {
            userSession.setValue(key, isUserDetail);
        }
    }

    public static void setLoginMode(boolean isLoginMode)
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        if (communicationService != null)
        {
            communicationService.setLoginMode(isLoginMode);
        }
    }

    public static void setConnectionState(boolean isReconnect, int threadId, boolean isRequest)
    {
        CommunicationService commService = CommunicationService.getInstance();
        if (commService != null) {
            commService.setConnectionState(isReconnect, threadId, isRequest);
        }
    }

    public static void addSelfStockBatch(String[] codes, String[] markets,
            String[] names)
    {
        if (selfStockManager != null)
        {
            // replaceSelfStocks takes names before markets, so the two arrays are passed in the
            // reverse of this method's parameter order.
            selfStockManager.replaceSelfStocks(codes, names, markets);
        }
    }

    public static boolean removeSelfStock(int context, int srcPageId, String code, String marketId) {
        HexinApplication instance = HexinApplication.getInstance();
        // A null code goes straight to the failure path with the repeat-delete toast.
        if (code != null)
        {
            if (hasSelfStock(code, marketId))
            {
                if (userSession != null)
                {
                    // The pending name is cleared while code and market are recorded, so the reply
                    // to the removal request can tell which stock it concerns.
                    userSession.setPendingStockName("");
                    userSession.setPendingStockCode(code);
                    userSession.setPendingStockMarket(marketId);
                }
                // srcPageId is passed in the target slot and -1 in the source slot. For code
                // "600000" and market "17", the body is
                // "reqctrl=1402\nstockcode=600000\nmarketcode=17".
                RequestDispatcher.sendCommand(context, -1,
                        srcPageId, 
                        "reqctrl=1402\nstockcode=" + code + "\nmarketcode=" + marketId, 
                        true, false);
                // True means the request was sent, not that the stock is already removed.
                return true;
            }
        }
        // The pending fields are cleared so an older request's reply is not matched to this failed
        // attempt; the toast shows for 2000 ms.
        if (userSession != null)
        {
            userSession.setPendingStockName("");
            userSession.setPendingStockCode("");
            userSession.setPendingStockMarket("");
        }
        CustomToast.makeText(instance, instance.getResources().getString(R.string.tip_del_selfstock_repeat), 2000,
                0).show();
        return false;
    }

    public static boolean addSelfStock(int context, int srcPageId, String code, String name, String marketId)
    {
        // The 600-stock limit is checked before the duplicate check. At the limit the pending
        // fields are left as they were, and only the limit toast is shown.
        int maxSelfStockNum = 600;
        HexinApplication instance = HexinApplication.getInstance();
        if (code != null)
        {
            if (getSelfStockCount() >= maxSelfStockNum)
            {
                CustomToast.makeText(instance,
                        instance.getResources().getString(R.string.selfcode_reach_max), 2000,
                        0).show();
                return false;
            }
            else if (!hasSelfStock(code, marketId))
            {
                if (userSession != null)
                {
                    userSession.setPendingStockName(name);
                    userSession.setPendingStockCode(code);
                    userSession.setPendingStockMarket(marketId);
                }
                // Same layout as the removal request but with reqctrl=1401; the pending name is
                // the caller's name, not an empty one.
                RequestDispatcher.sendCommand(context, -1, 
                        srcPageId, 
                        "reqctrl=1401\nstockcode=" + code + "\nmarketcode=" + marketId, 
                        true, false);
                return true;
            }
        }
        // Reached for a null code or a stock already in the list; both show the repeat-add toast.
        if (userSession != null)
        {
            userSession.setPendingStockName("");
            userSession.setPendingStockCode("");
            userSession.setPendingStockMarket("");
        }
        CustomToast.makeText(instance, instance.getResources().getString(R.string.tip_add_selfstock_repeat), 2000,
                0).show();
        return false;
    }

    public static int getCurveType(String[][] data) {
        // Needs at least 11 rows. Row 9's first cell holds a market id and row 10's first cell a
        // type value; when these rows are non-null they must have at least one cell.
        if (data == null || data.length < 11)
        {
            return -1;
        }
        String[] row = data[9];
        String[] uType = data[10];
        if (row != null)
        {
            String marketId = row[0];
            // The "--" placeholder counts as no market, so the type row decides. For example,
            // data[9][0]="169" gives 1, and data[9][0]="--" with data[10][0]="1" gives 2.
            if (marketId != null && !marketId.equals("--"))
            {
                if (isMarketType(marketId))
                {
                    // Market ids accepted by isMarketType are checked first and give 1; ids
                    // accepted by isTradeMarket give 0.
                    return 1;
                }
                else if (isTradeMarket(marketId))
                {
                    return 0;
                }
            }
        }
        if (uType != null)
        {
            String uTypeValue = uType[0];
            if (HexinUtils.isNumeric(uTypeValue))
            {
                try
                {
                    // A parse failure is logged and falls through to -1.
                    int temp = Integer.parseInt(uTypeValue.trim());
                    temp &= ~0;
                    if (temp == 1)
                    {
                        return 2;
                    }
                }
                catch (Exception e)
                {
                    Logger.error("AM_CURVE", "setDataToComponent():" + e.getMessage());
                }
            }
        }
        return -1;
    }

    public static Window getWindowOf(Activity activity)
    {
        // A null activity gives a null window, which setStatusBarTint treats as nothing to do.
        return activity == null ? null : activity.getWindow();
    }

    public static FrameView getDataItem(int pageId, int itemId)
    {
        if (dataProvider != null)
        {
            // Returns null before init or after a page id or item id the provider does not know.
            return dataProvider.getView(pageId, itemId);
        }
        return null;
    }

    public static String getStockName(StockInfo stockInfo)
    {
        if (cacheManager != null)
        {
            // stockInfo must be non-null when a cache exists, because its fields are read
            // directly.
            return cacheManager.getNameInMarket(stockInfo.stockCode, stockInfo.marketCode);
        }
        return null;
    }

    public static String decodeText(String name)
    {
        if (cacheManager != null)
        {
            // Returns the name cache's entry for the given text; null without a cache.
            return cacheManager.getName(name);
        }
        return null;
    }

    public static void reconnect()
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        if (communicationService != null)
        {
            communicationService.reconnect();
        }
    }

    public static void clearPageData(int index)
    {
        // Removes the registrations made by the fields overload of sendCommand and by
        // registerWithId for the same index.
        StockSyncManager.getInstance().unregister(index);
        InstanceRegistry.remove(index);
    }

    public static void sendTradeRequest(int srcPageId, int targetPageId, int type)
    {
        // Like sendTradeMessage, the request is dropped when the service has no CbasSender.
        CbasSender tradeManager = CommunicationService.getInstance().getCbasSender();
        if (tradeManager != null)
        {
            tradeManager.sendTradeRequest(srcPageId, targetPageId, type);
        }
    }

    public static void sendDirect(int contextHash, int srcPageHash, int targetPageHash,
            String body)
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        if (communicationService != null)
        {
            // Forwards through the service's sendDirect path rather than send.
            communicationService.sendDirect(contextHash, srcPageHash, targetPageHash, body);
        }
    }
    public static void sendDirect(int context, int srcPageId, int targetPageId,
            byte[] binary, int start, int length, boolean boolHttpMethod,
            boolean needRequest, boolean isStarLevel, int needReconnectPort)
    {
        CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null)
        {
            communicationService.sendDirect(context, srcPageId, targetPageId,
                    binary, start, length, boolHttpMethod, needRequest, isStarLevel, needReconnectPort);
        }
    }

    public static void resetLoginRecord(Context context)
    {
        // The service state is reset before the login time is set to -2 in the
        // "_sp_login_record_state" preferences.
        resetServiceState();
        SharedPrefHelper.putLong(context,
                "_sp_login_record_state", "login_show_time", -2L);
    }

    public static void registerAppCallback(AppCallback appCallback)
    {
        // Needs the host to have a live activity; the application is cast to HexinApplication.
        if (activityHost != null)
        {
            HexinApplication application = (HexinApplication) activityHost.getActivity()
                    .getApplication();
            if (application != null)
            {
                application.setAppCallback(appCallback);
            }
        }
    }

    public static void removeSelfStockListener(SelfStockListener selfStockListener)
    {
        if (selfStockManager != null)
        {
            selfStockManager.removeListener(selfStockListener);
        }
    }

    public static boolean hasSelfStock(String code, String marketId)
    {
        if (selfStockManager != null)
        {
            // Without a manager every stock reads as absent, so addSelfStock would send an add
            // request and removeSelfStock would refuse.
            return selfStockManager.containsSelfStock(code, marketId);
        }
        return false;
    }

    public static Cursor queryRecord(int index)
    {
        if (dbProvider != null)
        {
            // Returns a cursor from the database provider, or null before init; the caller owns
            // the cursor.
            return dbProvider.queryAllSearchStockList(index);
        }
        return null;
    }

    public static String getStockValue(String code)
    {
        String result = null;
        if (userSession != null && userSession.getStockValues() != null)
        {
            result = userSession.getStockValues().get(code);
        }
        if ((result == null || "--".equals(result)) && cacheManager != null)
        {
            return cacheManager.getMarket(code);
        }
        return result;
    }

    public static void disconnect()
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        if (communicationService != null)
        {
            communicationService.disconnect();
        }
    }

    public static void sendCbas(int srcPageId, int targetPageId)
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null)
        {
            CbasSender manager = communicationService.getCbasSender();
            if (manager != null)
            {
                // Sends CBAS code 15 for this page pair; nothing is sent without the service or
                // its sender.
                manager.sendCbas(15, srcPageId, targetPageId);
            }
        }
    }

    public static void sendDelayed(int srcPageId, int targetPageId, int packetType, String body)
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null)
        {
            // Forwards to the service's delayed send; dropped when the service is absent.
            communicationService.sendDelayed(srcPageId, targetPageId, packetType, body);
        }
    }
    public static void removeSelfStockItem(StockInfo stockInfo)
    {
        if (dbProvider != null)
        {
            // Passes the stock to the database provider's recordSearchLog; nothing happens without
            // a provider.
            dbProvider.recordSearchLog(stockInfo);
        }
    }

    public static void removeSelfStockByKey(String key, String value)
    {
        if (selfStockManager != null)
        {
            // Removes the entries matching key and value through the self-stock manager.
            selfStockManager.removeSelfStock(key, value);
        }
    }

    public static boolean isXiaomiPushEnabled(Context context)
    {
        // On only when the string resource is exactly "1"; a null context reads as off.
        return context != null
                && TextUtils.equals("1", context.getResources().getString(R.string.is_use_xiaomipush));
    }

    public static Cursor queryRecordAlt(int index)
    {
        if (dbProvider != null)
        {
            // Same query as queryRecord, returning all search stock rows for the index.
            return dbProvider.queryAllSearchStockList(index);
        }
        return null;
    }

    public static StockInfo getStockFromCache(StockInfo stockInfo)
    {
        // The lookup is skipped, and null returned, for null or invalid stocks.
        if (stockInfo != null && stockInfo.isValid() && cacheManager != null)
        {
            return cacheManager.findStock(stockInfo);
        }
        return null;
    }

    public static void pauseService()
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        if (communicationService != null)
        {
            // Pauses the service when it is running; otherwise nothing happens.
            communicationService.pause();
        }
    }

    public static void sendTradeCode23(int srcPageId, int targetPageId)
    {
        CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null)
        {
            CbasSender manager = communicationService.getCbasSender();
            if (manager != null)
            {
                // Sends CBAS code 23; notifyLoginState and switchTab both end here.
                manager.sendCbas(23, srcPageId, targetPageId);
            }
        }
    }

    public static void request(int contextHash, int srcPageHash,
            int targetPageHash, String body)
    {
        // Passes false for the HTTP flag and for needRequest, which through the overloads reaches
        // send with TYPE_REQUEST and isAmongstList true.
        sendCommand(contextHash, srcPageHash, targetPageHash, body, false, false);
    }

    public static final void showFontDialog(final Context context)
    {
        // The statistic is sent before the dialog is built, so it is recorded even if building the
        // dialog fails.
        sendStatistic("zitizuofang");
        // Inflating with a null root means the root element's layout parameters are not applied;
        // the dialog sizes the view.
        FontSettingLayout layout = (FontSettingLayout) LayoutInflater.from(context)
                .inflate(R.layout.page_font_setting, null);

        Dialog dialog = DialogFactory.createDialog(context,
                context.getResources().getString(R.string.font_setting_title),
                layout, context.getResources().getString(R.string.button_cancel),
                context.getResources().getString(R.string.button_ok));
        View cancel = dialog.findViewById(R.id.cancel_btn);
        // The same dialog as showFontSettingDialog, but wired to the Alt listener classes.
        cancel.setOnClickListener(new CancelListenerAlt(dialog));

        View ok = dialog.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new OkListenerAlt(layout, dialog));

        dialog.show();
    }

    public static boolean isTradeMarket(String marketId)
    {
        boolean flag = false;
        // The id is trimmed before the numeric check and the parse; it is accepted only when it
        // equals one of the eight listed values.
        if (marketId != null && !"".equals(marketId) && HexinUtils.isNumeric(marketId.trim()))
        {
            try
            {
                int market = Integer.parseInt(marketId.trim());
                if (market == 176 || market == 73 || market == 177 || market == 179 ||
                        market == 180 || market == 181 || market == 182 || market == 178)
                {
                    flag = true;
                }
            }
            catch (Exception e)
            {
                // do nth
            }
        }
        return flag;
    }

    public static int getColor(int value)
    {
        // For example, getColor(0) returns the first table entry, while getColor(16) and
        // getColor(-1) return 0.
        if (value >= 0 && value < colorTable.length)
        {
            return colorTable[value];
        }
        return 0;
    }

    public static void releaseService()
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        if (communicationService != null)
        {
            // Releases the service when it is running; otherwise nothing happens.
            communicationService.release();
        }
    }

    public static void initUmsPush(final Context context)
    {
        // The prefix URL is set before init, so init already sees it.
        UmsPush.setPrefixUrl(context, context.getResources().getString(R.string.ums_prefix_url));
        UmsPush.init(context);
        if (Logger.isDebug())
        {
            UmsPush.setDebugMode(true);
        }
        // Events are sent in real time. The user is bound by id, or by an empty string when no
        // user exists yet.
        UmsPush.setSendPolicy(context, PushType.REALTIME);
        UmsPush.bindUser(context, getUserInfo() == null ? "" : getUserInfo().getUserId());
    }

    public static boolean isValidStock(String key)
    {
        // Null or empty keys are false without any lookup; otherwise the value found by
        // getStockValue decides.
        return key != null && !"".equals(key) ? StockCodeUtils.isMatchedStockType(getStockValue(key)) : false;
    }

    public static String getUserSid()
    {
        String userSid = null;
        if (userSession != null)
        {
            userSid = userSession.getUserSid();
        }
        // When the session has no sid, it is read from the preferences that saveUserSid writes. A
        // value found there is copied into the session, so later calls skip the preferences.
        if (userSid == null)
        {
            com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                    .getInstance();
            if (communicationService != null)
            {
                userSid = SharedPrefHelper.getString(communicationService,
                        "sp_user_sid", "sp_key_user_sid");
                if (userSid != null && userSession != null)
                {
                    userSession.setUserSid(userSid);
                }
            }
        }
        return userSid;
    }

    public static String getUnitName (int unit)
    {
        // Returns the suffix from unitNames, or null for a code that is not listed.
        return unitNames.get(unit);
    }

    public static boolean checkVersionChanged (Context context)
    {
        boolean hasChanged = false;
        // With nothing stored yet, savedVersionName is null, which differs from any current name,
        // so the first run reports a change.
        String savedVersionName = SharedPrefHelper.getString(context,
                "_sp_version_info", "sp_app_version_name");
        String currentVersionName = getAppVersionName();
        if (!TextUtils.equals(savedVersionName, currentVersionName))
        {
            // Storing the current name means true is returned only once per version change.
            SharedPrefHelper.putString(context,
                    "_sp_version_info",
                    "sp_app_version_name",
                    currentVersionName);
            hasChanged = true;
        }
        return hasChanged;
    }

    public static boolean isValidCode(String key)
    {
        // Same as isValidStock but checked against the code-type match.
        return key != null && !"".equals(key) ? StockCodeUtils.isMatchedCodeType(getStockValue(key)) : false;
    }

    public static void refreshStatus()
    {
        if (userSession != null)
        {
            // The refresh flag is cleared and the status flag enabled; both writes happen only
            // when a change is needed.
            if (userSession.isRefreshNeeded())
            {
                userSession.setRefreshNeeded(false);
            }
            if (!userSession.isStatusEnabled())
            {
                userSession.setStatusEnabled(true);
            }
        }
        if (activityHost != null)
        {
            // LoginInfoManager is refreshed for the host activity only while a host is bound.
            LoginInfoManager loginInfoManager = LoginInfoManager.getInstance(activityHost
                    .getActivity());
            loginInfoManager.refresh();
        }
    }

    public static void jumpToPage(int pageId)
    {
        if (pageJumpListener != null)
        {
            // Without a listener from init, the jump request is ignored.
            pageJumpListener.onPageJump(pageId);
        }
    }

    public static boolean isMarketType(String marketCode)
    {
        boolean flag = false;
        // The numeric check runs on the untrimmed code, while the parse trims; a value is accepted
        // only when it is one of the seven listed ids.
        if (marketCode != null && !"".equals(marketCode) && HexinUtils.isNumeric(marketCode))
        {
            try
            {
                int code = Integer.parseInt(marketCode.trim());
                switch (code)
                {
                case 169:
                case 170:
                case 171:
                case 185:
                case 186:
                case 188:
                case 189:
                    flag = true;
                    break;
                }
            }
            catch (Exception e)
            {
                // ignore
            }
        }
        return flag;
    }

    public static Cursor queryStock(String key)
    {
        if (dbProvider != null)
        {
            // Passes the key to the database provider's querySqlInHexin; null before init.
            return dbProvider.querySqlInHexin(key);
        }
        return null;
    }

    public static PageData getPage(int pageId)
    {
        if (pageManager != null)
        {
            // Returns null before init or for a page the provider does not know.
            return pageManager.getPage(pageId);
        }
        return null;
    }

    /** Where a shown web page registers to hear H5 results and the back key (Hexin). */
    public static Hexin getPageEventManager()
    {
        return getHexinInstance();
    }

    public static Hexin getHexinInstance()
    {
        AppInfo info = getActivityHost();
        // Null when there is no host, no activity, or the activity is not a Hexin.
        if (info != null && info.getActivity() != null && info.getActivity() instanceof Hexin)
        {
            return ((Hexin) info.getActivity());
        }
        return null;
    }

    public static String getConfigValue(String key)
    {
        if (configHelper != null)
        {
            // Returns null before init or after reset.
            return configHelper.getValue(key);
        }
        return null;
    }

    public static void clearDatabase()
    {
        if (dbProvider != null)
        {
            dbProvider.clearSearchLog();
        }
    }

    public static void setPageType(int type)
    {
        // Only later dispatchPageState and getPageState calls are affected; lists already stored
        // stay in their slots.
        pageType = type;
    }

    public static void setTabIndex(int index)
    {
        if (functionHandler != null)
        {
            // Hands the index to the function handler from init; with none set it is dropped.
            functionHandler.handle(index);
        }

    }

    public static void sendStatistic(String contentId)
    {
        CbasSender trademgr = RequestDispatcher.getTradeManager();

        if (trademgr != null)
        {
            // Sends the content id with a count of 1 and the sender's current time.
            trademgr.sendCbas(contentId, 1, CbasSender.currentTime());
        }
    }

    public static String[][] getSelfStockList()
    {
        if (selfStockManager != null)
        {
            // Returns the code and market rows that buildStockList reads.
            return selfStockManager.getSelfStockArrays();
        }
        return (String[][]) null;
    }

    public static Bitmap getMarketBitmap(int marketFlag)
    {
        Bitmap bmp = null;
        // 0, 1 and 2 are the flags getCurveType returns; any other value, including -1, gives
        // null.
        switch (marketFlag)
        {
        case 0:
            bmp = ResourceUtils.getBitmap(HexinApplication.getInstance() 
                    , -2, R.drawable.hk);
            break;
        case 1:
            bmp = ResourceUtils.getBitmap(HexinApplication.getInstance() 
                    , -2, R.drawable.us);
            break;
        case 2:
            bmp = ResourceUtils.getBitmap(HexinApplication.getInstance() 
                    , -2, R.drawable.rzrq);
            break;
        }
        return bmp;
    }

    public static Vector<SelfStockItem> getSelfStockItems()
    {
        if (selfStockManager == null)
        {
            // Unlike the other self-stock members, this creates a manager when none exists and
            // keeps it in the static field. Later listener and lookup calls then use that manager,
            // until reset or init replaces it.
            selfStockManager = new SelfStockManager();
        }
        return selfStockManager.getSelfStocks();
    }

    public static boolean isCloudIndex(String indexName)
    {
        // indexName must not be null, because equals is called on it first; the match is exact and
        // case-sensitive.
        return indexName.equals("BBD") || 
                indexName.equals("DDJL") || 
                indexName.equals("DDJE") || 
                indexName.equals("ZLMM") || 
                indexName.equals("DPQYB") || 
                indexName.equals("SQDB") || 
                "MACD_CLOUD".equals(indexName) || 
                "KDJ_CLOUD".equals(indexName) || 
                "WR_CLOUD".equals(indexName) || 
                "RSI_CLOUD".equals(indexName)||
                "FUNDFIGHT".equals(indexName)||
                "FUNDFIGHT".equals(indexName)||
                "DXB".equals(indexName);
    }

    public static SelfStockManager getSelfStockManager()
    {
        return selfStockManager;
    }

    public static boolean isIndexName(String indexName)
    {
        // Matches the display names of the indexes; indexName must be non-null.
        return indexName.equals("大盘分时BBD") || 
                indexName.equals("大单净量") || 
                indexName.equals("大单金额") || 
                indexName.equals("主力买卖") || 
                indexName.equals("大盘晴雨表") || 
                indexName.equals("神奇电波") || 
                indexName.equals("MACD云参数") || 
                indexName.equals("KDJ云参数") || 
                indexName.equals("WR云参数") || 
                indexName.equals("RSI云参数")||
                indexName.equals("资金博弈")||
                indexName.equals("横盘突破");
    }

    public static String getPlaceholder()
    {
        // The same "--" that getCurveType and getStockValue treat as a missing value.
        return "--";
    }

    public static boolean isSpecialStock(String myCode)
    {
        String mFilterCode = "7140,7006,7030,7135,7130,7031,7032,7136,7137,7138,7139,7134,7131,7132,7133";
        // An exact match against the comma-separated list, split on each call: "7006" matches,
        // while "700" and " 7006" do not.
        return myCode != null && Arrays.asList(mFilterCode.split(",")).contains(myCode);
    }

    public static void startTradeActivity (String loginActivityName) 
    {
        if (activityHost != null) {
            Context context = activityHost.getActivity();
            Intent intent = new Intent();
            String packageName = loginActivityName;
            // An empty name, or one equal to the default class, starts the default class with type
            // 0 and a channel from config. Any other class name starts with no extras.
            if (TextUtils.isEmpty(loginActivityName)
                    || TextUtils.equals(loginActivityName, "com.torvora.app.sjkh.MainActivity")) {
                packageName = "com.torvora.app.sjkh.MainActivity";
                intent.putExtra("type", 0);
                intent.putExtra("channel", new ConfigReader(getActivityHost().getActivity()).getValue("sdk_channelid"));
            }
            // Uses the host activity as the Context, and the class is resolved inside this app's
            // package.
            intent.setClassName(context, packageName);
            context.startActivity(intent);
        }
    }

    public static boolean isConnected ()
    {
        // False before init, when there is no cache config to ask.
        return configHelper != null ? configHelper.isConnected() : false;
    }

    public static String getAppInfoText()
    {
        StringBuffer buffer = new StringBuffer();
        CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null)
        {
            String serverName = communicationService.getServerInfo();
            // Carriage returns are removed so the server info text uses plain line breaks.
            serverName = serverName.replaceAll("\r", "");
            buffer.append(serverName);
        }
        if (userSession != null)
        {
            // Version lines come after the server info and before the service's debug text; a
            // missing part is left out.
            buffer.append("versionCode=")
                    .append(userSession.getVersionCode())
                    .append("\n")
                    .append("versionName=")
                    .append(userSession.getVersionName());
        }
        if (communicationService != null)
        {
            buffer.append(communicationService.getDebugInfo());
        }
        return buffer.toString();
    }

    public static boolean checkVersionSupported (String currentVersion)
    {
        boolean versionCompatible = true;
        // Compares the names as strings, ignoring case, not as numbers. For example, "10.0"
        // against an installed "9.0" compares below it, so it counts as supported. userSession
        // must be set by init.
        if (!TextUtils.isEmpty(currentVersion) && currentVersion.compareToIgnoreCase(
                getUserSession().getVersionName()) > 0)
        {
            CustomToast.makeText(HexinApplication.getInstance(), "当前版本暂不支持该功能", 2000, 3).show();
            versionCompatible = false;
        }
        return versionCompatible;
    }

    /**
     * The model is encoded, the other values are appended as they are. appver and serverAddr are
     * added only when their sources exist.
     */
    public static StringBuffer buildUrlParams()
    {
        StringBuffer params = new StringBuffer();
        params.append("platform=gPhone");
        // Uri.encode percent-encodes the model, so "Pixel 5" becomes "Pixel%205".
        params.append("&type=").append(Uri.encode(Build.MODEL));
        params.append("&sdkn=").append(Build.VERSION.RELEASE);
        params.append("&innerver=G037.08.55");
        if (userSession != null)
        {
            params.append("&appver=").append(userSession.getVersionName());
        }

        CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null)
        {
            params.append("&serverAddr=").append(communicationService.getServerAddress());
        }
        return params;
    }

    public static PageDataProvider getPageManager()
    {
        return pageManager;
    }

    public static StockList getPageState()
    {
        StockList result = null;
        if (userSession != null)
        {
            // Reads the same slot that dispatchPageState writes for the current pageType; other
            // values give null.
            switch (pageType)
            {
            case 0:
                result = userSession.getFirstStockList();
                break;
            case 1:
                result = userSession.getSecondStockList();
                break;
            case 2:
                result = userSession.getThirdStockList();
                break;
            }
        }
        return result;
    }

    public static void refreshPageState()
    {
        if (userSession != null)
        {
            // Copies the current slot into the saved slot; getPageStateAlt reads it and
            // clearPageState empties it.
            userSession.setSavedStockList(getPageState());
        }
    }

    public static StockList getPageStateAlt()
    {
        if (userSession != null)
        {
            // Null without a session, or when nothing has been saved.
            return userSession.getSavedStockList();
        }
        return null;
    }

    public static void clearPageState()
    {
        if (userSession != null)
        {
            // Only the saved copy is cleared; the three per-page slots keep their lists.
            userSession.setSavedStockList((StockList) null);
        }
    }


    public static AppCallback getAppCallback()
    {
        if (activityHost != null)
        {
            // Needs the host to have a live activity, as registerAppCallback does.
            HexinApplication application = (HexinApplication) 
                    activityHost.getActivity().getApplication();
            if (application != null)
            {
                return application.getAppCallback();
            }
        }
        return null;
    }

    public static UserInfo getUserInfo()
    {
        com.evtanix.plat.android.CommunicationService communicationService = CommunicationService
                .getInstance();
        // Null when the communication service is not running.
        return communicationService != null ? communicationService.getUserInfo() : null;
    }

    public static boolean isNotLoggedIn()
    {
        UserInfo userInfo = RequestDispatcher.getUserInfo();
        // A missing user and a temporary user both count as not logged in.
        return userInfo == null || userInfo.isTemporary();
    }

    public static void resetServiceState()
    {
        CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null)
        {
            // Resets the service's state when it is running; resetLoginRecord calls this first.
            communicationService.resetState();
        }
    }

    public static MobileDataCache getStockDataHolder()
    {
        // Null until init has run; each init replaces it.
        return stockDataHolder;
    }

    // ---- The names the callers use for the members above (MiddlewareProxy inherits them all). ----

    /**
     * Binds the Hexin activity as the activity host (it implements AppInfo), so UI actions reach its frame core.
     */
    public static void setHexin(Hexin hexin)
    {
        // Replaces any host set by init or setActivityHost.
        setActivityHost((AppInfo) hexin);
    }

    /** The Hexin activity is gone: UI actions are dropped until the next setHexin. */
    public static void destroy()
    {
        // Only the host is cleared; every other static set by init stays until reset.
        activityHost = null;
    }
    /**
     * This and each RequestBase method down to sendPageRequest forward the request unchanged to
     * registerListener; only the name differs.
     */
    public static void executeAction(RequestBase request)
    {
        registerListener(request);
    }
    public static void sendMessage(RequestBase request)
    {
        registerListener(request);
    }
    public static void sendRequestMessage(RequestBase request)
    {
        registerListener(request);
    }
    public static void executorAction(RequestBase request)
    {
        registerListener(request);
    }
    public static void executeRequest(RequestBase request)
    {
        registerListener(request);
    }
    public static void sendPacket(RequestBase request)
    {
        registerListener(request);
    }
    public static void dispatch(RequestBase request)
    {
        registerListener(request);
    }
    public static void send(RequestBase request)
    {
        registerListener(request);
    }
    public static void dispatchRequest(RequestBase request)
    {
        registerListener(request);
    }
    public static void sendRequest(RequestBase request)
    {
        registerListener(request);
    }
    public static void gotoPage(RequestBase request)
    {
        registerListener(request);
    }
    public static void postBackEvent(RequestBase request)
    {
        registerListener(request);
    }
    public static void dispatchEvent(RequestBase request)
    {
        registerListener(request);
    }
    public static void sendDialogRequest(RequestBase request)
    {
        registerListener(request);
    }
    public static void navigate(RequestBase request)
    {
        registerListener(request);
    }
    public static void sendBackEvent(RequestBase request)
    {
        registerListener(request);
    }
    public static void sendRequestPacket(RequestBase request)
    {
        registerListener(request);
    }
    public static void executeDialogRequest(RequestBase request)
    {
        registerListener(request);
    }
    public static void showDialog(RequestBase request)
    {
        registerListener(request);
    }
    public static void postEvent(RequestBase request)
    {
        registerListener(request);
    }
    public static void sendEvent(RequestBase request)
    {
        registerListener(request);
    }
    public static void executeBack(RequestBase request)
    {
        registerListener(request);
    }
    public static void dispatchBack(RequestBase request)
    {
        registerListener(request);
    }
    public static void execute(RequestBase request)
    {
        registerListener(request);
    }
    public static void dispatchAction(RequestBase request)
    {
        registerListener(request);
    }
    public static void sendActionPacket(RequestBase request)
    {
        registerListener(request);
    }
    public static void sendFlaggedMessage(RequestBase request)
    {
        registerListener(request);
    }
    public static void dispatchDialogRequest(RequestBase request)
    {
        registerListener(request);
    }
    public static void requestDialog(RequestBase request)
    {
        registerListener(request);
    }
    public static void postUpdateConfirm(RequestBase request)
    {
        registerListener(request);
    }
    public static void sendAction(RequestBase request)
    {
        registerListener(request);
    }
    public static void dispatchNavigation(RequestBase request)
    {
        registerListener(request);
    }
    /**
     * Java picks between this overload and dispatchPageState(StockList) by the argument's
     * compile-time type.
     */
    public static void dispatchPageState(RequestBase request)
    {
        registerListener(request);
    }
    public static void sendPageRequest(RequestBase request)
    {
        registerListener(request);
    }
    public static void sendRequest(int frameId, int pageId, int instanceId, String body)
    {
        // This and the six methods below pass the ids and body to request, so each sends as
        // TYPE_REQUEST with the same flags.
        request(frameId, pageId, instanceId, body);
    }
    public static void requestRefresh(int frameId, int pageId, int instanceId, String body)
    {
        request(frameId, pageId, instanceId, body);
    }
    public static void sendBufferedRequest(int frameId, int pageId, int instanceId, String body)
    {
        request(frameId, pageId, instanceId, body);
    }
    public static void sendRequestImmediately(int frameId, int pageId, int instanceId, String body)
    {
        request(frameId, pageId, instanceId, body);
    }
    public static void requestAlternate(int frameId, int pageId, int instanceId, String body)
    {
        request(frameId, pageId, instanceId, body);
    }
    public static void sendCommandNow(int frameId, int pageId, int instanceId, String body)
    {
        request(frameId, pageId, instanceId, body);
    }
    public static void addRealtimeCommand(int frameId, int pageId, int instanceId, String body)
    {
        request(frameId, pageId, instanceId, body);
    }
    public static void sendPageRequest(int frameId, int pageId, int instanceId, int packetType, String body)
    {
        // Keeps the caller's packet type by forwarding to the five-argument sendCommand.
        sendCommand(frameId, pageId, instanceId, packetType, body);
    }
    public static void sendFrameRequest(int frameId, int pageId, int instanceId, int packetType, String body)
    {
        sendCommand(frameId, pageId, instanceId, packetType, body);
    }
    public static void sendRequest(int frameId, int pageId, int instanceId, int packetType, String body)
    {
        sendCommand(frameId, pageId, instanceId, packetType, body);
    }
    public static void sendLogRequest(int frameId, int pageId, int instanceId, String body, boolean http,
            boolean needRequest, boolean amongst)
    {
        // Passes the three flags straight to the seven-argument sendCommand, which always uses
        // TYPE_REQUEST.
        sendCommand(frameId, pageId, instanceId, body, http, needRequest, amongst);
    }

    public static void sendBinaryRequest(int frameId, int pageId, int instanceId, byte[] data, int start, int length,
            boolean http, boolean needRequest, boolean starLevel)
    {
        // Forwards to the binary sendCommand overload without a port.
        sendCommand(frameId, pageId, instanceId, data, start, length, http, needRequest, starLevel);
    }
    /** Stops the pushed replies of a request. */
    public static void removeRequest(int frameId, int pageId, int instanceId)
    {
        // The three ids fill the pageType, serviceId and targetMethod slots of the service's send,
        // in that order.
        sendCommand(frameId, pageId, instanceId);
    }
    /** Stops the pushed replies of a request. */
    public static void removeRequestStruct(int frameId, int pageId, int instanceId)
    {
        sendCommand(frameId, pageId, instanceId);
    }
    /** Stops the pushed replies of a request. */
    public static void removeCommand(int frameId, int pageId, int instanceId)
    {
        sendCommand(frameId, pageId, instanceId);
    }
    public static void notifyLoginState(int srcPageId, int targetPageId)
    {
        // Sends CBAS code 23 for the page pair.
        sendTradeCode23(srcPageId, targetPageId);
    }
    public static void switchTab(int srcPageId, int targetPageId)
    {
        sendTradeCode23(srcPageId, targetPageId);
    }
    /** Adds a self stock by code and market (the name comes from the name cache). */
    /** The self-stock table's delete button (SelfcodeAddClickListener): removes the stock (reqctrl=1402). */
    public static boolean sendRequest(int context, int srcPageId, String code, String marketId)
    {
        // Returns true only when the removal request was sent; a null code or a stock not in the
        // list gives false and a toast.
        return removeSelfStock(context, srcPageId, code, marketId);
    }

    public static void registerWithId(DataReceiver receiver, int instanceId)
    {
        // The index registered here is the one clearPageData later removes.
        InstanceRegistry.register(receiver, instanceId);
    }

    public static boolean deleteSelfStock(int context, int srcPageId, String code, String marketId)
    {
        // Same behaviour as sendRequest with a code and market: the request is sent only when the
        // stock is present.
        return removeSelfStock(context, srcPageId, code, marketId);
    }

    public static boolean isSelfStock(String code, String marketId)
    {
        return hasSelfStock(code, marketId);
    }

    public static void saveStockInfo(StockInfo stockInfo)
    {
        // Validation and caching follow saveStockRecord.
        saveStockRecord(stockInfo);
    }

    public static String getStockName(String code, String marketId)
    {
        // Forwards to encryptText, so an empty code, or no cache, gives null.
        return encryptText(code, marketId);
    }

    public static void setFlag(String key, boolean value)
    {
        // Forwards to setUserValue; dropped without a session.
        setUserValue(key, value);
    }

    public static void setStockList(StockList stockList)
    {
        // Stored in the slot chosen by the current pageType.
        dispatchPageState(stockList);
    }

    public static void saveStockList(StockList stockList)
    {
        dispatchPageState(stockList);
    }

    public static void setCurveParams(CurveParams curveParams)
    {
        // Forwarded to whichever dispatchPageState overload matches CurveParams' compile-time
        // type.
        dispatchPageState(curveParams);
    }

    public static void resetStockList()
    {
        // Clears only the saved copy, the same as clearPageState.
        clearPageState();
    }

    public static void resetCurveParams()
    {
        clearPageState();
    }

    /** The stock list of the current page type as CurveParams (a copy when it was saved as a plain StockList). */
    public static CurveParams getCurveParams()
    {
        return CurveParams.of(getPageState());
    }

    public static AppInfo getAppInfo()
    {
        return activityHost;
    }

    public static AppInfo getWaitingDialog()
    {
        // These getters all return the same host object that getActivityHost returns.
        return activityHost;
    }

    public static AppInfo getUiManager()
    {
        return activityHost;
    }

    public static AppInfo getPageContainer()
    {
        return activityHost;
    }

    public static Hexin getActivity()
    {
        // Null unless the host activity is a Hexin.
        return getHexinInstance();
    }

    public static int getCurrentPageId()
    {
        // Same as getCurrentScreenId, so -1 means no page.
        return getCurrentScreenId();
    }

    public static UserInfo getAccountInfo()
    {
        return getUserInfo();
    }

    public static UserInfo getHqUserInfo()
    {
        return getUserInfo();
    }

    /** The user's permission text, or null without a user. */
    public static String getPermissionString()
    {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getPermissions();
    }

    public static AppSettings getAppSettings()
    {
        // These getters all return the session object from init; null before init or after reset.
        return userSession;
    }

    public static AppSettings getTradeConfig()
    {
        return userSession;
    }

    public static AppSettings getRuntimeDataManager()
    {
        return userSession;
    }

    public static AppSettings getLoginState()
    {
        return userSession;
    }

    public static AppSettings getTradeState()
    {
        return userSession;
    }

    public static ConfigStore getConfig()
    {
        // These getters all return the settings store from init.
        return settingsStore;
    }

    public static ConfigStore getConfigStore()
    {
        return settingsStore;
    }

    public static ConfigStore getFunctionConfig()
    {
        return settingsStore;
    }

    public static ConfigStore getFunctionManager()
    {
        return settingsStore;
    }

    public static CbasSender getCbasSender()
    {
        // Null when the communication service is not running.
        return getTradeManager();
    }

    public static MobileDataCache getMobileDataCache()
    {
        return stockDataHolder;
    }

    public static String getMobileHardware()
    {
        // Returns the same cached text as getDeviceInfo.
        return getDeviceInfo();
    }

    public static HashMap<String, String> getBaseParams(Context context)
    {
        // Needs the same precondition as buildRequestParams: userSession must be set by init.
        return buildRequestParams(context);
    }

    /** Like isGmTradeSupported: any non-zero stored value turns these on; with no store or key they are off. */
    private static boolean isSettingOn(String key)
    {
        return settingsStore != null && settingsStore.getInt(key, 0) != 0;
    }

    public static boolean isExtraFeatureEnabled()
    {
        // Off until a non-zero value is stored for this key.
        return isSettingOn("is_extra_feature_enabled");
    }

    public static boolean isTradeEnabled()
    {
        // Same rule for the trade key.
        return isSettingOn("is_trade_enabled");
    }

    /** True while the Hexin activity hosts the pages; Hexin then asks the web page's listener about keys. */
    public static boolean isWebPageActive()
    {
        // Only the host's type is checked; there is no separate tracking of which page is shown.
        return getHexinInstance() != null;
    }
}
