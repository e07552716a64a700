/*
 * Runs the tabbed main screen. It starts the session and frame manager, builds the tabs from a
 * config list, and puts each frame's view into the page content area as the frame manager reports
 * changes, using a rotation, a slide-out snapshot or no animation. Incoming intents are turned
 * into page or trade requests: deep links with the app scheme, push extras, and a pending jump to
 * another app. Dialogs are queued so they show only while no other dialog is up and the activity
 * is not paused or stopped. Web pages reach the app through one H5 listener and a registry of
 * named callbacks. Lifecycle callbacks write a number into activityState (2 restart, 3 start, 6
 * resume, 5 pause, 4 stop), and the stateFlags bits gate page restore, process exit and
 * orientation handling. Landscape viewing is handed to a separate activity whose result restores
 * the portrait page, and onDestroy tears everything down and schedules alarms for the
 * communication and upgrade services.
 */
package com.evtanix.plat.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageView;

import com.evtanix.android.component.FirstPageQS;
import com.evtanix.android.component.ad.HxBannerAdManager;
import com.evtanix.android.service.AppUpgradeService;
import com.evtanix.app.QuitWeiTuoReceiver;
import com.evtanix.optimize.AccountInfo2;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.ActivityState;
import com.evtanix.optimize.ActivityTracker;
import com.evtanix.optimize.AppContextHolder;
import com.evtanix.optimize.AppInfo;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.CbasSender;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.CurveMessageCenter;
import com.evtanix.optimize.CustomToast;
import com.evtanix.optimize.DefaultSession;
import com.evtanix.optimize.DensityUtil;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.DialogFrame;
import com.evtanix.optimize.DrawableLookup;
import com.evtanix.optimize.FrameHost;
import com.evtanix.optimize.FrameIdMapper;
import com.evtanix.optimize.FrameListener;
import com.evtanix.optimize.FrameManager;
import com.evtanix.optimize.FrameMessage;
import com.evtanix.optimize.FrameSwitchAnimationListener;
import com.evtanix.optimize.GifGuidePopup;
import com.evtanix.optimize.H5PageListener;
import com.evtanix.optimize.JsInterfaceHost;
import com.evtanix.optimize.RiskTestCallback;
import com.evtanix.optimize.HexinHandler;
import com.evtanix.optimize.HexinTimerTask;
import com.evtanix.optimize.HttpClientUtil;
import com.evtanix.optimize.JumpRequest;
import com.evtanix.optimize.LaunchChecker;
import com.evtanix.optimize.Logger;
import com.evtanix.optimize.MessageDispatcher;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NoticeDialogClickListener;
import com.evtanix.optimize.PageFrame;
import com.evtanix.optimize.AppCallback;
import com.evtanix.optimize.PausableFrame;
import com.evtanix.optimize.PendingPage;
import com.evtanix.optimize.PopupManager;
import com.evtanix.optimize.PrefStorage;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RequestQueue;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.Rotate3dAnimation;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.SchemeData;
import com.evtanix.optimize.SchemeParser;
import com.evtanix.optimize.ScreenUtil;
import com.evtanix.optimize.Session;
import com.evtanix.optimize.SharedPrefHelper;
import com.evtanix.optimize.QueuedDialog;
import com.evtanix.optimize.ShowQueuedDialogRunnable;
import com.evtanix.optimize.SnapshotAnimationListener;
import com.evtanix.optimize.StockInfo;
import com.evtanix.optimize.StringUtils;
import com.evtanix.optimize.TabConfig;
import com.evtanix.optimize.TechDataManager;
import com.evtanix.optimize.ThreadPool;
import com.evtanix.optimize.UiController;
import com.evtanix.optimize.UiFrame;
import com.evtanix.optimize.UpgradeCheckRunnable;
import com.evtanix.optimize.UpgradeChecker;
import com.evtanix.optimize.UploadChooserState;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;

@SuppressLint("NewApi")
public class Hexin extends TabActivity implements FrameHost, FrameListener, JsInterfaceHost, AppCallback
{
  /**
   * Bit set that addStateFlag fills with OR. Bit 1 is set once the frames exist and gates page
   * restore in onResume. Bit 8 marks a recreation after the process was killed and keeps
   * exitProcessIfUnused from killing the process. Bit 4 is checked in onDestroy and cleared in
   * onResume. Bit 2 makes onConfigurationChanged do nothing.
   */
  private int stateFlags = 0;
  /**
   * Menu index passed to frameManager.onMenuItemSelected; applyPaddingMode sets it, and
   * frameManager.prepareMenu replaces it each time the options menu is prepared.
   */
  private int frameIndex = 0;
  /**
   * Read in onCreate from the session config's "qsid" value; being static, it holds the last value
   * read. onTabSelected skips the tab 0 page jump when it equals "320".
   */
  public static String sessionQsId;
  /**
   * Set by matchJumpCode: 2 when the scheme action matched a page key (sent as a jump request), 1
   * when the scheme type matched a block key (sent as a trade request with the scheme parameter).
   */
  public int navType;
  /**
   * Stays 0 when no config store exists; otherwise it comes from "is_autotest" with a default of
   * 1. Only the value 0 lets exitProcessIfUnused kill the process.
   */
  private int autoTestFlag = 0;
  private int logLocalFlag = 0;
  private Session frameController;
  public static FrameManager frameManager;

  /**
   * HexinHandler bound to this activity. Message 26 carries a push id, 23 is sent on start and on
   * new intents, and 33 is scheduled on user leave and removed again on resume.
   */
  private Handler uiHandler;

  private BetteryLowReceiver batteryLowReceiver;
  private QuitWeiTuoReceiver quitReceiver;

  private DisplayMetrics displayMetrics;

  private ActivityState activityState;
  private H5PageListener h5Listener;
  /**
   * A LinkedHashMap keeps registration order for notifyCallbacks; registering under a name already
   * present replaces that callback in its old position.
   */
  private final java.util.Map<String, RiskTestCallback> webCallbacks = new java.util.LinkedHashMap<String, RiskTestCallback>();
  /**
   * Created lazily by enqueueMessage or addDialog and set back to null in onDestroy, so readers
   * going through getDialogQueue must allow for null.
   */
  private Vector<QueuedDialog> dialogQueue = null;
  private Dialog popupDialog;
  private Dialog noticeDialog;
  /**
   * Filled by initJumpCodes. Keys are matched as substrings: page keys against the scheme action,
   * block keys against the scheme type.
   */
  Map<String, String> jumpPageCodes = new HashMap<String, String>();
  Map<String, String> jumpBlockCodes = new HashMap<String, String>();
  private View contentView;
  /**
   * Portrait page to restore, built from a landscape result. onPause drops it if a different page
   * is showing; onResume hands it to restorePage and clears it.
   */
  private PendingPage pendingFrame;
  /**
   * Set in onUserLeaveHint and cleared in onStop after LaunchChecker is told the app went to the
   * background; between the two, isInBackground reports true.
   */
  private boolean wasUserLeaving = false;

  private HomeKeyEventBroadCastReceive homeKeyReceiver;

