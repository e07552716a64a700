/*
 * Shows the margin-trading first page as a list of menu entries and turns each tap into a trade
 * request sent through MiddlewareProxy. onPageFinishInflate builds the entries from rows loaded
 * from rzrq.xml, or from resource arrays when none load, and creates the handler used for login
 * prompts and messages. onItemClick maps each page id to a request parameter and a next page id;
 * for three ids it may instead store pendingPageId and ask the handler to open the login dialog.
 * receive handles replies: a login success saves or deletes the stored account and posts
 * ReloginSuccessTask, a market list fills marketMap, a table reply can set guojinChecked, and
 * other named items go to the handler as message 2. Static accessors let listener and task classes
 * read and change the dialog, account and pending-page state.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.ConfigStore;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.CancelLogoutListener;
import com.evtanix.optimize.ConfirmLogoutListener;
import com.evtanix.optimize.RzrqDialogDismissListener;
import com.evtanix.optimize.ShowLogoutListener;
import com.evtanix.optimize.ReloginSuccessTask;
import com.evtanix.optimize.GuojinSetupTask;
import com.evtanix.optimize.PrefillAccountTask;
import com.evtanix.optimize.ClearAccountTask;
import com.evtanix.optimize.LoginConfirmListener;
import com.evtanix.optimize.LoginCancelListener;
import com.evtanix.optimize.RzrqLoginHandler;
import com.evtanix.optimize.ConfigLoader;
import com.evtanix.optimize.FirstPageMenuAdapter;
import com.evtanix.optimize.FirstPageMenuItem;
import com.evtanix.optimize.AccountManager;
import com.evtanix.optimize.Session;
import com.evtanix.optimize.AppSettings;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.PrefStorage;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.StringUtils;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * onPageFinishInflate must run before onForeground, onItemClick or receive, because they use the
 * focus view, adapter and handler that initView creates.
 */
public class RzrqFirstPage extends LinearLayout implements View.OnClickListener,AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener,PageComponent,ComponentContainer,DataReceiver{
	private ListView firstPageList;
	private FirstPageMenuAdapter entryAdapter;
	
	private String[]titles;
	private int[]pageIds;
	private boolean bottomVisible;
	private boolean loginRequired;
	private EditText focusHoldView;
	
	private View loginDialogView;
	private CheckBox saveAccountBox;       
	private String reloginAccount;//在用户登录成功后用于保存的账号
	private RzrqLoginHandler handler;
	private Dialog loginDialog;//rzrq普通帐号登陆对话框
	
	private final int[]requestIds = {2171,2213};
	/**
	 * Kept in step with the save-account checkbox by onCheckedChanged; it starts true, so a login
	 * success with the box never toggled still saves reloginAccount.
	 */
	private boolean saveAccountChecked = true;//保存账号

	private HashMap<String,String> marketMap = new HashMap<String,String>();//用于保存融资融券返回的市场代码\名称键值对
	private boolean hasNormalAccountLogin = false;//判断融资融券部分是否有普通账户登录过
	
	/**
	 * Stays 0 until onItemClick stores 2659, 2660 or 2661, and nothing in this class resets it;
	 * helper classes read it through getPendingPageId.
	 */
	private int pendingPageId=0;//存放需要先登录才能进入的页面id
	/**
	 * While false and the is_guojin setting is on, each request() call sends both guojin requests;
	 * receive sets it once from a table reply.
	 */
	boolean guojinChecked = false;//国金检查标志位

	public RzrqFirstPage(Context context) {
		super(context);
	}
	
	public RzrqFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 供监听器及任务类访问页面状态
	public static Dialog setLoginDialog(RzrqFirstPage page, Dialog dialog) {
		page.loginDialog = dialog;
		return dialog;
	}

	/**
	 * Returns its argument so a caller can assign and use the account in one expression.
	 */
	public static String setReloginAccount(RzrqFirstPage page, String account) {
		page.reloginAccount = account;
		return account;
	}

	public static void requestAccountPage(RzrqFirstPage page) {
		page.sendAccountPageRequest();
	}

	public static int getPendingPageId(RzrqFirstPage page) {
		return page.pendingPageId;
	}

	public static CheckBox getSaveAccountBox(RzrqFirstPage page) {
		return page.saveAccountBox;
	}

	public static int instanceIdOf(RzrqFirstPage page) {
		return page.getInstanceId();
	}

	public static Dialog getLoginDialog(RzrqFirstPage page) {
		return page.loginDialog;
	}

