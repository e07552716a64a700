/*
 * Implements a fund subscription form as a LinearLayout page: the user enters a fund code and an
 * amount, picks a payment mode from a popup list, and submits a subscription request through
 * MiddlewareProxy. Server responses arrive in receive(), which hands table data and clear signals
 * to messageHandler; updateFields then fills the form, the payment-mode options, the product name
 * and an optional notice shown in a WebView or confirm dialog. Both input fields use DataCell
 * keyboards tracked in fieldBindings, which the focus, click, back-key and background paths show
 * or hide. initViews, run from onFinishInflate, must come before the event and data paths, since
 * it creates the handler and the bindings.
 */
package com.evtanix.android.weituo.component.kfsjj;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.weituo.component.BaseWebView;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.android.weituo.view.TableLayoutCtrlDataView;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.DataCell;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.RuntimeRequestable;
import com.evtanix.optimize.CodeTextWatcher;
import com.evtanix.optimize.SimpleDialogConfirmListener;
import com.evtanix.optimize.RevisionPageLoadListener;
import com.evtanix.optimize.RevisionConfirmListener;
import com.evtanix.optimize.RevisionCancelListener;
import com.evtanix.optimize.FocusPostRunnable;
import com.evtanix.optimize.TableDataAdapter;
import com.evtanix.optimize.PopupDismissListener3;
import com.evtanix.optimize.SpinnerPopulateRunnable;
import com.evtanix.optimize.DelayedShowRunnable;
import com.evtanix.optimize.RefreshRunnable3;
import com.evtanix.optimize.ShowDialogRunnable4;
import com.evtanix.optimize.RetMsgCancelListener;
import com.evtanix.optimize.RetMsgConfirmListener;
import com.evtanix.optimize.FieldBinding;
import com.evtanix.optimize.RevisionInfo;
import com.evtanix.optimize.MessageHandler2;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.BackEvent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.BaseResponse;
import com.evtanix.optimize.TableQuote;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.ConfigReader;
import com.evtanix.optimize.BytesConverter;
import com.evtanix.optimize.Base64Helper;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class KFSJJjjrg extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemSelectedListener, PageComponent, ComponentContainer, DataReceiver, RuntimeRequestable
{
	/**
	 * Message "what" codes sent to messageHandler; receive and request use UPDATE_CTRL_DATA,
	 * CLEAR_DATA and HANDLER_LOGIN_FIRST.
	 */
	public static final int SHOW_CONFIRM_DIALOG = 1;
	public static final int SHOW_ERROR_DIALOG = 2;
	public static final int UPDATE_TABLE_DATA = 3;
    public static final int UPDATE_CTRL_DATA = 4;
    public static final int UPDATE_TEXT_DATA = 5;
    public static final int HANDLER_LOGIN_FIRST = 6;
    public static final int CLEAR_DATA = 7;
    
    /**
     * Type value for showRetMsgDialog that selects the two-button confirm dialog instead of the
     * single-button alert.
     */
    public static final int SHOWSECONDCONFIRMDIALOG = 1000;

	private Button backButton;
	private Button subscribeButton;
	private Button queryButton;

	private EditText codeEditText;
	private EditText amountEditText;
	private TextView productNameView;
	private RelativeLayout paymentModeLayout;
    /**
     * Pairs each input view with its DataCell keyboard and an id; rebuilt by initFocusHelpers and
     * walked by every keyboard show/hide method.
     */
    private ArrayList<FieldBinding> fieldBindings;
    /**
     * Set to true just before a preset code is written into codeEditText, so code reacting to that
     * text change can tell it came from a preset.
     */
    private boolean codeFilled = false;
    /**
     * Code delivered by parseRuntimeParam (value type 0); updateFields writes it into the code
     * field once and then clears it.
     */
    private String presetCode = "";
    private Context context;
    /**
     * Payment-mode choices from the latest table data, one per line; null until a data block
     * carries them, and the popup opens only when this is non-empty.
     */
    private String[] paymentModeOptions;
    private View paymentLayout;
    private TableLayoutCtrlDataView dynamicTable;
    /**
     * Rebuilt for every table data block and passed to the revision notice dialog's page-load
     * listener.
     */
    private RevisionInfo revisionInfo;
    /**网络公告的提示框*/
    private String noticeContent = null;

	/**
	 * Copied from the latest NamedItem response: subtitle, priority and title respectively.
	 */
	private String errorMessage;
	private int errorCode;
	
	private String errorTitle;
	private MessageHandler2 messageHandler;
	/**
	 * One-shot flag set by parseRuntimeParam (value type 7504); the next request() sends the
	 * four-field confirm request and clears it.
	 */
	private boolean showSecondConfirm;

	public KFSJJjjrg(Context context)
	{
		super(context);
        this.context = context;
	}

	public KFSJJjjrg(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Shows the DataCell keyboard of the binding whose view is the given one and hides every other
	 * binding's keyboard that is open. Returns the id of the last binding whose keyboard it had to
	 * hide, or -1 when none was open or there are no bindings.
	 */
	private int handleFieldFocus(View view)
	{
		if (fieldBindings != null && fieldBindings.size() > 0)
		{
			int val = -1;
			for (int i = 0; i < fieldBindings.size(); i++)
			{
				FieldBinding fb = fieldBindings.get(i);
				if (fb != null)
				{
					DataCell dc = fb.cell;
					if (dc != null)
					{
						// if view has the focus
						if (fb.view == view)
						{
							// Focus is requested on a posted runnable, after the current event has
							// been handled, rather than inline.
							post(new FocusPostRunnable(this, view));
							showSoftKeyboard(dc);

							// Only on API levels below 14, the raw input type of the focused field
							// is also set to TYPE_NULL.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
							{
								if (view instanceof AutoCompleteTextView)
									((AutoCompleteTextView) view)
											.setRawInputType(InputType.TYPE_NULL);
								else if (view instanceof EditText)
									((EditText) view).setRawInputType(InputType.TYPE_NULL);
							}
						}
						else
						{
							// otherwise, case the keyboard is shown
							if (hideKeyboardIfShown(dc))
								val = fb.id;
						}
					}
				}
			}
			return val;
		}
		return -1;
	}

	public static EditText getCodeEditText(KFSJJjjrg instance)
	{
		return instance.codeEditText;
	}

	public static String setPresetCode(KFSJJjjrg instance, String presetCode)
	{
		instance.presetCode = presetCode;
		return presetCode;
	}

	/**
	 * Returns markup cut just after its closing html tag. Example: "abc</html>xyz" gives end 3 and
	 * the result "abc</html>" (3 + 7 characters). Text holding "htm" past index 0 is returned
	 * whole; any other text is decoded and checked again. Null or empty input returns "".
	 */
	private String extractHtml(String zwText)
	{
		String retVal = "";

		if (zwText != null && zwText.length() > 0)
		{
			String strRet = new String(zwText);

			int end = strRet.indexOf("</html>");

			// end must be greater than 0, so a closing tag at the very start falls to the "htm"
			// test, which matches at index 2 and keeps the whole string.
			if (end > 0)
				retVal = strRet.substring(0, end + 7);
			else if (strRet.indexOf("htm") > 0)
			{
				retVal = strRet;
			}
			else
			{
				// If decode throws, the buffer stays empty, strRet becomes "", neither test below
				// matches, and the undecoded input is returned.
				byte[] zwTextBuf = new byte[0];
				try
				{
					zwTextBuf = BytesConverter.decode(strRet, -1);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					strRet = new String(zwTextBuf, "utf-8");
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}

				end = strRet.indexOf("</html>");

				if (end > 0)
					retVal = strRet.substring(0, end + 7);
				else
				{
					if (strRet.indexOf("htm") > 0)
					{
						retVal = strRet;
					}
					else
					/* 返回的是解析前的值 */
					{
						retVal = zwText;
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Creates messageHandler first, then binds the buttons, fields and table. The amount field
	 * gets TYPE_NULL so input comes through its DataCell keyboard.
	 */
	private void initViews()
	{
        messageHandler = new MessageHandler2(this);
		backButton = (Button) findViewById(R.id.btnFh);
		backButton.setOnClickListener(this);

		queryButton = (Button) findViewById(R.id.btnCx);
		queryButton.setOnClickListener(this);

		subscribeButton = (Button) findViewById(R.id.btn_rengou);
		subscribeButton.setOnClickListener(this);

		productNameView = (TextView) findViewById(R.id.productName);

		amountEditText = (EditText) findViewById(R.id.rengou_jine_et);
		amountEditText.setOnFocusChangeListener(this);
		amountEditText.setOnClickListener(this);
		amountEditText.setInputType(InputType.TYPE_NULL);
		
		codeEditText = (EditText) findViewById(R.id.found_code_et);
		codeEditText.setOnClickListener(this);
		codeEditText.setOnFocusChangeListener(this);
		
		codeEditText.addTextChangedListener(new CodeTextWatcher(this));
		
		paymentModeLayout = (RelativeLayout) findViewById(R.id.shoufei_fangshi_sp);
		paymentModeLayout.setOnClickListener(this);
		
		// Must run after both EditTexts are found, because the DataCells attach to them.
		initFocusHelpers();

		paymentLayout = findViewById(R.id.sffs_layout);
		// 券商ID为166时隐藏收费方式
		ConfigReader configReader = new ConfigReader(
		        AccountManager.getInstance().getCurrentUser().getConfigText());
		// Either check below is enough to hide the payment-mode row; the function flag hides it
		// even when qsid differs.
		String qsid = configReader.getValue("qsid");
		if("166".equals(qsid)){
		    paymentLayout.setVisibility(View.GONE);		    
		}
		
		if(MiddlewareProxy.getFunctionManager().getInt("kfjj_sffs_hide", 0) != 0){
            paymentLayout.setVisibility(View.GONE);
        }

		dynamicTable = (TableLayoutCtrlDataView) findViewById(R.id.dynamic_table_layout);
		dynamicTable.setAdapter(new TableDataAdapter(this));
	}

	/**
	 * Opens a popup list under parentView, wider than it by marginLeft on each side and shifted
	 * left by the same amount so it spans both sides evenly. Example: a 300px parent with a 10px
	 * margin gives a 320px popup at x offset -10. Does nothing for a null or empty list, such as
	 * before any payment options arrived.
	 */
	private void showSpinnerPopup(View parentView, String[] dataList, int spinnerId)
	{
        if (dataList != null && dataList.length > 0)
        {
            spinnerView =(HexinSpinnerExpandViewWeiTuo)LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.component_weituo_spinner_expand_list, null);
    
            spinnerView.setAdapter(getContext(),dataList,spinnerId,this);
    
            // Kept in a field because onHexinSpinnerItemClick dismisses it when an item is picked.
            popupWindow = new PopupWindow(parentView);
              
            float marginLeft = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);            
            float marginBottom=getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
            //弹窗的宽度为Spinner的宽度加上两侧边距
            popupWindow.setWidth(parentView.getWidth()+(int)(2*marginLeft));  
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);  
    
            popupWindow.setBackgroundDrawable(new BitmapDrawable());// 如果不加这个属性，弹出窗口无法消失  
    
            popupWindow.setOutsideTouchable(true);// 设置弹出窗体外部可触摸  
    
            popupWindow.setFocusable(true);// 设置弹出窗体可获取焦点  
            popupWindow.setContentView(spinnerView);
    
            //弹窗的位置，在对应的spinner下面
            //-(int)marginLeft：弹窗与spinner的x方向上的偏移
            //-(int)marginBottom：弹窗与spinner的y方向上的偏移 
            popupWindow.showAsDropDown(parentView, -(int)marginLeft,-(int)marginBottom);  
            
            //弹窗消失的监听器 
            popupWindow.setOnDismissListener(new PopupDismissListener3(this));
        }	
	}

	/**
	 * The spinner argument is not read; the list and id go to a runnable posted to this view's
	 * message queue.
	 */
	private void populateSpinner(Spinner spinner, String[] dataList, int spinnerId)
	{
		if (dataList != null)
		{
			post(new SpinnerPopulateRunnable(this, dataList, spinnerId));
		}
	}

	public static void onDataReceived(KFSJJjjrg instance, TableQuote dataBlock)
    {
        instance.updateFields(dataBlock);
    }
	
	private void showSoftKeyboard(DataCell dc)
	{
		if (!dc.isShowing())
		{
			dc.show(true, getContext());
		}
	}
	
	/**
	 * Applies one table data block to the form. Each control value is applied only when present
	 * and non-empty, except the payment options, which are reset first so an old list is not
	 * offered for a block without one.
	 */
	private void updateFields(TableQuote dataBlock)
	{
		if (dataBlock != null)
		{
			// 基金代码
            String codeTxt = dataBlock.getCtrlValue(36676);
            if (codeTxt != null && !codeTxt.equals(""))
            {
                codeTxt = codeTxt.trim();
            }

			// 金额
			String jineTxt = dataBlock.getCtrlValue(36677);
			if (jineTxt != null && !jineTxt.equals(""))
			{
				jineTxt = jineTxt.trim();
				// A literal "null" from the server clears the amount field instead of showing the
				// word.
				if ("null".equals(jineTxt)) {
					amountEditText.setText("");
				} else {
					amountEditText.setText(jineTxt);
				}
			}

			// 收费方式的可选项
			String sffsTxt = dataBlock.getCtrlValue(36684);
			paymentModeOptions = null;
			if (sffsTxt != null && !"".equals(sffsTxt))
			{
				sffsTxt = sffsTxt.trim();
				String[] sfmsItem = sffsTxt.split("\n");
				populateSpinner(null, sfmsItem, 0);
				paymentModeOptions = sfmsItem;
			}

			// 基金名称
			String fundNameTxt = dataBlock.getCtrlValue(36686);
			if (fundNameTxt != null && !"".equals(fundNameTxt))
			{
				fundNameTxt = fundNameTxt.trim();
				productNameView.setText(fundNameTxt);
			}
			
			// 用于打开网络公告链接或者dialog显示网络公告内容
            String zwzt = dataBlock.getCtrlValue(36711);

            if (zwzt != null && !zwzt.equals(""))
            {
                zwzt = zwzt.trim();
            }

            String zwztflag = dataBlock.getCtrlValue(36712);
            if (zwztflag != null && !zwztflag.equals(""))
            {
                zwztflag = zwztflag.trim();
            }
            // A fresh RevisionInfo each time, so limits or times from an earlier block do not
            // carry over when this block omits them.
            this.revisionInfo = new RevisionInfo(null);

            String skfundMinLimit = dataBlock.getCtrlValue(36833);
            if(!TextUtils.isEmpty(skfundMinLimit))
            {
                revisionInfo.setMinLimit(skfundMinLimit.trim());
            }

            String skfundMaxLimit = dataBlock.getCtrlValue(36747);
            if(!TextUtils.isEmpty(skfundMaxLimit))
            {
                revisionInfo.setMaxLimit(skfundMaxLimit.trim());
            }

            String zzksTime = dataBlock.getCtrlValue(36797);
            if(!TextUtils.isEmpty(zzksTime))
            {
                revisionInfo.setTransferStartTime(zzksTime.trim());
            }

            // 基金名称
            String fundName = dataBlock.getCtrlValue(36686);
            if(!TextUtils.isEmpty(fundName))
            {
                revisionInfo.setFundName(fundName.trim());
            }
            
            // A non-empty notice opens a dialog on every block that carries it: a WebView dialog
            // when the type value is "html", otherwise the yes/no confirm dialog.
            noticeContent = dataBlock.getCtrlValue(36713);
            if (noticeContent != null && !noticeContent.equals(""))
            {
                
                if ("html".equals(zwzt))
                {
                    // When this function flag is on, the HTML notice arrives Base64-encoded in
                    // GB2312 and is decoded before extraction; if the charset is unsupported the
                    // encoded text is kept.
                    if(MiddlewareProxy.getFunctionManager().getInt("kfjj_sgrg_tipweb_transfercode", 0) != 0){
                        byte[] noticeTemp = Base64Helper.decode(noticeContent, 0);
                        try
                        {
                            noticeContent = new String(noticeTemp, "gb2312");
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    
                    noticeContent = noticeContent.trim();
	                    showRevisionDialog(this.extractHtml(noticeContent), this.revisionInfo);
                }
                else
                {
                    noticeContent = noticeContent.trim();

                    showRetMsgDialog(SHOWSECONDCONFIRMDIALOG, noticeContent);
                }
            }
            
			// A preset code is applied once: codeFilled is set before setText so a text watcher,
			// which runs during setText, already sees it, and presetCode is cleared so later
			// blocks do not overwrite what the user typed.
			if (presetCode != null && !"".equals(presetCode))
			{
				codeFilled = true;
				codeEditText.setText(presetCode);
				presetCode = "";
			}
			
			// The dynamic table receives every block, including ones that change none of the
			// fields above.
			dynamicTable.notifyDataReceived(dataBlock);
		}
	}

    /**
     * Builds the WebView notice dialog with JavaScript and zoom enabled, larger text, a
     * page-finished listener that gets revisionInfo, and separate confirm and cancel listeners
     * that are handed the dialog.
     */
    private void showRevisionDialog(String content, RevisionInfo revisionInfo) {
        String title = getResources().getString(R.string.revise_notice);
        String cancel = getContext().getString(R.string.kfsjj_text_cancel);
        String confirm = getContext().getString(R.string.kfsjj_text_confirm);
        
        Dialog noticeDialog = DialogFactory.createWebViewDialog(context, title, content, cancel, confirm);
        BaseWebView noticeWebView = (BaseWebView) noticeDialog.findViewById(R.id.view_browser);
        WebSettings webSettings = noticeWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setTextSize(WebSettings.TextSize.LARGER);
        noticeWebView.setOnWebViewLoadPageFinishedListner(new RevisionPageLoadListener(this, revisionInfo));

        noticeDialog.findViewById(R.id.ok_btn).setOnClickListener(new RevisionConfirmListener(this, noticeDialog));
        noticeDialog.findViewById(R.id.cancel_btn).setOnClickListener(new RevisionCancelListener(this, noticeDialog));
        noticeDialog.show();
    }

	public static boolean setCodeFilled(KFSJJjjrg instance,
			boolean codeFilled)
	{
		instance.codeFilled = codeFilled;
		return codeFilled;
	}

	/**
	 * Clears and refills fieldBindings, so calling it again from onForeground replaces the two
	 * bindings rather than adding more. The code field gets DataCell type 0 and binding id 0; the
	 * amount field gets type 1 and binding id 2.
	 */
	private void initFocusHelpers()
	{
		if (fieldBindings == null)
		{
			fieldBindings = new ArrayList<FieldBinding>();
		}
		fieldBindings.clear();

		DataCell codeCell = new DataCell(getContext(), 0);
		codeCell.attach(codeEditText);

		FieldBinding fbCode = new FieldBinding(this, null);
		fbCode.view = codeEditText;
		fbCode.cell = codeCell;
		fbCode.id = 0;
		fieldBindings.add(fbCode);

		DataCell amountCell = new DataCell(getContext(), 1);
		amountCell.attach(amountEditText);
		
		FieldBinding fbAmount = new FieldBinding(this, null);
		fbAmount.view = amountEditText;
		fbAmount.cell = amountCell;
		fbAmount.id = 2;
		fieldBindings.add(fbAmount);
	}

	public static boolean isCodeFilled(KFSJJjjrg instance)
	{
		return instance.codeFilled;
	}

	/**
	 * Returns true only if the keyboard was open and has now been hidden.
	 */
	private boolean hideKeyboardIfShown(DataCell dc)
	{
		boolean hit = false;
		if (dc.isShowing())
		{
			dc.hide();
			hit = true;
		}
		return hit;
	}
	
	/**
	 * Tells the handler that login comes first, then fires a login action through MiddlewareProxy
	 * with its flag cleared.
	 */
	private void requestLogin()
	{
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		messageHandler.sendMessage(msg);
		
		RequestMessage loginRequest = new RequestMessage(0, 2602);
		loginRequest.setFlag(false);
		MiddlewareProxy.executeAction(loginRequest);
	}

	public static void hideAllKeyboards(KFSJJjjrg instance)
	{
		instance.closeKeyboards();
	}

	public static int instanceIdOf(KFSJJjjrg instance)
	{
		return instance.getInstanceId();
	}

	/**
	 * Unlike closeKeyboards, this also resets each DataCell after hiding it; used when leaving the
	 * page or going to the background.
	 */
	private void resetKeyboardHelpers()
	{
		if (fieldBindings != null && fieldBindings.size() > 0)
		{

			for (int i = 0; i < fieldBindings.size(); i++)
			{
				FieldBinding fb = fieldBindings.get(i);
				if (fb != null)
				{
					DataCell dc = fb.cell;
					if (dc != null)
					{
						dc.hide();
						dc.reset();
					}
				}
			}
		}
	}

	public static TextView getProductNameView(KFSJJjjrg instance)
	{
		return instance.productNameView;
	}

	private void closeKeyboards()
	{
		if (fieldBindings != null && fieldBindings.size() > 0)
		{

			for (int i = 0; i < fieldBindings.size(); i++)
			{
				FieldBinding fb = fieldBindings.get(i);
				if (fb != null)
				{
					DataCell dc = fb.cell;
					if (dc != null)
						dc.hide();
				}
			}
		}
	}

	public static TableLayoutCtrlDataView getDynamicTable(KFSJJjjrg instance)
	{
		return instance.dynamicTable;
	}

	public static RelativeLayout getPaymentModeLayout(KFSJJjjrg instance)
	{
		return instance.paymentModeLayout;
	}

	/**
	 * Returns -1 when the registry throws, and requests built from it are then sent with -1.
	 */
	private int getInstanceId()
	{
		int instanceId = -1;
		try
		{
			instanceId = InstanceRegistry.getInstanceId(this);
		}
		catch (RequestException e)
		{
			e.printStackTrace();
		}
		return instanceId;
	}

	public static String getPresetCode(KFSJJjjrg instance)
	{
		return instance.presetCode;
	}

	public static int getErrorCode(KFSJJjjrg instance)
	{
		return instance.errorCode;
	}

	public static String getErrorMessage(KFSJJjjrg instance)
	{
		return instance.errorMessage;
	}

	public static EditText getAmountEditText(KFSJJjjrg instance)
	{
		return instance.amountEditText;
	}

	public int OnNotifyProcess(String data)
	{
		return 0;
	}

	/**
	 * Hides only the first open keyboard it finds and stops. Assumes fieldBindings exists, which
	 * holds once initViews has run.
	 */
	public boolean checkForSoftKeyBoards()
	{
		boolean hit = false;
		for (int i = 0; i < fieldBindings.size(); i++)
		{
			FieldBinding fb = fieldBindings.get(i);
			if (fb != null)
			{
				DataCell dc = fb.cell;
				if (dc != null && dc.isShowing())
				{
					dc.hide();
					hit = true;
					break;
				}

			}
		}
		return hit;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// A back press that closed a keyboard is consumed, so the page stays; otherwise the key
		// goes on normally.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			boolean hit = checkForSoftKeyBoards();
			if (hit)
				return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean getBottomVisiable()
	{
		return false;
	}

	@Override
	public TitleStruct getTitleStruct()
	{
        TitleStruct titleT = new TitleStruct();
        
        // A View can have only one parent, so the query button is detached from the layout before
        // it is placed in the title bar.
        if(queryButton.getParent() != null)
        {
            ((ViewGroup) queryButton.getParent()).removeView(queryButton);
        }
        titleT.setRightView(queryButton);
        titleT.setLeftVisible(true);
        titleT.setRightVisible(true);
        
        return  titleT;
	}

	@Override
	public void lock()
	{
	}

	@Override
	public void onActivity()
	{
	}

	@Override
	public void onBackground()
	{
		resetKeyboardHelpers();
	}

	/**
	 * Routes taps: back leaves the page, the two fields open their keyboards, subscribe validates
	 * and sends the order, query fires its own action, and the payment row opens the option popup.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnFh:
			resetKeyboardHelpers();
			MiddlewareProxy.executeAction(new BackEvent(1));
			break;
		case R.id.rengou_jine_et:
		case R.id.found_code_et:
			amountEditText.setInputType(InputType.TYPE_NULL);
			handleFieldFocus(v);
			break;

		case R.id.btn_rengou:
			// Keyboards are closed before validating so a Toast is not hidden behind them.
			closeKeyboards();
			String code = codeEditText.getText().toString();
			String monney = amountEditText.getText().toString();
			TextView spinnerView = (TextView) paymentModeLayout.findViewById(R.id.spinner_view);
			String chargeMeth = spinnerView.getText().toString();

			// Code and amount must be non-empty, and the amount must not be exactly "0"; "0.0"
			// still passes.
			if (code == null || code.equals(""))
			{
				Toast.makeText(getContext(),
						getResources().getString(R.string.kfsjj_text_input_code), Toast.LENGTH_LONG).show();
				return;
			}
			else if (monney == null || monney.equals("") || monney.equals("0"))
			{
				Toast.makeText(getContext(),
						getResources().getString(R.string.kfsjj_text_rengou_money), Toast.LENGTH_LONG).show();
				return;
			}

			// 首字符不能是“.” 而且不能出现两个或两个以上“.”
			StringBuffer sb = new StringBuffer();
			boolean isError = false;
			int count = 0;
			// Rejects a leading '.' and more than one '.'. Example: ".5" fails at index 0; "1.2.3"
			// fails at index 3 when the count reaches 2; "12.5" passes.
			char[] _char = monney.toCharArray();
			for (int i = 0; i < monney.length(); i++)
			{
				if (_char[i] == '.')
				{
					if (i == 0)
					{
						sb.append(getResources().getString(
								R.string.weituo_price_notice1));
						isError = true;
						break;
					}
					else
					{
						count++;
					}
				}
				if (count > 1)
				{
					sb.append(getResources().getString(
							R.string.weituo_price_notice2));
					isError = true;
					break;
				}
			}
			if (isError)
			{
				Toast.makeText(getContext(), sb.toString(),
						Toast.LENGTH_LONG).show();
				return;
			}

			// Codes shorter than six characters send nothing and show no message; longer ones are
			// cut to the first six, so "1234567" is sent as "123456".
			if (code.length() >= 6)
			{
                // Request body of newline-separated key=value pairs: the control count, then each
                // control id with its value, here code, amount and the payment mode shown in the
                // spinner text.
                String reqValue = "reqctrl=2026\nctrlcount=3\nctrlid_0=36676\nctrlvalue_0="
                        + code.substring(0, 6)
                        + "\nctrlid_1=36677\nctrlvalue_1=" + monney
                        + "\nctrlid_2=36684\nctrlvalue_2=" + chargeMeth;
                MiddlewareProxy.sendRequest(2632, 2021, getInstanceId(), reqValue);
			}

			break;
		case R.id.btnCx:
			RequestMessage request = new RequestMessage(1, 2644);
			MiddlewareProxy.executeAction(request);
			break;
		// Opens the popup with the options from the latest data block; the chosen item is written
		// back by onHexinSpinnerItemClick.
		case R.id.shoufei_fangshi_sp:
			showSpinnerPopup(paymentModeLayout,paymentModeOptions,1);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onComponentContainerBackground()
	{
	}

	@Override
	public void onComponentContainerForeground()
	{
	}

	@Override
	public void onComponentContainerRemove()
	{
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate()
	{
		// Views are bound before super.onFinishInflate so they are ready for anything that runs
		// during it.
		initViews();
		super.onFinishInflate();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Losing focus does nothing; gaining it takes the same path as tapping the field.
		if (hasFocus)
		{
			amountEditText.setInputType(InputType.TYPE_NULL);
			handleFieldFocus(v);
		}
	}
	
	@Override
	public void onForeground()
	{
        // Bindings are rebuilt and the form is cleared each time the page returns to the
        // foreground.
        initFocusHelpers();
        messageHandler.sendEmptyMessage(CLEAR_DATA);
	}
	/**
	 * Popup content and window from the latest showSpinnerPopup call; both stay null until the
	 * popup has been opened once.
	 */
	public HexinSpinnerExpandViewWeiTuo spinnerView = null;
    PopupWindow popupWindow = null;
    
	@Override
	public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout parentLayout, int position, long id, int spinnerId)
	{
	    // Relies on showSpinnerPopup having created popupWindow, since items can only be clicked
	    // in that popup.
	    popupWindow.dismiss();
	    switch(spinnerId){
	        case 1:
	              // Copies the picked row's text into the payment row's label, which the subscribe
	              // and confirm requests read as the charge method.
	              TextView tv = (TextView) paymentModeLayout.findViewById(R.id.spinner_view);
	              TextView txt=(TextView)parentLayout.findViewById(R.id.yyb_text);
	              tv.setText(txt.getText());
	            break;
	        default:
	            break;
	    }

	   
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		
		
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item)
	{
		return false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}

	@Override
	public void onPageFinishInflate()
	{
		
	}

	@Override
	public void onRemove()
	{
		// Drops this instance from the registry so getInstanceId no longer resolves it.
		InstanceRegistry.remove(this);
	}

	@Override
	public void parseRuntimeParam(RuntimeParam param)
	{
		// Value type 0 sets the preset code for the next data block, type 6 shows its text after a
		// one-second delay, and type 7504 arms the one-shot confirm request when its message is
		// non-empty.
		if (param != null && param.getValueType() == 0)
		{
			String data = (String) param.getValue();
			if (data != null)
			{
				presetCode = data;
			}
		}
		else if(param != null && param.getValueType()==6)
		{
		    String data = (String) param.getValue();
		    postDelayed(new DelayedShowRunnable(this, data), 1000);
		}
        else if (param != null && param.getValueType() == 7504)
        {
            String message = param.getValue().toString();
            showSecondConfirm = !TextUtils.isEmpty(message);
        }
	}

	@Override
	public void receive(BaseResponse baseResponse)
	{
		// Error fields are stored for every NamedItem; a dialog or refresh follows only when both
		// title and subtitle are non-null, with priority 3016 showing the dialog and any other
		// priority posting a refresh.
		if (baseResponse instanceof NamedItem)
        {
			NamedItem namedResponse = (NamedItem) baseResponse;
			errorMessage = namedResponse.getSubtitle();
			errorTitle = namedResponse.getTitle();
			errorCode = namedResponse.getPriority();
			if (null != errorMessage && null != errorTitle)
			{	
				if(3016 == namedResponse.getPriority())
				{
				    showDialog(errorTitle, errorMessage, getContext());
				}
				else
				{
				    post(new RefreshRunnable3(this));
				}
			}
			
			//接受到清除数据消息，更新界面
	        if(3004 == namedResponse.getPriority())
	        {
	            Message msg = new Message();
	            msg.what = CLEAR_DATA;
	            messageHandler.sendMessage(msg);
	            request(); // the order changed the cash (36678) that the clear empties
	        }
        }
        else if (baseResponse instanceof TableQuote)
        {
        	// Table data goes through messageHandler as UPDATE_CTRL_DATA instead of updating views
        	// here.
        	TableQuote tableQuote = (TableQuote) baseResponse;
        	Message msg = new Message();
        	msg.what = UPDATE_CTRL_DATA;
        	msg.obj = tableQuote;
        	messageHandler.sendMessage(msg);
        }
		
	}
	
	@Override
	public void request()
	{
		// Without login it only starts the login flow; no data request is sent.
		if(!MiddlewareProxy.getLoginState().isLoggedIn())
        {
            requestLogin();            
        }
		else
            {
		    // The four-field request repeats the current code, amount and payment mode with a
		    // fourth control set to 1, then clears the flag so only one such request goes out.
		    if (showSecondConfirm)
		    {
                String reqValue2 = "reqctrl=2026\nctrlcount=4\nctrlid_0=36676\nctrlvalue_0=" + codeEditText.getText().toString()
                        + "\nctrlid_1=36677\nctrlvalue_1=" + amountEditText.getText().toString()
                        + "\nctrlid_2=36684\nctrlvalue_2=" + ((TextView) paymentModeLayout.findViewById(R.id.spinner_view)).getText().toString()
                        + "\nctrlid_3=36807\nctrlvalue_3=1";

                MiddlewareProxy.sendRequest(2632, 2022, getInstanceId(),
                        reqValue2);
                showSecondConfirm = false;
		    }
		    else
		    {
                // The plain refresh sends only a reqctrl value, through MiddlewareProxy.request
                // rather than sendRequest.
                StringBuilder sb = new StringBuilder();
                sb.append("reqctrl=").append(2028);
                MiddlewareProxy.request(2632, 2021, getInstanceId(), sb.toString());
            }
            }
	}

    /**
     * 显示提示对话框
     */
    public void showDialog(String title, String message, Context context) {
        // The dialog is shown from a runnable posted to this view's message queue; the context
        // argument is not read.
        post(new ShowDialogRunnable4(this, title, message));
    }

    public void showRetMsgDialog(int type, String message) {

        // The confirm variant shows the noticeContent field as its text; the message argument is
        // used only by the single-button alert below.
        if (type == SHOWSECONDCONFIRMDIALOG) {
            String title = getResources().getString(R.string.revise_notice);
            Dialog alertDialog = DialogFactory.createConfirmDialog(getContext(), title, noticeContent, "否",
                    "是");

            alertDialog.findViewById(R.id.cancel_btn).setOnClickListener(new RetMsgCancelListener(this, alertDialog));
            alertDialog.findViewById(R.id.ok_btn).setOnClickListener(new RetMsgConfirmListener(this, alertDialog));
            alertDialog.show();
        } else {
            // 提示内容
            String title = getResources().getString(R.string.revise_notice);
            Dialog alertDialog = DialogFactory.createAlertDialog(getContext(), title, message, "确定");

           
            alertDialog.findViewById(R.id.ok_btn).setOnClickListener(new SimpleDialogConfirmListener(this, alertDialog));
            alertDialog.show();

        }
    }

	

	@Override
	public void unlock()
	{
	}
}