  /**
   * Parses the code as an int and sends it as a request message; a non-numeric code throws
   * NumberFormatException, which is printed, and nothing is sent.
   */
  private void sendJumpRequest(String requestId)
  {
    try
    {
      RequestMessage message = new RequestMessage(1, Integer.parseInt(requestId));
      if (message != null)
      {
        MiddlewareProxy.sendMessage(message);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Cancels the toast currently showing; called from onStop.
   */
  private void releaseLocalTasks()
  {
    CustomToast.cancelCurrent();
  }

  /**
   * Stops the communication service and kills the process, but only when autoTestFlag is 0 and the
   * activity was not recreated after being killed (flag 8); onDestroy calls it near its end.
   */
  private void exitProcessIfUnused()
  {
    if (autoTestFlag == 0 && !hasStateFlag(8))
    {
      Intent intent = new Intent(this, CommunicationService.class);
      stopService(intent);

      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }

  /**
   * Scene-change transition. Before removeAllViews, pageContent still holds the old page, so its
   * drawing cache becomes the image that slides out to the right, and the new contentView's cache
   * becomes the background beneath it. Both bitmaps are copied with createBitmap so they do not
   * depend on the views' own caches. A null cache, for example from a view not yet laid out, just
   * leaves that image out.
   */
  private void animateSnapshotOut()
  {
    ImageView imgView = new ImageView(this);
    imgView.setVisibility(View.VISIBLE);
    pageContent.buildDrawingCache();
    Bitmap nextBitmap = pageContent.getDrawingCache();
    if (nextBitmap != null)
    {
      nextBitmap = Bitmap.createBitmap(nextBitmap);
      imgView.setImageBitmap(nextBitmap);
    }

    contentView.buildDrawingCache();
    Bitmap curBitmap = contentView.getDrawingCache();
    if (curBitmap != null)
    {
      curBitmap = Bitmap.createBitmap(curBitmap);
      pageContent.setBackgroundDrawable(new BitmapDrawable(curBitmap));
    }

    pageContent.removeAllViews();
    pageContent.addView(imgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

    // The listener receives this activity; this method never adds contentView to pageContent
    // itself.
    TranslateAnimation out = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.out_to_right);
    out.setAnimationListener(new SnapshotAnimationListener(this));
    imgView.startAnimation(out);
  }

  /**
   * Handles a deep link whose scheme is APP_SCHEME. The scheme-specific part is parsed and matched
   * to a code, then sent as a page jump (navType 2) or, when a non-empty parameter is present, as
   * a trade request (navType 1). fromOtherApp is set first, so a later back key moves the task to
   * the back instead of navigating. An intent without a data Uri throws at getData() and is only
   * logged.
   */
  private void handleSchemeIntent()
  {
    Intent paramsIntent = getIntent();
    if (paramsIntent != null)
    {
      try
      {
        String schemeStr = paramsIntent.getData().getScheme();
        if (schemeStr != null && APP_SCHEME.equals(schemeStr))
        {
          String body = paramsIntent.getData().getSchemeSpecificPart();
          if (body != null)
          {
            SchemeData.fromOtherApp = true;
            FrameManager.bindActivity((Activity) this);
            SchemeData data = parseSchemeData(body);
            if (data != null)
            {
              String jCode = matchJumpCode(data);
              if (!"".equals(jCode))
              {
                if (navType == 2)
                {
                  sendJumpRequest(jCode);
                }
                else if (navType == 1)
                {
                  if (!"".equals(data.getParam()))
                  {
                    sendTradeRequest(jCode, data.getParam());
                  }
                }
              }
            }
          }
        }
      }
      catch (StringIndexOutOfBoundsException e)
      {
        Logger.error("Hexin", "Hexin accessFromOtherAPP:" + e.getMessage(), e);
      }
      catch (Exception e)
      {
        Logger.error("Hexin", "Hexin accessFromOtherAPP:" + e.getMessage(), e);
      }
    }
  }

  /**
   * Runs again on every match; putting the same keys again only overwrites them with equal values.
   */
  private void initJumpCodes()
  {
    jumpPageCodes.put("gotoHQ", "2203");
    jumpPageCodes.put("gotoZX", "2201");
    jumpBlockCodes.put("GGFS", "2205");
    jumpBlockCodes.put("DPFS", "2205");
    jumpBlockCodes.put("GGKX", "2216");
    jumpBlockCodes.put("DPKX", "2216");
  }

  private void moveToBackground()
  {
    moveTaskToBack(true);
  }

  /**
   * Called on every window focus change; the preference written after the first show makes the GIF
   * guide popup appear only while that preference is unset.
   */
  private void showFirstPageGuideOnce()
  {
    boolean hasGuide = PrefStorage.getBoolean(this, "_sp_status_qs", "sp_key_firstpage_gif", false);
    if (!hasGuide)
    {
      GifGuidePopup mGifView = new GifGuidePopup(MiddlewareProxy.getPageContainer().getContentView(), this);
      PopupManager.getInstance().enqueue(mGifView);
      SharedPrefHelper.putBoolean(this, "_sp_status_qs", "sp_key_firstpage_gif", true);
    }
  }

  /**
   * Static accessors like this one let helper classes that receive a Hexin read or set its private
   * fields; the setter returns the dialog it stored.
   */
  public static Dialog setPopupDialog(Hexin hexin, Dialog dialog)
  {
    hexin.popupDialog = dialog;
    return dialog;
  }

  private static final String APP_SCHEME = "amihexin";

  /**
   * Request code 133 with the same intent yields a PendingIntent equal to one built earlier, so
   * cancelUpgradeAlarm in onCreate cancels the alarm that onDestroy set with it.
   */
  public static PendingIntent createUpgradePendingIntent(Context context)
  {
    Intent intent = new Intent(context, AppUpgradeService.class);
    intent.putExtra("ad_flag", 1);
    return PendingIntent.getService(context, UPGRADE_REQUEST_CODE,
            intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public static Session getFrameController(Hexin hexin)
  {
    return hexin.frameController;
  }

  private SchemeData parseSchemeData(String body)
  {
    return SchemeParser.parse(body);
  }

  /**
   * Page keys are tried before block keys, and the first hit sets navType and returns. HashMap
   * iteration order is unspecified, so when an action contains two page keys, which one is tried
   * first is not fixed. Example: action "gotoHQ" returns "2203" with navType 2; type "DPKX"
   * returns "2216" with navType 1; no hit returns "" and leaves navType unchanged.
   */
  private String matchJumpCode(SchemeData data)
  {
    initJumpCodes();
    for (String pg : jumpPageCodes.keySet())
    {
      if (data.getAction().contains(pg))
      {
        String code = jumpPageCodes.get(pg);
        navType = 2;
        return code;
      }
    }
    for (String bkCode : jumpBlockCodes.keySet())
    {
      if (data.getType().contains(bkCode))
      {
        String type = jumpBlockCodes.get(bkCode);
        navType = 1;
        return type;
      }
    }
    return "";
  }

  /**
   * Rotates the page area from fStart to fEnd degrees about its centre over 500 ms with an
   * accelerating curve; fillAfter keeps the final angle. The new view is not placed here, so the
   * frame and animType go to FrameSwitchAnimationListener. Next uses 0 to 90 degrees and previous
   * uses 360 to 270.
   */
  private void animateFrameSwitch(float fStart, float fEnd,
                                  UiFrame frame, int animType)
  {
    float cx = pageContent.getWidth() / 2.0f;
    float cy = pageContent.getHeight() / 2.0f;

    Rotate3dAnimation rotation = new Rotate3dAnimation(fStart, fEnd,
            cx, cy, 0.0f, true);
    rotation.setDuration(500);
    rotation.setFillAfter(true);
    rotation.setInterpolator(new AccelerateInterpolator());
    if (pageContent != null)
    {
      rotation.setAnimationListener(new FrameSwitchAnimationListener(this, frame, animType));
      pageContent.startAnimation(rotation);
    }
  }

  /**
   * Acts only on extras whose ACCESS is "PUSH" and whose PUSH_ID is not negative. It marks the app
   * as opened from push and posts message 26 with the id one second later. A null or empty bundle
   * returns before the try, so the finally block runs only when there is a bundle to remove both
   * keys from, including on the early return for a negative id.
   */
  private void handlePushIntent(Intent intent)
  {
    Bundle bundle = null;
    if (intent != null)
    {
      bundle = intent.getExtras();
    }
    if (bundle == null || bundle.isEmpty())
    {
      return;
    }
    try
    {
      if ("PUSH".equals(bundle.getString("ACCESS")))
      {
        int pushId = bundle.getInt("PUSH_ID", -1);
        if (pushId < 0)
        {
          return;
        }
        MiddlewareProxy.getAppSettings().setOpenedFromPush(true);
        Message msg = Message.obtain();
        msg.obj = pushId;
        msg.what = 26;
        uiHandler.sendMessageDelayed(msg, 1000);
      }
    }
    finally
    {
      bundle.remove("ACCESS");
      bundle.remove("PUSH_ID");
    }
  }

  public static final int UPGRADE_REQUEST_CODE = 133;

  public static void setFrame(Hexin hexin, int nid)
  {
    hexin.notifyPageState(nid);
  }

  public static void showAdImages(Hexin hexin, List l)
  {
    hexin.loadStartupImages(l);
  }

  public static void applyPushSetting(Hexin hexin, boolean open)
  {
    hexin.savePushSetting(open);
  }


  /**
   * Different request codes, 132 here and 133 for upgrades, keep the communication and upgrade
   * PendingIntents from matching each other.
   */
  private static final int COMMUNICATION_REQUEST_CODE = 132;

  /**
   * Builds a request packet for the trimmed, numeric jump code with one RequestParam2 holding the
   * market code as stock info; a non-numeric code throws, and handleSchemeIntent's catch logs it.
   */
  private void sendTradeRequest(String jumpCode, String marketCode)
  {
    StockInfo si = new StockInfo(null, marketCode);
    RequestPacket requestPacket = new RequestPacket(1, Integer.parseInt(jumpCode.trim()),
            (byte) 1, null);
    RequestParam2 rp = new RequestParam2(1, si);
    rp.init();
    requestPacket.addParam(rp);
    MiddlewareProxy.sendPacket(requestPacket);
  }

  /**
   * Order matters. Tabs are built and tab 0 focused, and the frame listener is set before
   * initFrames so the first frame change reaches onFrameChanged. Then the launch intent's push
   * extras are handled, flag 1 marks the frames ready for onResume, and only after that is a deep
   * link dispatched. Icons fall back to default_image and are mapped to the current theme.
   */
  private void loadStartupImages(List<TabConfig> list)
  {
    int len = list.size();
    for (int i = 0; i < len; i++)
    {
      TabConfig tabConfig = list.get(i);
      int drawViewId = DrawableLookup.getDrawableId(tabConfig.getIconName(), R.drawable.default_image);
      addSubtab(tabConfig.getTitle(), getResources().getDrawable(ResourceUtils.getThemedDrawableId(this, drawViewId)));
    }
    // first page
    focusTab(0);
    Hexin.frameManager.setFrameListener((FrameListener) this);

    Hexin.frameManager.initFrames();

    handleLaunchIntent();
    addStateFlag(1);

    handleSchemeIntent();
  }

  /**
   * True only when the bundle holds "killed" true, which onSaveInstanceState writes; a fresh
   * launch has no bundle and gets false.
   */
  private boolean wasKilled(Bundle savedInstanceState)
  {
    boolean killed = false;
    if (savedInstanceState != null)
    {
      killed = savedInstanceState.getBoolean("killed", false);
    }
    return killed;
  }

  public static Dialog getPopupDialog(Hexin hexin)
  {
    return hexin.popupDialog;
  }

  public static Dialog setNoticeDialog(Hexin hexin, Dialog dialog)
  {
    hexin.noticeDialog = dialog;
    return dialog;
  }

  /**
   * Carries two fixed flag extras; request code 132 with FLAG_UPDATE_CURRENT matches any earlier
   * PendingIntent built here and refreshes its extras.
   */
  public static PendingIntent createCommunicationPendingIntent(Context context)
  {
    Intent intent = new Intent(context, CommunicationService.class);
    intent.putExtra("hexin_connect_push_flag_key", "hexin_connect_push_flag");
    intent.putExtra("hexin_exit_intent_startpush_flag_key", "hexin_exit_intent_startpush_flag");
    return PendingIntent.getService(context, COMMUNICATION_REQUEST_CODE,
            intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Shows or hides the drawer according to the frame; onFrameChanged calls it before the view
   * switch so the drawer already fits the new frame.
   */
  private void updateViewVisibility(UiFrame frame)
  {
    if (!frame.isDrawerEnabled())
    {
      updateDrawerVisibility(View.GONE);
    }
    else
    {
      updateDrawerVisibility(View.VISIBLE);
    }
  }

  public static void markStateFlag(Hexin hexin, int flag)
  {
    hexin.addStateFlag(flag);
  }

  // animType: -1 none, 1 next, 2 previous, 3 scene change
  private void switchFrameView(UiFrame frame, int animType)
  {
    if (animType == -1
            || animType == 3)
    {
      View newFrameView = frame.getView();
      ViewGroup vg = (ViewGroup) newFrameView.getParent();
      if (vg != null)
      {
        vg.removeView(newFrameView);
      }
      contentView = frame.getView();
      if (contentView != null && pageContent != null)
      {
        if (animType == 3)
        {
          animateSnapshotOut();
        }
        else
        {
          pageContent.removeAllViews();
          pageContent.addView(contentView, new ViewGroup.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.MATCH_PARENT));
        }
      }
    }
    else if (animType == 1)
    {
      animateFrameSwitch(0.0f, 90.0f, frame, animType);
    }
    else if (animType == 2)
    {
      animateFrameSwitch(360.0f, 270.0f, frame, animType);
    }
  }

  private void sendTabSwitchLog()
  {
  }

  /**
   * Only stores the index that later picks the menu target through frameIndex.
   */
  public void applyPaddingMode(int index)
  {
    frameIndex = index;
  }

  /**
   * Wraps the message in a QueuedDialog of the given type. For types 1 and 2, an earlier entry of
   * the same type is removed first, so the queue keeps only the newest of each; other types, such
   * as 0 used for tips in onResume, accumulate. The queue is then offered for display through
   * tryShowQueuedDialog.
   */
  public void enqueueMessage(Message msg, int type)
  {

    QueuedDialog it = new QueuedDialog(this, null, msg, type);
    if (dialogQueue == null)
    {
      dialogQueue = new Vector<QueuedDialog>();
    }
    // delete duplicate message
    if (type == 1 ||
            type == 2)
    {
      for (int i = 0; i < dialogQueue.size(); i++)
      {
        QueuedDialog tr = dialogQueue.get(i);
        if (tr.type == type || tr.type == type)
        {
          dialogQueue.remove(i);
        }
      }
    }
    dialogQueue.add(it);
    tryShowQueuedDialog();
  }

  /**
   * Ignored while the notice dialog is showing; otherwise the frame's dialog is queued as type 3
   * with no message.
   */
  @Override
  public void addDialog(UiFrame frame)
  {
    if (noticeDialog != null && noticeDialog.isShowing())
    {
      return;
    }
    Dialog dialog = ((DialogFrame) frame).getDialog();
    if (dialogQueue == null)
    {
      dialogQueue = new Vector<QueuedDialog>();
    }
    QueuedDialog it = new QueuedDialog(this, dialog, null, 3);
    dialogQueue.add(it);
    tryShowQueuedDialog();

  }

  /**
   * Posts the display runnable only when canShowDialog holds; otherwise the entries stay queued.
   */
  public void tryShowQueuedDialog()
  {
    if (canShowDialog())
    {
      uiHandler.post(new ShowQueuedDialogRunnable(this));
    }
  }

  /**
   * Null frames are ignored; the drawer is updated before the view is switched.
   */
  @Override
  public void onFrameChanged(UiFrame frame, int animType)
  {

    if (frame != null)
    {
      updateViewVisibility(frame);
      switchFrameView(frame, animType);
    }
  }

  public void setH5Listener(H5PageListener listener)
  {
    this.h5Listener = listener;
  }

  /** setH5Listener and clearH5Listener under the names web pages use. */
  public void register(H5PageListener listener)
  {
    setH5Listener(listener);
  }

  public void pause()
  {
    clearH5Listener();
  }

  /** Shows the page of frame id (as a page request to the frame core); 50, a web page's "component" back, leaves the page as the back key does. */
  public void gotoPage(int frameId)
  {
    MiddlewareProxy.executeAction(frameId == 50 ? new com.evtanix.optimize.BackEvent(1) : new RequestMessage(1, frameId));
  }

  @Override
  public void addCallback(RiskTestCallback callback, String name)
  {
    webCallbacks.put(name, callback);
  }

  @Override
  public void removeCallback(String name)
  {
    webCallbacks.remove(name);
  }

  /**
   * Iterates a copy of the values, so a callback may add or remove callbacks inside onResult
   * without a ConcurrentModificationException; calls follow registration order.
   */
  @Override
  public void notifyCallbacks(boolean result)
  {
    for (RiskTestCallback callback : new java.util.ArrayList<RiskTestCallback>(webCallbacks.values()))
    {
      callback.onResult(result);
    }
  }

  /**
   * Only a true value moves the task to the back; false does nothing.
   */
  @Override
  public void onCloseRequest(boolean health)
  {
    if (health)
    {
      moveToBackground();
    }
  }

  public int getFrameIndex()
  {
    return frameIndex;
  }

  /**
   * On a real tab change, tab 0 opens page 6629 unless sessionQsId is "320". Tab 3, when a session
   * exists, opens page 6628 if a tab page is pending, or else frame 2607 inside tab 3 if a tab
   * frame is pending, clearing only the flag it used. Tab 2 is refreshed unless refreshing is
   * blocked. Every change then notifies the frame manager. Reselecting the current tab refreshes
   * it, except tab 3 while reselect is blocked.
   */
  @Override
  public void onTabSelected(int lastSelection, int selectValue)
  {


    if (lastSelection != selectValue)
    {
      if (selectValue == 0)
      {
        if (!"320".equals(sessionQsId))
        {
          frameManager.gotoFrame(6629);
        }
      }
      else if (selectValue == 3)
      {
        Session session = AccountManager.getSession();
        if (session != null)
        {
          AppSettings s = MiddlewareProxy.getAppSettings();
          if (s != null)
          {
            if (s.hasPendingTabPage())
            {
              frameManager.gotoFrame(6628);
              s.setPendingTabPage(false);
            }
            else if (s.hasPendingTabFrame())
            {
              frameManager.gotoTabFrame(selectValue, 2607);
              s.setPendingTabFrame(false);
            }
          }
        }
      }
      else if (selectValue == 2)
      {
        AppSettings settings = MiddlewareProxy.getAppSettings();
        if (!settings.isTabRefreshBlocked())
        {
          frameManager.refreshTab(selectValue);
        }
      }
      notifyPageState(selectValue);
    }
    else
    {
      Session sess = AccountManager.getSession();
      AppSettings settings = sess.getAppSettings();
      if(settings != null )
      {
        if(settings.isReselectBlocked())
        {
          if(selectValue == 3)
          {
            return;
          }
        }
      }

      frameManager.refreshTab(lastSelection);
    }
  }

  /**
   * True only while lifecycle is 6, the value onResume writes.
   */
  public boolean isInForeground()
  {
    return activityState.lifecycle == 6;
  }

  /**
   * The listener is kept while activityState reports busy; only an idle state clears it.
   */
  public void clearH5Listener()
  {
    if (!isStateBusy())
    {
      h5Listener = null;
    }
  }

  // no dialog is showing and the activity is neither paused nor stopped
  public boolean canShowDialog()
  {
    return (popupDialog == null || !popupDialog.isShowing())
            && (noticeDialog == null || !noticeDialog.isShowing())
            && activityState.lifecycle != 5 && activityState.lifecycle != 4;
  }

  public ViewGroup getContentParent()
  {
    return pageContent.getParent() instanceof ViewGroup ? (ViewGroup) pageContent.getParent() : null;
  }

  public int getLifecycleState()
  {
    return activityState.lifecycle;
  }

  /** getLifecycleState under the names pages use (6 = resumed). */
  public int getPageState()
  {
    return getLifecycleState();
  }

  public int getActivityState()
  {
    return getLifecycleState();
  }

  public boolean isStateActive()
  {
    return isInForeground();
  }

  /** The user left the app (from the leave hint on, so the pages pausing see it) and has not come back. */
  public boolean isInBackground()
  {
    return wasUserLeaving || LaunchChecker.getInstance(this).isInBackground();
  }

  public boolean isStateBusy()
  {
    return activityState.isBusy();
  }

  private void notifyPageState(int nid)
  {
    frameManager.notifyTabChanged(nid);
  }

  public static Handler getHandler(Hexin hexin)
  {
    return hexin.uiHandler;
  }

  public static View getContentView(Hexin hexin)
  {
    return hexin.contentView;
  }

  /**
   * Example: adding 1 and then 8 gives 9; hasStateFlag(8) is then true and hasStateFlag(12) false,
   * since every bit of the argument must be set.
   */
  private void addStateFlag(int flag)
  {
    stateFlags = stateFlags | flag;
  }

  public boolean hasStateFlag(int flag)
  {
    return (stateFlags & flag) == flag;
  }

  /**
   * Stored in push_setting.dat under the account's push key, or under "is_new_push" when no
   * account info exists; commit writes synchronously.
   */
  private void savePushSetting(boolean open)
  {
    SharedPreferences sharedPreferences = getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
    if (sharedPreferences != null)
    {
      SharedPreferences.Editor editor = sharedPreferences.edit();
      AccountInfo2 accountInfo = MiddlewareProxy.getAccountInfo();
      if (accountInfo != null)
      {
        editor.putBoolean(accountInfo.getPushKey(), open);
      }
      else
      {
        editor.putBoolean("is_new_push", open);
      }
      editor.commit();
    }
  }

  /**
   * Cancels the alarm scheduled by onDestroy, matched through the equal PendingIntent from
   * createUpgradePendingIntent.
   */
  private void cancelUpgradeAlarm(Context context)
  {
    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    alarmManager.cancel(createUpgradePendingIntent(context));
  }

  public static void triggerNoSdcardDialog(Hexin hexin)
  {
    hexin.showNoSdcardDialog();
  }

  public static Vector getDialogQueue(Hexin hexin)
  {
    return hexin.dialogQueue;
  }

  public static Dialog getNoticeDialog(Hexin hexin)
  {
    return hexin.noticeDialog;
  }

  /**
   * A named Timer runs HexinTimerTask once after 6 seconds; the task receives both this activity
   * and the Timer itself.
   */
  private void startDelayedTimer()
  {
    Timer resetFlag = new Timer("timer_Hexin");
    resetFlag.schedule(new HexinTimerTask(this, resetFlag),
            6000L);
  }

  private void showNoSdcardDialog()
  {
    final Dialog dialog = DialogFactory.createNoticeDialog(this, getResources().getString(R.string.notice),
            getResources().getString(R.string.needSdcard), getResources().getString(R.string.label_ok_key));
    if (dialog != null)
    {
      Button ok = (Button) dialog.findViewById(R.id.ok_btn);
      ok.setOnClickListener(new NoticeDialogClickListener(this, dialog));
      dialog.show();
    }
  }

  /**
   * Only the push extras of the launch intent are handled here; deep links are handled separately
   * by handleSchemeIntent.
   */
  private void handleLaunchIntent()
  {
    Intent intent = getIntent();
    handlePushIntent(intent);
  }

  /** AppCallback: the page id of the page on show (the quotes home tabs' 看资金 picks its ranking by it), -1 before one shows. */
  public int getCurrentPageId()
  {
    PageFrame page = getCurrentPage();
    return page == null ? -1 : page.getPageId();
  }

  /**
   * Order matters. The frame manager is created first so the session can be given it; the session
   * is then started and connected, and the frame manager initialised. Config values set the
   * auto-test flag and the local log level; without a config store, autoTestFlag stays 0. The
   * battery-low and screen on/off receivers registered here are unregistered in onDestroy.
   */
  private void initServices()
  {
    frameManager = new FrameManager(this, uiHandler);
    frameController = AccountManager.getSession();
    ((DefaultSession) frameController).setFrameManager(frameManager);
    frameController.start();
    frameController.connect();
    CurveMessageCenter.getInstance().init();

    frameManager.init();

    if (MiddlewareProxy.getConfigStore() != null)
    {
      autoTestFlag = MiddlewareProxy.getConfigStore().getInt("is_autotest", 1);
      logLocalFlag = MiddlewareProxy.getConfigStore().getInt("is_loglocal", 0);
      Logger.setLocalLogLevel(logLocalFlag);
    }
    batteryLowReceiver = new BetteryLowReceiver();
    IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
    registerReceiver(batteryLowReceiver, batteryFilter);

    quitReceiver = new QuitWeiTuoReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_SCREEN_ON);
    registerReceiver(quitReceiver, filter);
  }

  private void goToLogoActivity()
  {
    Intent intent = new Intent(this, AndroidLogoActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Uses a pending jump from JumpFromOtherAppReceiver only when it is valid, names both a package
   * and a class, and ScreenUtil.getAppState returns 2. The pending jump is then cleared and that
   * package's launch intent is started as a new task. Returning true tells onKeyDown the back key
   * is handled.
   */
  private boolean tryLaunchOtherApp()
  {
    JumpRequest data = JumpFromOtherAppReceiver.pendingJump;
    if (data != null)
    {
      if (data.isValid())
      {
        String packageName = data.getPackageName();
        String className = data.getClassName();
        if (className != null && packageName != null)
        {
          int alive = ScreenUtil.getAppState(packageName, className,
                  this);
          if (alive == 2)
          {
            JumpFromOtherAppReceiver.pendingJump = null;
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * True when the current page has at least one queued FrameMessage; false when there is no frame
   * manager or current page.
   */
  private boolean hasPendingMessages()
  {
    boolean rr = false;
    if (frameManager != null)
    {
      PageFrame curFrame = frameManager.getCurrentPage();
      Iterator<FrameMessage> messages = curFrame != null ? curFrame.getMessages() : null;
      if (messages != null && messages.hasNext())
      {
        rr = true;
      }
    }
    return rr;
  }

  /**
   * FrameIdMapper returns 0 when the portrait frame has no landscape counterpart, and the activity
   * is then pinned to portrait. Otherwise landscapeSwitching is set, so onConfigurationChanged and
   * onResume skip their usual work. The current frame is told and paused, and LandscapeActivity
   * starts with request code 1, carrying the landscape frame id and stock fields; its result
   * returns through onActivityResult.
   */
  private void switchToLandscape()
  {
    PageFrame frame = frameManager.getCurrentPage();
    int frameId = frame.getFrameId();
    int landFrameId = FrameIdMapper.getLandscapeFrameId(frameId, 0);
    Logger.debug("sendlog", "Hexin onChangeToLandscape portraitFrameId=" + frameId + ", landFrameId=" + landFrameId);
    if (landFrameId != 0)
    {
      activityState.landscapeSwitching = true;
      String stockCode = frame.getStockCode();
      String stockName = frame.getStockName();
      String stockMarket = frame.getStockMarket();
      UiFrame mFrame = frameManager.getCurrentFrame();
      if (mFrame instanceof PageFrame)
      {
        ((PageFrame) mFrame).onSwitchToLandscape();
      }
      if (mFrame instanceof PausableFrame)
      {
        ((PausableFrame) mFrame).pause();
      }
      AppSettings settings = MiddlewareProxy.getAppSettings();
      if (settings != null)
      {
        settings.setLandscapeMode(true);
      }
      Intent intent = new Intent();
      intent.setClass(this, LandscapeActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
      Bundle bundle = new Bundle();
      bundle.putInt("landscapeFrameId", landFrameId);
      bundle.putString("stockCode", stockCode);
      bundle.putString("stockName",
              stockName);
      bundle.putString("stockMarket",
              stockMarket);
      intent.putExtras(bundle);
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
      startActivityForResult(intent, 1);
    }
    else
    {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  // requestCode 1: back from landscape, 2: H5 page, 4: camera upload, 5: file upload
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    String defaultMarket = null;
    if (requestCode == com.evtanix.optimize.MarkerManager.PICK_IMAGE)
    {
      // A picture picked for the page that waits for one (the feedback page).
      com.evtanix.optimize.MarkerManager.getInstance().onImagePicked(resultCode, data);
      return;
    }
    // Return from landscape. The runtime parameter is taken from the application and cleared, so
    // it is used only once. Its StockInfo, if any, goes into the pending page and the portrait
    // frame request; without one, code and name are null and the market falls back to
    // defaultMarket, which is null.
    if (requestCode == 1 && frameController != null && data != null)
    {
      if (frameController instanceof DefaultSession)
      {
        ((DefaultSession) frameController).setFrameManager(frameManager);
      }
      Bundle extras = data.getExtras();
      if (extras != null)
      {
        HexinApplication application = (HexinApplication) getApplicationContext();
        RuntimeParam runtimeParam = application.getRuntimeParam();
        application.setRuntimeParam((RuntimeParam) null);
        int portraitFrameId = extras.getInt("portraitFrameId");
        pendingFrame = new PendingPage(portraitFrameId);
        StockInfo stockInfo;
        if (runtimeParam != null && runtimeParam.getValue() instanceof StockInfo)
        {
          stockInfo = (StockInfo) runtimeParam.getValue();
        }
        else
        {
          stockInfo = null;
        }
        pendingFrame.setStockInfo(stockInfo);
        String stockCode = stockInfo == null ? null : stockInfo.stockCode;
        String stockName = stockInfo == null ? null : stockInfo.stockName;
        String marketId = stockInfo != null ? stockInfo.marketId : defaultMarket;
        frameManager.gotoPortraitFrame(portraitFrameId, stockCode, stockName, marketId, runtimeParam);
      }
    }
    else if (requestCode == 2)
    {
      if (resultCode == 1 && h5Listener != null)
      {
        String url = data != null ? data.getStringExtra("url") : "";
        h5Listener.notifyH5PageUrlLoad(url);
      }
    }
    else if (requestCode != 4 && requestCode != 5)
    {
      if (data != null)
      {
        String payResult = data.getExtras().getString("pay_result");
        if (payResult != null)
        {
          MessageDispatcher.getInstance().handlePayResult(payResult, this);
        }
      }
    }
    else
    {
      // File chooser results. Camera (4) returns the capture Uri kept in the chooser state; file
      // (5) turns the picked Uri into a path and then a file Uri. The chooser state is cleared
      // only on RESULT_OK. After a cancel, uris stays null and the pending callback still receives
      // null, so the web page's chooser request gets an answer.
      UploadChooserState chooser = MiddlewareProxy.getAppSettings().getUploadChooser();
      ValueCallback<Uri> singleCallback = chooser.getUploadMessage();
      ValueCallback multiCallback = chooser.getUploadMessageArray();
      if (singleCallback == null && multiCallback == null)
      {
        return;
      }
      Uri[] uris = null;
      if (requestCode == 4)
      {
        if (resultCode == RESULT_OK)
        {
          uris = new Uri[]{chooser.getCaptureUri()};
          MiddlewareProxy.getAppSettings().setUploadChooser((UploadChooserState) null);
        }
      }
      else if (requestCode == 5 && data != null)
      {
        if (resultCode == RESULT_OK)
        {
          String path = StringUtils.getPathFromUri(this, data.getData());
          if (!TextUtils.isEmpty(path))
          {
            uris = new Uri[]{Uri.fromFile(new File(path))};
          }
          MiddlewareProxy.getAppSettings().setUploadChooser((UploadChooserState) null);
        }
      }
      // A single-value callback gets the first Uri or null; otherwise the array callback gets the
      // whole array, which may be null.
      if (singleCallback != null)
      {
        if (uris != null && uris.length > 0)
        {
          singleCallback.onReceiveValue(uris[0]);
        }
        else
        {
          singleCallback.onReceiveValue(null);
        }
      }
      else if (multiCallback != null)
      {
        multiCallback.onReceiveValue(uris);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Empty, so the default back action of finishing the activity does not run here; onKeyDown
   * routes the back key.
   */
  @Override
  public void onBackPressed()
  {
  }

  /**
   * Skipped while a landscape switch is in progress, while activityState is busy, or while flag 2
   * is set. The orientation change is reported with the current frame id, and a turn to landscape
   * opens the landscape activity. Exceptions, such as one caused by a missing current page, are
   * swallowed.
   */
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    try
    {
      if (!activityState.landscapeSwitching && !activityState.isBusy() && !hasStateFlag(2))
      {
        AppInfo appInfo = MiddlewareProxy.getAppInfo();
        if (appInfo != null)
        {
          int frameId = appInfo.getCurrentPage().getFrameId();
          MiddlewareProxy.getCbasSender().sendOrientationEvent(frameId);
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
          Logger.trace("sendlog", "Hexin onConfigurationChanged to landscape");
          switchToLandscape();
        }
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * If LaunchChecker rejects the intent, the activity finishes at once. A recreation carrying the
   * "killed" marker sets flag 8 and hands over to the logo activity instead of rebuilding state.
   * Otherwise services start, the saved theme is applied, and this activity registers with
   * MiddlewareProxy as host and AppCallback.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    uiHandler = new HexinHandler(this);
    Intent intent = getIntent();
    if (!LaunchChecker.getInstance(this).checkIntent(intent, getFrameLayout()))
    {
      finish();
    }
    else
    {
      // Drops any upgrade alarm left from the previous onDestroy.
      cancelUpgradeAlarm((Context) this);
      WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
      displayMetrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(displayMetrics);
      // Example: densityDpi 480 gives a dpiScale of 4.8.
      DensityUtil.dpiScale = displayMetrics.densityDpi / 100.0f;
      DensityUtil.density = displayMetrics.density;
      if (wasKilled(savedInstanceState))
      {
        Logger.warnPersist("AM_LOGIN", "hexinActivity is killed", true);
        addStateFlag(8);
        goToLogoActivity();
      }
      else
      {
        activityState = new ActivityState(this);
        ResourceUtils.setTheme(SharedPrefHelper.getInt(this, "_sp_system_theme", "system_theme", 0));
        initServices();
        AppContextHolder.init(getApplicationContext());
        startDelayedTimer();
        sessionQsId = new ConfigReader(AccountManager.getSession().getConfig().getContent()).getValue("qsid");
        MiddlewareProxy.setHexin(this);
        MiddlewareProxy.registerAppCallback(this);
      }
    }
  }

  /**
   * setupMenu runs only while optionsMenu is null. On API 14 and later, an overflow item with id
   * 6035 is added on every call and true is returned; older versions use the superclass result.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    if (optionsMenu == null)
    {
      setupMenu(menu);
    }

    boolean result = true;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    {
      MenuItem menuItem = menu.add(1, 6035,
              0, getResources().getString(
                      R.string.menu_suggession));
      menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }
    else
    {
      result = super.onCreateOptionsMenu(menu);
    }

    return result;
  }

  /**
   * Teardown steps run in order inside a try; the first one that throws is printed and the rest
   * are skipped, while ThreadPool.shutdown in the finally block still runs.
   */
  @Override
  protected void onDestroy()
  {
    try
    {
      try
      {
        super.onDestroy();
        // Removes pending handler messages, such as push ids and message 33, so none reach the
        // destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        HttpClientUtil.stop();
        CommunicationService communicationService = CommunicationService.getInstance();
        if (communicationService != null)
        {
          // The communication service is put in background mode and disconnected when it was asked
          // to stop or when flag 4 is set.
          if (communicationService.isStopRequested() || hasStateFlag(4))
          {
            communicationService.setBackground(true);
            communicationService.disconnect(5);
          }
        }
        removeSlidingDrawer();
        unregisterReceiver(batteryLowReceiver);
        unregisterReceiver(quitReceiver);
        ((HexinApplication) getApplication()).refreshLeaveState();

        MiddlewareProxy.destroy();
        dialogQueue = null;
        UpgradeChecker.release();
        TechDataManager.getInstance().reset();

        HxBannerAdManager.getInstance(this).onDestory();
        // "open_push" defaults to true, so unless it is stored as false, an alarm restarts the
        // communication service 1.5 seconds after destruction with the extras from
        // createCommunicationPendingIntent. The upgrade service alarm fires immediately. Both
        // alarms use elapsed real time with wakeup.
        SharedPreferences settings = getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
        boolean open_push = true;
        if (settings != null)
        {
          open_push = settings.getBoolean("open_push", true);
        }


        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (open_push)
        {
          am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1500, createCommunicationPendingIntent(this));
        }

        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), createUpgradePendingIntent(this));

        // Removes the session cookies of web views; CookieSyncManager.createInstance has to run
        // before getInstance.
        CookieSyncManager.createInstance(Hexin.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();

        // The process may end here; see exitProcessIfUnused.
        exitProcessIfUnused();

        UiController.getInstance().release();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    finally
    {
      ThreadPool.shutdown();
    }
  }

  /**
   * On devices with a custom menu, the menu key is swallowed when an options menu exists and the
   * current page has no messages, or when the current frame disables the key or shows the first
   * page. Without a CbasSender the key is reported as unhandled. Search and back are consumed
   * after being logged; other keys go to the superclass, and the menu key is logged first.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean ret = true;
    if (ScreenUtil.hasCustomMenu())
    {
      if (keyCode == KeyEvent.KEYCODE_MENU && optionsMenu != null)
      {
        if (!hasPendingMessages())
        {
          return ret;
        }
      }
      if (keyCode == KeyEvent.KEYCODE_MENU && ScreenUtil.hasCustomMenu())
      {
        AppInfo appInfo = MiddlewareProxy.getAppInfo();
        if (appInfo != null)
        {
          UiFrame frame = appInfo.getCurrentFrame();
          if (frame != null && (frame.isMenuKeyDisabled() || frame.getView() instanceof FirstPageQS))
          {
            return ret;
          }
        }
      }
    }
    CbasSender cbasSender = MiddlewareProxy.getCbasSender();
    if (cbasSender == null)
    {
      ret = false;
    }
    else if (keyCode == KeyEvent.KEYCODE_SEARCH)
    {
      cbasSender.sendKeyEvent(0);
      RequestQueue.post(new RequestMessage(1, 2299));
    }
    else if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      cbasSender.sendKeyEvent(1);

      // Back is handled by a web page that intercepts it or by launching a pending other app.
      // Failing both, an entry through a deep link sends the task to the back once, an open drawer
      // is closed, and anything else goes to the frame manager.
      if (!(MiddlewareProxy.isWebPageActive() && h5Listener != null
              && h5Listener.isInterceptKeyDown(keyCode,
              event))
              && !tryLaunchOtherApp())
      {
        if (SchemeData.fromOtherApp)
        {
          moveToBackground();
          SchemeData.fromOtherApp = false;
        }
        else
        {
          if (slidingDrawer.ismExpanded())
          {
            slidingDrawer.closeDrawer();
            if (frameManager != null && frameManager.getCurrentPage() != null)
            {
              frameManager.getCurrentPage().onDrawerClosed();
            }
          }
          else
          {
            if(frameManager != null)
            {
              frameManager.onBackKey(keyCode);
            }
          }
        }
      }
    }
    else
    {
      if (keyCode == KeyEvent.KEYCODE_MENU)
      {
        if (cbasSender != null)
        {
          cbasSender.sendKeyEvent(2);
        }
      }
      ret = super.onKeyDown(keyCode, event);
    }
    return ret;
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);

    LaunchChecker.getInstance(this).checkIntent(intent, getFrameLayout());

    // Replaces getIntent so that handleSchemeIntent reads this new intent.
    setIntent(intent);
    handleSchemeIntent();
    handlePushIntent(intent);
    // A jump another app asked for while this app was in front is carried out as on a start.
    if(uiHandler != null)
    {
      uiHandler.sendEmptyMessage(23);
    }
  }

  /**
   * Every item is logged. The home item closes an open drawer; when the drawer is closed, it is
   * dispatched to the frame manager with frameIndex like every other item. The event is always
   * reported as consumed.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {

    if (item != null)
    {
      CbasSender cbasSender = MiddlewareProxy.getCbasSender();
      if (cbasSender != null)
      {
        cbasSender.sendMenuEvent(item.getItemId());
      }

      if (item.getItemId() == android.R.id.home)
      {
        if (slidingDrawer.ismExpanded())
        {
          slidingDrawer.closeDrawer();
          if (frameManager.getCurrentPage() != null)
          {
            frameManager.getCurrentPage().onDrawerClosed();
          }
        }
        else
        {
          frameManager.onMenuItemSelected(frameIndex, item);
        }
      }
      else
      {
        frameManager.onMenuItemSelected(frameIndex, item);
      }
    }

    return true;
  }

  @Override
  public void onOptionsMenuClosed(Menu menu)
  {

    super.onOptionsMenuClosed(menu);
  }

  /**
   * Lifecycle 5 keeps canShowDialog false. The home-key receiver registered in onResume is
   * unregistered here, and ActivityTracker stops as it started there. A pending portrait page is
   * kept only if the current page has the same frame id.
   */
  @Override
  protected void onPause()
  {

    super.onPause();
    ActivityTracker.getInstance().stop();
    activityState.lifecycle = 5;
    if (frameController != null)
    {
      frameController.onPause();
    }
    unregisterReceiver(homeKeyReceiver);
    if (pendingFrame != null)
    {
      AppInfo appInfo = MiddlewareProxy.getAppInfo();
      if (appInfo != null)
      {
        PageFrame page = appInfo.getCurrentPage();
        if (page != null)
        {
          int frameId = page.getFrameId();
          if (pendingFrame.getFrameId() != frameId)
          {
            pendingFrame = null;
          }
        }
      }
    }
    MiddlewareProxy.pauseService();
  }

  /**
   * The menu is set up on every call and frameIndex is refreshed; below API 14, returning false
   * while the drawer is open keeps the menu from showing.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {

    setupMenu(menu);

    if (frameManager != null)
    {
      frameIndex = frameManager.prepareMenu(frameIndex);
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    {
      return !isSlidingDrawerOpen();
    }

    return super.onPrepareOptionsMenu(menu);

  }

  /**
   * Sets lifecycle 2, clears landscape mode and attaches the frame manager to the session again
   * before resume.
   */
  @Override
  protected void onRestart()
  {
    super.onRestart();
    Session sess = AccountManager.getSession();
    if (sess != null)
    {
      AppSettings settings = MiddlewareProxy.getAppSettings();
      if (settings != null)
      {
        settings.isExternalPageShown();
        settings.isSubActivityShown();
        settings.setLandscapeMode(false);
      }
    }

    activityState.lifecycle = 2;
    ((DefaultSession) frameController).setFrameManager(frameManager);
  }

  /**
   * Once frames exist (flag 1) and no landscape switch is pending, the session restores
   * pendingFrame, or nothing when a sub-activity is shown, and a landscape configuration reopens
   * the landscape activity. Returning from LandscapeActivity only clears landscapeSwitching,
   * because onActivityResult has already chosen the portrait page.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    LaunchChecker.getInstance(this).onForeground(getFrameLayout());
    // Clears only bit 4: 13 (1, 4 and 8) becomes 9.
    stateFlags = stateFlags & ~4;
    uiHandler.removeMessages(33);
    ActivityTracker.getInstance().start(this);
    // A new receiver is registered on each resume and unregistered in onPause, keeping the two
    // paired.
    homeKeyReceiver = new HomeKeyEventBroadCastReceive();
    registerReceiver(homeKeyReceiver,
            new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    activityState.lifecycle = 6;

    if (hasStateFlag(1) && !activityState.landscapeSwitching)
    {
      AppSettings settings = MiddlewareProxy.getAppSettings();
      if (settings != null)
      {
        if (!settings.isSubActivityShown())
        {
          frameController.restorePage(pendingFrame);
          pendingFrame = null;
        }
        else
        {
          frameController.restorePage((PendingPage) null);
        }
        settings.setLandscapeMode(false);
      }
      Configuration mConfiguration = this.getResources()
              .getConfiguration();
      if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE)
      {
        Logger.trace("sendlog", "onResume to landscape");
        switchToLandscape();
      }

    }
    else if (activityState.landscapeSwitching)
    {
      activityState.landscapeSwitching = false;
    }

    // The upgrade check is posted one second later on every resume until UpgradeChecker reports it
    // done.
    if (!UpgradeChecker.getInstance().isChecked())
    {
      uiHandler.postDelayed(new UpgradeCheckRunnable(this), 1 * 1000);
    }

    if (MiddlewareProxy.getAppSettings() != null && frameManager != null)
    {
      // A pending tip that does not start with "@" is queued as message 10, type 0, with the
      // notice title; tips starting with "@" are dropped. Either way the tip is cleared, so it is
      // handled once.
      String jsTip = MiddlewareProxy.getAppSettings().getPendingTip();
      if (jsTip != null && !TextUtils.equals(jsTip, ""))
      {
        String title = frameManager.getContext().getResources()
                .getString(R.string.notice);

        if (jsTip != null && !jsTip.startsWith("@"))
        {
          Message msg = new Message();
          Bundle pBundle = new Bundle();
          if (title != null)
          {
            pBundle.putString("tipDialogTitle", title);
          }
          pBundle.putString("tipDialogBody", jsTip);
          msg.obj = pBundle;
          msg.what = 10;
          enqueueMessage(msg, 0);
        }
        MiddlewareProxy.getAppSettings().setPendingTip((String) null);
      }
    }

  }

  /**
   * Only the "killed" marker is saved; onCreate reads it through wasKilled and sends a
   * system-recreated activity to the logo screen.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    outState.putBoolean("killed", true);
  }

  /**
   * Puts the communication service back in foreground mode, sends message 23 (the same message
   * onNewIntent uses for a pending jump), sets lifecycle 3 and starts HttpClientUtil, which
   * onDestroy stops.
   */
  @Override
  protected void onStart()
  {
    Logger.info("Hexin", "Hexin -> onStart ->  ");
    CommunicationService communicationService = CommunicationService.getInstance();
    if (communicationService != null)
    {
      communicationService.setBackground(false);
    }

    ((HexinApplication) getApplicationContext()).refreshLeaveState();
    super.onStart();

    if(uiHandler != null)
    {
      uiHandler.sendEmptyMessage(23);
    }

    activityState.lifecycle = 3;

    HttpClientUtil.start();

  }

  @Override
  protected void onStop()
  {

    // Reports the background state only when the stop follows a leave hint, then resets the flag
    // for the next time.
    if (wasUserLeaving)
    {
      wasUserLeaving = false;
      LaunchChecker.getInstance(this).onBackground(getFrameLayout());
    }

    releaseLocalTasks();
    AppSettings  settings = MiddlewareProxy.getAppSettings();

    // On API 14 and later, a fragment still showing is popped and the flag is cleared.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    {
      if (settings != null && settings.isFragmentShowing())
      {
        if (getFragmentManager() != null)
        {
          frameManager.popFragment();
          settings.setFragmentShowing(false);
        }
      }
    }
    // A ping is recorded when "ping_record_available" is nonzero and neither an external page nor
    // a sub-activity is shown; without settings only the config decides, and without a config
    // store nothing is recorded.
    CommunicationService communicationService = CommunicationService.getInstance();
    if (communicationService != null)
    {
      int registerPush = 0;
      AppSettings currentSettings = MiddlewareProxy.getAppSettings();
      if (currentSettings == null || !currentSettings.isExternalPageShown() &&
              !currentSettings.isSubActivityShown())
      {
        ConfigStore configStore = MiddlewareProxy.getConfigStore();
        registerPush = configStore != null ? configStore.getInt("ping_record_available", 0) : 0;
      }
      if (registerPush != 0)
      {
        communicationService.recordPing();
      }
    }
    else
    {
      Logger.warn("Hexin", "CommunicationService is null ");
    }

    super.onStop();
    if (activityState != null)
    {
      // Lifecycle 4 is written after super.onStop and keeps canShowDialog false until the next
      // start.
      activityState.lifecycle = 4;
    }

  }

  @Override
  protected void onUserLeaveHint()
  {

    wasUserLeaving = true;
    ((HexinApplication) getApplicationContext()).onUserLeave();
    if (uiHandler != null)
    {
      // Message 33 is due 1,800,000 ms (30 minutes) later; onResume removes it, so it fires only
      // if the user stays away that long.
      uiHandler.sendEmptyMessageDelayed(33, 1800000L);
    }
    Logger.info("Hexin", "LandscapeActivity -> onUserLeaveHint==================");
    super.onUserLeaveHint();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {

    super.onWindowFocusChanged(hasFocus);
    showFirstPageGuideOnce();
  }

}