	public static void openLoginDialog(RzrqFirstPage page) {
		page.showLoginDialog();
	}
	
	private void initView(){
		firstPageList = (ListView)findViewById(R.id.rzrq_firstpage_lv);
		firstPageList.setOnItemClickListener(this);

		//融资融券登录页面控件之一
		focusHoldView = (EditText)findViewById(R.id.focus_hold_view);
		focusHoldView.requestFocus();
    	
    	Resources resources = getContext().getResources();
    	
    	List<String> titleList = new ArrayList<String>();

    	ConfigLoader loader = ConfigLoader.getInstance();
    	loader.load("rzrq.xml");
    	
    	List<List<String>>list = loader.getRows();
    	
    	// Row 0 of the loaded config holds the titles and row 1 the page ids as decimal text, so a
    	// non-empty result needs both rows and Integer.valueOf needs whole-number text.
    	if(list.size()>0){
    		titles =new String[list.get(0).size()];
    		list.get(0).toArray(titles);
    	  	int size = list.get(1).size();
    	  	pageIds = new int[size];
        	for(int i=0;i<size;i++){
        		pageIds[i] = Integer.valueOf(list.get(1).get(i));
        	
        	}
    	}else{
        	titles = resources.getStringArray(R.array.rzrq_firstpage_title);
        	
        	pageIds = resources.getIntArray(R.array.rzrq_firstpage_id);
    	}
    	// The title count sets the item count, so pageIds needs at least as many entries; 5 titles
    	// with 5 ids give 5 menu items in the same order.
    	int len = titles.length;
    	FirstPageMenuItem[] items = new FirstPageMenuItem[len];
    	for(int i=0;i<len;i++){
    		items[i] = new FirstPageMenuItem(this, titles[i], pageIds[i]);
    	}
    	entryAdapter = new FirstPageMenuAdapter(this, null);
    	
    	entryAdapter.setItems(items);
    	firstPageList.setAdapter(entryAdapter);
    	handler = new RzrqLoginHandler(this, null);
    	
    	//如果在普通账页面有进行过登录，则设置标志（是否有登录过普通账户）
    	if(MiddlewareProxy.getSettingsStore().getInt("normal_account_login_after_rzrq", 0)==ConfigStore.ON){
    		hasNormalAccountLogin = true;
    	}

	}
	
	/**
	 * Reached through requestAccountPage from helper classes. It sends the login-status command
	 * first, then account request 2602, adding parameter 2021 when the session has margin enabled.
	 * The logged-in flag is cleared before sending, and receive sets it back to true on a 3101
	 * reply.
	 */
	private void sendAccountPageRequest(){
		
		sendLoginStatusRequest();
		
		boolean confirmLoginEnabled = false;
		Session session = AccountManager.getSession();
		AppSettings settings;
		if(session!=null&&(settings = session.getTradeConfig())!=null){
			confirmLoginEnabled = settings.isMarginEnabled();
		}
		
		RequestMessage m = new RequestMessage(0, 2602);//请求账户信息
				
		if(confirmLoginEnabled){
			m.setParam(new RequestParam2(0, new Integer(2021)));
		}
		
		AccountManager.getSession().getTradeConfig().setLoggedIn(false);

		MiddlewareProxy.sendTradeMessage(m);
	}
	
	private void sendLoginStatusRequest() {
		MiddlewareProxy.sendCommand(2602, 20307, 10000, 1310720, "");
	}
	
	/**
	 * Builds a newline-separated key=value control request; it differs from sendGuojinQuoteRequest
	 * only in the request id, 1978 here and 1975 there, and both carry this page's instance id.
	 */
	private void sendGuojinStatusRequest() {
		StringBuffer sb = new StringBuffer();
		sb.append("reqctrl=5113");
		sb.append("\n");
		sb.append("ctrlcount=1");
		sb.append("\n");
		sb.append("ctrlid_0=");
		sb.append("36633");
		sb.append("\n");
		sb.append("ctrlvalue_0=");
		sb.append("");
		MiddlewareProxy.request(2647, 1978
				,getInstanceId(),sb.toString());
	}

	private void sendGuojinQuoteRequest() {
		StringBuffer sb = new StringBuffer();
		sb.append("reqctrl=5113");
		sb.append("\n");
		sb.append("ctrlcount=1");
		sb.append("\n");
		sb.append("ctrlid_0=");
		sb.append("36633");
		sb.append("\n");
		sb.append("ctrlvalue_0=");
		sb.append("");
		MiddlewareProxy.request(2647, 1975
				,getInstanceId(),sb.toString());
	}

	/**
	 * Returns -1 when InstanceRegistry throws RequestException, and requests are then sent with id
	 * -1.
	 */
	private int getInstanceId() {
		int id = -1;
		try {
			id = InstanceRegistry.getId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return id;
	}

	/*
	 * rzrq二级菜单：部分页面在已进行普通账户登录、但还未登录rzrq账户时，
	 * 先调起登录对话框，并记下要进入的页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// item.type holds the page id taken from pageIds; an id of 0 sends nothing.
		FirstPageMenuItem item = (FirstPageMenuItem)entryAdapter.getItem(position);
		int pageId = item.type;
		RequestMessage m = new RequestMessage(0,pageId);
		
		if(pageId!=0){
		
			// Most branches pass the tapped id under parameter key 5 and set a next page; tapping
			// 2664 sends page 2664 with (5, 2664) and next page 2651. An id that matches no branch
			// is sent as a bare message for that page.
			if(pageId==2663
					||pageId==2664
					||pageId==2651
					||pageId==2949
					||pageId==2950
					||pageId==2961
					||pageId==3325
					||pageId==3327){
				m.setParam(new RequestParam2(5, Integer.valueOf(pageId)));
				m.setNextPageId(2651);
			}else if(pageId==2665||pageId==2648||pageId==2948){
				m.setParam(new RequestParam2(5, Integer.valueOf(pageId)));
				m.setNextPageId(2671);
			}
			else if(pageId==2668||pageId==2669||pageId==2671||pageId==2672){
				// These four ids replace the message with page 2670 and shift the parameter value:
				// 2668 gives 2670, 2669 gives 2671, 2671 gives 2672 and 2672 gives 2673, with no
				// next page set.
				m = new RequestMessage(0, 2670);
				RequestParam2 param = null;
				if(pageId==2668){
					param = new RequestParam2(5, 2670);
				}else if(pageId==2669){
					param = new RequestParam2(5, 2671);
				}else if(pageId==2671){
					param = new RequestParam2(5, 2672);
				}else if(pageId==2672){
					param = new RequestParam2(5, 2673);
				}
				m.setParam(param);
			}
			else if(pageId==2655){
				m.setParam(new RequestParam2(5, Integer.valueOf(pageId)));
				m.setNextPageId(2653);
			}
			else if(pageId==2656){
				m.setParam(new RequestParam2(5, Integer.valueOf(pageId)));
				m.setNextPageId(2649);
			}
			else if(pageId==2657){
				m.setParam(new RequestParam2(5, Integer.valueOf(pageId)));
				m.setNextPageId(2650);
			}
			else if(pageId==2659||pageId==2660||pageId==2661){
				
				AppSettings settings = AccountManager.getSession().getTradeConfig();
				
				//如果融资融券需要登录，且有普通账户登录过，但仍未进行融资融券账户登录，则保存页面id并调起登录
				if(settings.isRzrqLoginEnabled()&&hasNormalAccountLogin&&!settings.isRzrqLoggedIn()){
					pendingPageId = pageId;
					// Message 1 to RzrqLoginHandler; the return means nothing is sent now, and the
					// stored pendingPageId is what helper classes read later.
					handler.sendEmptyMessage(1);
					return;
				}
				m.setParam(new RequestParam2(5, Integer.valueOf(pageId)));
				m.setNextPageId(2672);

			}
			else if(pageId==2670||pageId==2674){
				// Only 2674 adds parameter (34, 1); both ids go on to page 2655 and carry no key-5
				// parameter.
				if(pageId==2674){
					m.setParam(new RequestParam2(34, Integer.valueOf(1)));
				}
				m.setNextPageId(2655);
			}
			else if(pageId==2650){
				m.setParam(new RequestParam2(5, Integer.valueOf(pageId)));
				m.setNextPageId(2650);
			}
			else if(pageId==2676||pageId==2677){
				m.setParam(new RequestParam2(5, Integer.valueOf(pageId)));
				m.setNextPageId(2651);
			}
			else if(pageId==3067){
				m.setParam(new RequestParam2(5, Integer.valueOf(pageId)));
				m.setNextPageId(3066);
			}
			else if(pageId==2666 ||pageId==2667 ||pageId==2678
					||pageId==2679){
				m.setParam(new RequestParam2(5, Integer.valueOf(pageId)));
			}
			else if(pageId==3326){
				m.setParam(new RequestParam2(5, Integer.valueOf(pageId)));
				m.setNextPageId(2648);
			}
			else if(pageId==3328){
				m.setParam(new RequestParam2(5, Integer.valueOf(pageId)));
				m.setNextPageId(3329);
			}
			else if(pageId==3009){
				m.setParam(new RequestParam2(5, Integer.valueOf(pageId)));
				m.setNextPageId(3329);
			}
			else if(pageId==2999){
				// The one key-5 case whose value is not the tapped id: 2999 sends 2685 and next
				// page 2998.
				m.setParam(new RequestParam2(5, Integer.valueOf(2685)));
				m.setNextPageId(2998);
			}
			else if(pageId==3851){
				// Uses key 50 instead of 5 and sets no next page.
				m.setParam(new RequestParam2(50, Integer.valueOf(pageId)));
			}
			
			MiddlewareProxy.sendTradeMessage(m);
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	public int OnNotifyProcess(String text) {
		return 0;
	}

	@Override
	public void onPageFinishInflate() {
		initView();
	}

	@Override
	public void onRemove() {

	}

	@Override
	public void parseRuntimeParam(RuntimeParam param) {
		// The value "xyyyb" sets bottomVisible, which adds the exit button and takes over key
		// events, and also sets loginRequired. The 2000 check matches only when getValue returns
		// an Integer equal to 2000, and it sets loginRequired alone.
		if(param!=null){
			if(param.getType()==0
					&& param.getValue().equals("xyyyb")){//判断是否是信用账户界面
				bottomVisible = true;
				loginRequired = true;
			}
			if(param.getType()==0
					&& param.getValue().equals(2000)){
				loginRequired = true;
			}
		}
	}

	@Override
	public void request() {
		// loginRequired comes from parseRuntimeParam and is cleared in onBackground, so request
		// 2020 goes out only while the page holds such a parameter.
		if(loginRequired){
			MiddlewareProxy.request(2647, 2020,getInstanceId(),"");
		}
		if(MiddlewareProxy.getSettingsStore().getInt("is_guojin", 0)==ConfigStore.ON&&!guojinChecked){
			sendGuojinStatusRequest();
			sendGuojinQuoteRequest();
		}
	}

	@Override
	public void onForeground() {
		focusHoldView.requestFocus();//用一个看不见的EditText来抢占焦点
	}

	@Override
	public void unlock() {

	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public boolean getBottomVisiable() {
		return bottomVisible;
	}
	
	@Override
	public TitleStruct getTitleStruct() {
    	TitleStruct titleStruct = new TitleStruct();
    	
    	View backButton = null;
    	if(bottomVisible){
            backButton = TitleBarViewFactory.createTextButton(getContext(),"退出委托");
    	}
    	if(backButton!=null){
    		backButton.setOnClickListener(new ShowLogoutListener(this));
    		titleStruct.setLeftButton(backButton);
    	}
        titleStruct.setTitleView(TitleBarViewFactory.createTitleText(getContext(),getResources().getString(R.string.rzrq_firstpage_title)));
        return titleStruct;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    	// With bottomVisible true every key event is consumed, not only Back; Back on ACTION_DOWN
    	// opens the logout confirmation.
    	if(bottomVisible){
    		if(event.getKeyCode()== KeyEvent.KEYCODE_BACK){
    			if(event.getAction() == KeyEvent.ACTION_DOWN)
    			{
    				showLogoutDialog();
    			}
    		}
    		return true;
    	}
		return super.dispatchKeyEvent(event);
	}
	
	public void showLogoutDialog() {
		new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.revise_notice))
				.setMessage("确定退出委托？")
				.setPositiveButton("是", new ConfirmLogoutListener(this))
				.setNegativeButton("否",new CancelLogoutListener(this)).create()
				.show();
	}

	/**
	 * A null text shows an empty message; the OK button's listener is given the dialog it belongs
	 * to.
	 */
	public void showRetMsgDialog(int retCode, String text) {
		String buttonOK = getResources().getString(R.string.button_ok);
		Dialog dialog = DialogFactory.create(getContext(), getContext().getResources()
                .getString(R.string.revise_notice),
                text == null ? "" : text.toString(), buttonOK);

        ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new RzrqDialogDismissListener(this, dialog));

        dialog.show();
	}
	
	/**惰性加载对话框**/
	private void showLoginDialog(){
		loginDialogView = LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_login_confirmdialog, null);
		
		loginDialog = DialogFactory.createViewDialog(getContext(), "普通帐号登录", loginDialogView, "取消", "确定");
		
		saveAccountBox = (CheckBox)loginDialogView.findViewById(R.id.save_account_cb);
		saveAccountBox.setOnCheckedChangeListener(this);
		
		EditText accountET = (EditText)loginDialogView.findViewById(R.id.account_et);
		accountET.setOnClickListener(this);
		EditText passwordET = (EditText)loginDialogView.findViewById(R.id.tranction_password_et);
		passwordET.setOnClickListener(this);
		
		final String relogin_account = PrefStorage.getString(getContext(), "_sp_save_wt_login_account","rzrq_relogin_account");

		if (relogin_account!= null&&!"".equals(relogin_account)) {
			post(new PrefillAccountTask(this, accountET, relogin_account,passwordET));
		}else{
			post(new ClearAccountTask(this, accountET));
		}
		
		Button okBtn = (Button)loginDialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new LoginConfirmListener(this, accountET, passwordET));
		Button cancelBtn = (Button)loginDialog.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new LoginCancelListener(this));
		loginDialog.show();

	}
	@Override
	public void onClick(View view) {
		view.getId();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			saveAccountChecked = true;
		}else{
			saveAccountChecked = false;
		}
	}

	@Override
	public void onBackground() {
		// Clearing loginRequired stops request 2020 from being sent again unless parseRuntimeParam
		// sets it anew.
		loginRequired = false;
	}

	@Override
	public void receive(QuoteBase data) {
		
		if(data!=null){
			if (data instanceof NamedItem) {
				NamedItem namedItem = (NamedItem)data;
				int priority = namedItem.getPriority();
				String subtitle = namedItem.getSubtitle();
				//帐号登录成功回调
				if (priority == 3101) {
					// reloginAccount is set by helper classes through setReloginAccount. It is
					// written to preferences only when the save box is checked and the value is
					// non-null, and an unchecked box deletes any saved account.
					AccountManager.getSession().getTradeConfig().setLoggedIn(true);//账户登陆成功
					
					if(saveAccountChecked){
						// 保存重登信息
						if(reloginAccount!=null){
							PrefStorage.putString(getContext(), "_sp_save_wt_login_account", "rzrq_relogin_account", reloginAccount);
						}
					}else{
						//未勾选保存账户时删除保存信息
						PrefStorage.remove(getContext(),"_sp_save_wt_login_account","rzrq_relogin_account");
					}
					
					post(new ReloginSuccessTask(this));
					
				}else if(priority == 3057){//返回市场代码及名称，并进行保存
					// Entries are separated by ';' and each is split on "1#" into name and code;
					// "A1#01;B1#02" gives marketname0=A, marketdeicde0=01, marketname1=B,
					// marketdeicde1=02. An entry without exactly two parts is skipped and leaves a
					// gap in the index, and keys from an earlier reply stay unless overwritten.
					if(subtitle!=null&&!("").equals(subtitle)){
						String[] marketArray = subtitle.split(";");
						for(int i=0;i<marketArray.length;i++){
							String[] marketInfo = marketArray[i].split("1#");
							if(marketInfo.length==2){
								marketMap.put("marketname"+i, marketInfo[0]);
								marketMap.put("marketdeicde"+i, marketInfo[1]);
							}
						}
						
						AccountManager.getSession().getTradeConfig().setMarketMap(marketMap);
						
					}
				}else {
					// Any other priority passes its subtitle text to the handler as message 2.
					Message msg = new Message();
					msg.what = 2;
					msg.obj = namedItem.getSubtitle();
					handler.sendMessage(msg);
				}
				
			} else if (data instanceof DataTable) {
				if (!guojinChecked) {
					DataTable table = (DataTable) data;
					String[] fjmd = table.getStringRow(3668);
					if (null != fjmd) {
						//任一取值位数不超过15即视为已检查
						for (int i = 0; i < fjmd.length; i++) {
							long value = Long.parseLong(fjmd[i]);
							int digit = StringUtils.countDigits(value);
							if (digit <= 15) {
								guojinChecked = true;
								break;
							}
						}
						// After this point guojinChecked blocks both this branch and the requests
						// in request(), so GuojinSetupTask is posted at most once.
						if (guojinChecked) {
							post(new GuojinSetupTask(this));
						}
					}
				}
			}
		}
	}
}
