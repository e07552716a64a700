/*
 * Runs a vote-declaration form: the user enters a five-character security code, picks a notice
 * number and a proposal number from drop-downs, and types agree, oppose and abstain quantities.
 * Views are bound in onFinishInflate. Query replies reach receive, which fills the shared
 * noticeNumbers list and noticeProposals map that both drop-downs read from. Submitting checks the
 * fields in a fixed order and posts the first failing prompt to the TpsbHandler; otherwise it
 * sends control-id/value request text whose format depends on transactionType. UI work started
 * from data callbacks is posted as runnables onto this view, and the static accessors let those
 * helper classes reach private state.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.DataReceiver;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.DataCell;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.RuntimeRequestable;
import com.evtanix.optimize.MarketParam;
import com.evtanix.optimize.DeclareItem;
import com.evtanix.optimize.StockNameUpdater;
import com.evtanix.optimize.TpsbConfirmOkListener;
import com.evtanix.optimize.TpsbConfirmCancelListener;
import com.evtanix.optimize.TpsbDismissListener;
import com.evtanix.optimize.AlertOkClickListener;
import com.evtanix.optimize.TpsbToastRunnable;
import com.evtanix.optimize.ResponseDialogRunnable;
import com.evtanix.optimize.TpsbMessageDialogRunnable;
import com.evtanix.optimize.SpinnerListRunnable;
import com.evtanix.optimize.SpinnerArrayRunnable;
import com.evtanix.optimize.PromptDialogRunnable;
import com.evtanix.optimize.StockCodeWatcher;
import com.evtanix.optimize.TpsbPopupDismissListener;
import com.evtanix.optimize.InputFocusRunnable;
import com.evtanix.optimize.CtrlHolder;
import com.evtanix.optimize.TpsbHandler;
import com.evtanix.optimize.NumberInputWatcher;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestParam2;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.TableQuote;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.RequestBuilder;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HKtpsb extends RelativeLayout implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, PageComponent,
        DataReceiver, RuntimeRequestable, ComponentContainer {
    /**
     * Id used to read the stock name, from a DataTable in receive and from a TableQuote in
     * setCtrl.
     */
    public static final int STOCKNAME = 2103;
    public static final String TAG = "HKtpsb";
    private Button queryButton;
    private RelativeLayout noticeNumSpinner;
    private RelativeLayout proposalNumSpinner;
    private EditText stockCodeEdit, agreeNumEdit, oppNumEdit, waiverNumEdit;
    private TextView stockNameView;
    private Button confirmButton;
    private TpsbHandler handler;
    /**
     * Name text taken from setCtrl; resetAll and resetInputs set it back to empty.
     */
    private String stockInfo;
    /**
     * Maps each notice number to its proposal numbers in arrival order. Repeated rows are
     * appended, not merged. Only resetAll and resetInputs clear it, so replies that arrive without
     * a reset in between accumulate.
     */
    private HashMap<String, ArrayList<String>> noticeProposals;
    /**
     * Notice numbers in first-seen order, which the notice drop-down reads. The two-column branch
     * of receive adds each notice once; the one-column branch appends every row.
     */
    private ArrayList<String> noticeNumbers;
    private boolean hasSelectedItem;
    private int selectedIndex = 0;
    /**
     * DeclareItem stored by parseRuntimeParam. Its noticeNum picks the preselected notice in
     * receive, and resetAll sets it to null.
     */
    private DeclareItem selectedData;
    /**
     * A single empty entry, posted to both spinners to blank them on reset.
     */
    private String[] defaultItems = {""};
    /**
     * These ids pair by position with the seven-value array built in submitOrder: code, notice,
     * proposal, agree, oppose, abstain, market.
     */
    private static final int[] submitCtrlIds = new int[]{2102, 34821, 34822,
            34823, 34824, 34825, 2167};
    private static final int[] queryCtrlIds = new int[]{2102, 2167};//2102:证劵代码 2167: 交易市场
    /**
     * 输入控件的集合
     */
    private ArrayList<CtrlHolder> ctrlHolders;
    /**
     * Starts as "ggt" and is changed by parseRuntimeParam. "sgt" selects the RequestBuilder path
     * in submitOrder and sendQuery, and the value is sent as the market by the query button.
     */
    private String transactionType = "ggt";

    /**
     * This constructor does not call init. A view built this way in code never reaches initViews,
     * because only onFinishInflate calls it.
     */
    public HKtpsb(Context context) {
        super(context);
    }

    public HKtpsb(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HKtpsb(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Empty. Only the two attribute-taking constructors call it.
     */
    public void init(Context context, AttributeSet attrs) {

    }

    /**
     * Both popup fields are replaced on every showDropDown call. onHexinSpinnerItemClick dismisses
     * the latest popupWindow, so a list must have been shown before an item click arrives.
     */
    public HexinSpinnerExpandViewWeiTuo spinnerView = null;
    PopupWindow popupWindow = null;

    /**
     * 初始化控件
     */
    private void initViews() {

        queryButton = (Button) findViewById(R.id.btnCx);
        queryButton.setOnClickListener(this);
        stockCodeEdit = (EditText) findViewById(R.id.stock_code_et);
        noticeNumSpinner = (RelativeLayout) findViewById(R.id.notice_num_sp);
        noticeNumSpinner.setOnClickListener(this);
        EditText agreeNumSpinnerEditText = (EditText) noticeNumSpinner
                .findViewById(R.id.spinner_view_et);
        agreeNumSpinnerEditText.setHint("请输入公告编号");
        proposalNumSpinner = (RelativeLayout) findViewById(R.id.proposal_num_sp);
        proposalNumSpinner.setOnClickListener(this);

        EditText proposalNumSpinnerEditText = (EditText) proposalNumSpinner
                .findViewById(R.id.spinner_view_et);
        proposalNumSpinnerEditText.setHint("请输入议案编号");
        agreeNumEdit = (EditText) findViewById(R.id.agree_num_et);
        // Each quantity field gets its own NumberInputWatcher, bound to this form and to that
        // field.
        agreeNumEdit.addTextChangedListener(new NumberInputWatcher(this, agreeNumEdit));
        oppNumEdit = (EditText) findViewById(R.id.opp_num_et);
        oppNumEdit.addTextChangedListener(new NumberInputWatcher(this, oppNumEdit));

        waiverNumEdit = (EditText) findViewById(R.id.waiver_num_et);
        waiverNumEdit.addTextChangedListener(new NumberInputWatcher(this, waiverNumEdit));
        stockNameView = (TextView) findViewById(R.id.stockName);
        confirmButton = (Button) findViewById(R.id.btn_confrim);
        confirmButton.setOnClickListener(this);
        // The handler is created here. receive sends it what=1 and what=3 messages, and
        // submitOrder sends it what=2 prompts.
        handler = new TpsbHandler(this);
        stockCodeEdit.setOnClickListener(this);
        stockCodeEdit.setOnTouchListener(this);
        stockCodeEdit.setOnFocusChangeListener(this);
        // The code watcher is added only when the config key is 0 or absent, since the default is
        // 0. With any other value, no text watcher is attached to the code field.
        if (MiddlewareProxy.getConfig().getInt("is_ggttpsb_req", 0) == 0) {
            stockCodeEdit.addTextChangedListener(new StockCodeWatcher(this));
        }

        noticeProposals = new HashMap<String, ArrayList<String>>();
        noticeNumbers = new ArrayList<String>();
        // Creates the holder list on first use, so ctrlHolders is non-null once the views are
        // bound.
        clearCtrlHolders();

    }

    /**
     * 把控件集合清空
     */
    private void clearCtrlHolders() {
        // Allocates the list only once and then empties it. Holders therefore never survive a
        // call, and later calls reuse the same list object.
        if (ctrlHolders == null) {
            ctrlHolders = new ArrayList<CtrlHolder>();
        }
        ctrlHolders.clear();
    }

    /**
     * Copies data into an array, inflates a fresh expand list and shows it in a popup below
     * inView. number goes to the adapter and comes back as pageId in onHexinSpinnerItemClick: 1
     * for notices, 2 for proposals. Null or empty data shows nothing.
     */
    private void showDropDown(View inView, ArrayList<String> data, int number) {
        if (data != null && data.size() > 0) {
            spinnerView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(
                    getContext()).inflate(
                    R.layout.component_weituo_spinner_expand_list, null);
            String[] listItems = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                listItems[i] = data.get(i);
            }
            spinnerView.setAdapter(getContext(), listItems, number, this);
            // 创建PopupWindow对象
            popupWindow = new PopupWindow(inView);
            float x = getResources().getDimension(
                    R.dimen.weituo_login_popwindow_margin_left);
            float y = getResources().getDimension(
                    R.dimen.weituo_login_popwindow_margin_top);
            // The popup is widened by the margin on both sides and shifted left by the same amount
            // so it stays centred on the anchor. Example: anchor 300 px and margin 10 px give a
            // width of 320 px, placed 10 px to the left.
            int viewWidth = (int) (x * 2) + inView.getWidth();
            popupWindow.setWidth(viewWidth);
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

            // A background drawable is set so that the outside-touch setting and focusable
            // dismissal of the PopupWindow take effect.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // 设置PopupWindow显示菜单的布局文件
            popupWindow.setContentView(spinnerView);
            popupWindow.showAsDropDown(inView, -(int) x, -(int) y);
            popupWindow.setOnDismissListener(new TpsbPopupDismissListener(this));
        }
    }

    /**
     * Copies the picked row's yyb_text into the spinner chosen by pageId. Picking a notice (1)
     * also blanks the proposal field, because proposals belong to one notice. Picking a proposal
     * (2) writes only that field. Any other pageId just closes the popup.
     */
    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> parent,
                                        LinearLayout inputLayout, int position, long id, int pageId) {
        popupWindow.dismiss();
        switch (pageId) {
            case 1:
                EditText yybCodeSpinnerEditText = (EditText) noticeNumSpinner
                        .findViewById(R.id.spinner_view_et);
                TextView textView = (TextView) inputLayout
                        .findViewById(R.id.yyb_text);
                if (textView != null) {
                    yybCodeSpinnerEditText.setText(textView.getText());
                }
                ((EditText) proposalNumSpinner
                        .findViewById(R.id.spinner_view_et)).setText("");
                break;
            case 2:
                yybCodeSpinnerEditText = (EditText) proposalNumSpinner
                        .findViewById(R.id.spinner_view_et);
                textView = (TextView) inputLayout.findViewById(R.id.yyb_text);
                if (textView != null) {
                    yybCodeSpinnerEditText.setText(textView.getText());
                }
                break;
        }
    }

    /**
     * Posts the list to the UI thread with defaultItem as the initial selection; a null list is
     * ignored.
     */
    private void postNoticeList(final RelativeLayout parent,
                                final ArrayList<String> array, final int defaultItem) {
        if (array != null) {
            post(new SpinnerListRunnable(this, array, parent, defaultItem));
        }
    }

    /**
     * Array counterpart of postNoticeList, used by the reset methods to blank a spinner.
     */
    private void postSpinnerArray(final RelativeLayout parent,
                                  final String[] array, final int defaultIndex) {
        if (array != null) {
            post(new SpinnerArrayRunnable(this, array, parent, defaultIndex));
        }
    }

    @Override
    public void request() {
    }

    /**
     * A DeclareItem marks a selection, clears the lists, name and spinners while keeping the typed
     * quantities, puts the item's code into the code field, then stores the item and adopts its
     * market. A MarketParam changes only the market. Null or other values are ignored.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param != null) {
            Object value = param.getValue();
            if (value instanceof DeclareItem) {
                hasSelectedItem = true;
                resetInputs(false);
                stockCodeEdit.setText(((DeclareItem) value).stockCode);
                selectedData = (DeclareItem) value;
                transactionType = selectedData.market;
            } else if (value instanceof MarketParam) {
                transactionType = ((MarketParam) value).market;
            }
        }

    }

    /**
     * Handles three reply kinds. A DataTable brings the stock name and the notice/proposal
     * columns. A NamedItem is dispatched by its id. A TableQuote is handed to the handler.
     */
    @Override
    public void receive(QuoteBase data) {
        boolean listsArived = false;
        if (data instanceof DataTable) {
            Object stockName = ((DataTable) data).getObject(STOCKNAME);
            if (stockNameView != null && stockName instanceof String) {
                post(new StockNameUpdater(this, stockName));
            }
            DataTable datatable = (DataTable) data;
            int rowCount = datatable.getRowCount();
            int[] ids = datatable.getIndices();
            if (ids != null) {
                // getStringRow returns one column indexed by row, so this loop transposes it into
                // datas[row][column]. Example: two ids and three rows give a 3x2 array, where
                // datas[2][1] is the third value of the second column. A null column leaves that
                // slot null in every row.
                String[][] datas = new String[rowCount][ids.length];
                for (int i = 0; i < ids.length; i++) {
                    String[] arr = datatable.getStringRow(ids[i]);
                    if (arr != null) {
                        for (int j = 0; j < rowCount; j++) {
                            datas[j][i] = arr[j];

                        }
                    }
                }
                int listNum = ids.length;
                if (listNum > 1) {// 第一列是公告编号，第二列是议案编号
                    if (datas.length > 0) {
                        for (int i = 0; i < datas.length; i++) {
                            // A notice seen again gets the proposal appended to its list. A new
                            // notice gets a fresh one-item list and is also recorded in
                            // noticeNumbers.
                            if (noticeProposals.containsKey(datas[i][0])) {
                                ArrayList<String> list = noticeProposals
                                        .get(datas[i][0]);
                                list.add(datas[i][1]);
                                noticeProposals.put(datas[i][0], list);
                            } else {
                                ArrayList<String> list = new ArrayList<String>();
                                list.add(datas[i][1]);
                                noticeProposals.put(datas[i][0], list);
                                noticeNumbers.add(datas[i][0]);
                            }
                        }
                        listsArived = true;
                        // Without a preselected item, the notice list opens at index 0. Otherwise
                        // the notice equal to selectedData.noticeNum is preselected; for example,
                        // [N1, N2] with N2 selected posts index 1. If none matches, no notice list
                        // is posted.
                        if (selectedData == null || noticeNumbers.size() <= 0) {
                            postNoticeList(noticeNumSpinner, noticeNumbers, 0);
                        } else {
                            for (int i = 0; i < noticeNumbers.size(); i++) {

                                if (noticeNumbers.get(i).equals(
                                        selectedData.noticeNum)) {
                                    postNoticeList(noticeNumSpinner,
                                            noticeNumbers, i);
                                    break;
                                }
                            }

                        }
                        // The proposal drop-down is filled with the proposals of the first notice
                        // in noticeNumbers, at index 0.
                        if (noticeProposals.size() > 0) {
                            postNoticeList(proposalNumSpinner,
                                    noticeProposals.get(noticeNumbers.get(0)), 0);
                        }
                    }
                } else {// 只有公告编号
                    // With one column, the notice numbers are only appended: nothing is posted to
                    // the spinners and listsArived stays false.
                    if (datas.length > 0) {
                        for (int i = 0; i < datas.length; i++) {
                            noticeNumbers.add(datas[i][0]);
                        }
                    }
                }
                // Whenever the grouped lists were not built, either from a one-column or an empty
                // table, and an item was preselected, the handler gets what=3.
                if (!listsArived) {
                    if (handler != null && selectedData != null) {
                        handler.sendEmptyMessage(3);
                    }
                }
            }
        } else if (data instanceof NamedItem) {
            NamedItem tempData = (NamedItem) data;
            int entityId = tempData.getId();
            // 3004 falls through to share 3005's prompt dialog. 3016 passes the whole reply to
            // ResponseDialogRunnable. Ids not listed are ignored.
            switch (entityId) {
                case 3000: {
                    RequestMessage message = new RequestMessage(0, 2602);
                    // This follow-up request is marked not to be added to the stack.
                    message.setAddToStack(false);
                    MiddlewareProxy.executeRequest(message);
                    break;
                }
                case 3004:

                case 3005:
                    postMessageDialog("提示信息", tempData.getContent(), entityId);
                    break;
                case 3016:
                    post(new ResponseDialogRunnable(this, data));
                    break;
                default:
                    break;
            }
        } else if (data instanceof TableQuote) {
            if (handler != null) {
                TableQuote tableQuote = (TableQuote) data;
                // The quote travels in obj of a what=1 message, so the handler, not this callback,
                // acts on it.
                Message message = new Message();
                message.what = 1;
                message.obj = tableQuote;
                handler.sendMessage(message);
            }
        }

    }

    private void postMessageDialog(String title, String msg, int id) {
        post(new TpsbMessageDialogRunnable(this, title, msg, id));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_num_sp:
                showDropDown((View) noticeNumSpinner, noticeNumbers, 1);

                break;
            case R.id.proposal_num_sp:
                // The proposal list needs a notice first. The notice field's text, typed or
                // picked, is the map key, so an unknown notice gets null and showDropDown shows
                // nothing.
                EditText yybCodeSpinnerEditText = (EditText) noticeNumSpinner
                        .findViewById(R.id.spinner_view_et);
                String text = yybCodeSpinnerEditText.getText().toString();
                if ("".equals(text)) {
                    showToast("请选择公告编号");
                    return;
                }
                if (noticeProposals.size() > 0) {
                    showDropDown((View) proposalNumSpinner,
                            noticeProposals.get(text), 2);
                }
                break;
            case R.id.btn_confrim:
                // The root view is matched against the holder views, which shows the matching
                // keyboard and closes the others, before the order is checked.
                View rootView = getRootView();
                findInputIndex(rootView);
                submitOrder();
                break;
            case R.id.btnCx:
                // Query request that carries the current transactionType as its market.
                RequestMessage requestMessage = new RequestMessage(0, 3318);
                requestMessage.setParam(new RequestParam2(5,
                        new MarketParam(transactionType, 3318)));
                MiddlewareProxy.executeRequest(requestMessage);
                break;

        }

    }

    /**
     * 提交申报请求
     */
    private void submitOrder() {
        // Reads all six fields, then checks them in order and stops at the first failure, sending
        // what=2 with the prompt in obj. The checks are: empty code, code length other than 5,
        // then empty notice, proposal, agree, oppose and abstain.
        String code = stockCodeEdit.getText().toString();
        String noticeNum = ((EditText) noticeNumSpinner.findViewById(R.id.spinner_view_et))
                .getText().toString();
        String proposalNum = ((EditText) proposalNumSpinner.findViewById(R.id.spinner_view_et))
                .getText().toString();
        String agreeNum = agreeNumEdit.getText().toString();
        String oppNum = oppNumEdit.getText().toString();
        String waiverNum = waiverNumEdit.getText().toString();
        Message message = new Message();
        if ("".equals(code.trim())) {
            message.obj = "请输入证券代码";
            message.what = 2;
            handler.sendMessage(message);
        } else if (code.length() != 5) {
            message.obj = "证券代码不存在";
            message.what = 2;
            handler.sendMessage(message);
        } else if ("".equals(noticeNum.trim())) {
            message.obj = "请选择公告编号";
            message.what = 2;
            handler.sendMessage(message);
        } else if ("".equals(proposalNum.trim())) {
            message.obj = "请选择议案编号";
            message.what = 2;
            handler.sendMessage(message);
        } else if ("".equals(agreeNum.trim())) {
            message.obj = "请输入赞成数量";
            message.what = 2;
            handler.sendMessage(message);
        } else if ("".equals(oppNum.trim())) {
            message.obj = "请输入反对数量";
            message.what = 2;
            handler.sendMessage(message);
        } else if ("".equals(waiverNum.trim())) {
            message.obj = "请输入弃权数量";
            message.what = 2;
            handler.sendMessage(message);
        } else {
            String cssweightText = null;
            // "sgt" builds seven controls, including the market, from submitCtrlIds. Any other
            // market sends six hand-written controls without a market line, joined by newlines
            // with no trailing newline.
            if ("sgt".equals(transactionType)) {
                String[] lastData = new String[]{code, noticeNum, proposalNum, agreeNum, oppNum, waiverNum, transactionType};
                cssweightText = RequestBuilder.build(submitCtrlIds, lastData).toRequestText();
            } else {
                // 2102:证劵代码   // 34821公告编号 // 34822:议案编号 // 34823:赞成数量 //
                // 34824:反对数量 // 34825:弃权数量
                cssweightText = "ctrlcount=6\n"
                        + "ctrlid_0=2102\n"
                        + "ctrlvalue_0="
                        + code
                        + "\n"
                        + "ctrlid_1=34821\n"
                        + "ctrlvalue_1="
                        + noticeNum
                        + "\n"
                        + "ctrlid_2=34822\n"
                        + "ctrlvalue_2="
                        + proposalNum
                        + "\n"
                        + "ctrlid_3=34823\n"
                        + "ctrlvalue_3="
                        + agreeNum
                        + "\n"
                        + "ctrlid_4=34824\n"
                        + "ctrlvalue_4="
                        + oppNum
                        + "\n"
                        + "ctrlid_5=34825\n"
                        + "ctrlvalue_5="
                        + waiverNum;
            }
            // The request is tagged with this view's registry id, which is 0 if the lookup threw.
            MiddlewareProxy.request(3317, 21624, getInstanceId(), cssweightText);

        }

    }

    /**
     * 发送查询公告的申报
     *
     * @param code 股票代码
     */
    private void sendQuery(String code) {
        // Reached through sendQueryFrom. "sgt" sends the code plus the market under queryCtrlIds;
        // any other market sends a single code control.
        String cssweightText = null;
        if ("sgt".equals(transactionType)) {
            String[] valuesStrings = new String[]{code, transactionType};
            cssweightText = RequestBuilder.build(queryCtrlIds, valuesStrings).toRequestText();

        } else {
            cssweightText = "ctrlcount=1\n" + "ctrlid_0=2102\n"
                    + "ctrlvalue_0=" + code;
        }

        MiddlewareProxy.request(3317, 21617, getInstanceId(), cssweightText);

    }

    /**
     * Falls back to 0 when InstanceRegistry throws RequestException, after printing the stack
     * trace.
     */
    private int getInstanceId() {
        int instanceId = 0;
        try {
            instanceId = InstanceRegistry.getInstanceId(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * 显示键盘
     */
    private void showKeyboard(DataCell dataCell) {
        // 查看是否显示，没显示再显示
        if (!dataCell.isShowing()) {
            dataCell.show(true, getContext());
        }
    }

    /**
     * 隐藏键盘
     */
    private boolean dismissKeyboard(DataCell dataCell) {
        // Returns true only if the cell was showing, so callers can tell whether this call closed
        // anything.
        boolean dismissed = false;
        if (dataCell.isShowing()) {
            dismissed = true;
            dataCell.dismiss();
        }
        return dismissed;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back first closes an open custom keyboard and consumes the event. Only when none is open
        // does Back go on to normal dispatch. Key-down and key-up events both pass through this
        // check.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (checkForSoftKeyBoards()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Closes only the first showing keyboard it finds, skipping null holders and cells. Returns
     * whether one was closed.
     */
    public boolean checkForSoftKeyBoards() {
        boolean shown = false;
        CtrlHolder ctrlHolder;
        for (int i = 0; i < ctrlHolders.size(); i++) {
            ctrlHolder = ctrlHolders.get(i);
            if (ctrlHolder == null) {
                continue;
            }
            DataCell cell = ctrlHolder.dataCell;
            if (cell == null) {
                continue;
            }
            if (cell.isShowing()) {
                shown = true;
                dismissKeyboard(cell);
                break;
            }
        }
        return shown;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    /*
     * 为当前输入框弹出键盘并收起其它键盘，返回被收起键盘的输入框序号
     */
    private int findInputIndex(View view) {
        // Holders with a null cell are skipped. For the holder whose view is the given view, the
        // method posts a focus request and shows its keyboard. It returns the index of the last
        // other holder whose keyboard it closed, or -1 if none was showing.
        int index = -1;

        if (ctrlHolders != null && ctrlHolders.size() > 0) {
            CtrlHolder ctrlHolder;
            DataCell cell;
            for (int i = 0; i < ctrlHolders.size(); i++) {
                ctrlHolder = ctrlHolders.get(i);
                if (ctrlHolder == null) {
                    continue;
                }
                cell = ctrlHolder.dataCell;
                if (cell == null) {
                    continue;
                }
                if (ctrlHolder.view == view) {
                    post(new InputFocusRunnable(this, view));
                    showKeyboard(cell);
                    // Before Android 4.0, the field's raw input type is set to TYPE_NULL, which
                    // tells the system not to treat it as text input for its own keyboard.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        if (view instanceof AutoCompleteTextView) {
                            ((AutoCompleteTextView) view).setRawInputType(InputType.TYPE_NULL);
                        } else if (view instanceof EditText) {
                            ((EditText) view).setRawInputType(InputType.TYPE_NULL);
                        }
                    }
                } else {
                    boolean dismissed = dismissKeyboard(cell);
                    if (dismissed) {
                        index = ctrlHolder.index;
                    }
                }
            }
        }
        return index;
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        // Each return to the foreground empties the input holders, so none carry over between
        // visits.
        clearCtrlHolders();
    }

    @Override
    public void onRemove() {
        InstanceRegistry.removeInstance(this);
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = new TitleStruct();
        // A view can have only one parent; adding one that is still attached throws
        // IllegalStateException. So the button is detached before it becomes the title's right
        // view.
        if (queryButton.getParent() != null) {
            ((ViewGroup) queryButton.getParent()).removeView(queryButton);
        }
        titleStruct.setRightView(queryButton);
        titleStruct.setShowBack(true);
        titleStruct.setShowTitle(true);

        return titleStruct;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * 弹出提示对话框
     *
     * @param dialogTitle  对话框标题
     * @param alertContent 对话框内容
     * @param context      上下文环境
     */
    public void showDialog(final String dialogTitle,
                           final String alertContent, final Context context) {

        post(new PromptDialogRunnable(this, dialogTitle, alertContent));

    }

    /**
     * These static accessors take the form explicitly so the helper runnables and listeners can
     * read and change its private state.
     */
    public static boolean hasSelectedItem(HKtpsb hktpsb) {
        return hktpsb.hasSelectedItem;
    }

    public static boolean setHasSelectedItem(HKtpsb hktpsb, boolean bu) {
        hktpsb.hasSelectedItem = bu;
        return bu;
    }

    public static int getSelectedIndex(HKtpsb hktpsb) {
        return hktpsb.selectedIndex;
    }

    public static DeclareItem getSelectedData(HKtpsb hktpsb) {
        return hktpsb.selectedData;
    }

    public static RelativeLayout getNoticeNumSpinner(HKtpsb hktpsb) {
        return hktpsb.noticeNumSpinner;
    }

    public static RelativeLayout getProposalNumSpinner(HKtpsb hktpsb) {
        return hktpsb.proposalNumSpinner;
    }

    public static TextView getStockNameView(HKtpsb hktpsb) {
        return hktpsb.stockNameView;
    }

    public static EditText getStockCodeEdit(HKtpsb hktpsb) {
        return hktpsb.stockCodeEdit;
    }

    public static String getTransactionType(HKtpsb hktpsb) {
        return hktpsb.transactionType;
    }

    private void showToast(String message) {
        post(new TpsbToastRunnable(this, message));
    }

    /**
     * Unlike resetInputs, this keeps the stock code but always clears the quantities, and it also
     * drops selectedData.
     */
    private void resetAll() {
        agreeNumEdit.setText("");
        oppNumEdit.setText("");
        waiverNumEdit.setText("");
        postSpinnerArray(noticeNumSpinner, defaultItems, 0);
        postSpinnerArray(proposalNumSpinner, defaultItems, 0);
        stockNameView.setText("");
        stockInfo = "";
        noticeNumbers.clear();
        noticeProposals.clear();
        selectedData = null;
    }

    /**
     * Keeps selectedData. It clears the code and quantities only when clearInputs is true;
     * parseRuntimeParam passes false.
     */
    private void resetInputs(boolean clearInputs) {
        if (clearInputs) {
            stockCodeEdit.setText("");
            agreeNumEdit.setText("");
            oppNumEdit.setText("");
            waiverNumEdit.setText("");
        }
        postSpinnerArray(noticeNumSpinner, defaultItems, 0);
        postSpinnerArray(proposalNumSpinner, defaultItems, 0);
        stockNameView.setText("");
        stockInfo = "";
        noticeNumbers.clear();
        noticeProposals.clear();
    }

    private void showAlertDialog(String alertContent) {

        String cancelText = getResources()
                .getString(R.string.button_ok);

        // A null content is shown as an empty message. The single button gets AlertOkClickListener
        // bound to this dialog.
        Dialog dialog = DialogFactory.createDialog(getContext(), "提示",
                alertContent == null ? "" : alertContent.toString(), cancelText);
        ((Button)dialog.findViewById(R.id.ok_btn)).setOnClickListener(
                new AlertOkClickListener(this, dialog));
        dialog.show();
    }

    public static void applyCtrl(HKtpsb hktpsb, TableQuote tableQuote) {
        hktpsb.setCtrl(tableQuote);
    }

    public static void showAlertFrom(HKtpsb hktpsb, String alertContent) {
        hktpsb.showAlertDialog(alertContent);
    }

    public static void showConfirmFrom(HKtpsb hktpsb, NamedItem entity) {
        hktpsb.showConfirmDialog(entity);
    }

    public static void showToastFrom(HKtpsb hktpsb, String message) {
        hktpsb.showToast(message);
    }

    public static void resetAllFrom(HKtpsb hktpsb) {
        hktpsb.resetAll();
    }

    public static void sendQueryFrom(HKtpsb hktpsb, String code) {
        hktpsb.sendQuery(code);
    }

    public static void resetInputsFrom(HKtpsb hktpsb, boolean clearInputs) {
        hktpsb.resetInputs(clearInputs);
    }

    public static int getInstanceIdFrom(HKtpsb hktpsb) {
        return hktpsb.getInstanceId();
    }

    /**
     * 显示提交确认对话框
     *
     * @param entity
     */
    private void showConfirmDialog(NamedItem entity) {
        // Shows nothing for a null entity or a missing title or content. The entity's title serves
        // only that null check; the dialog title comes from resources.
        if (entity != null) {
            entity.getId();
            String titleString = entity.getTitle();
            String alertContent = entity.getContent();
            if (titleString == null || alertContent == null) {
                return;
            }
            String btnOK = getResources().getString(R.string.label_ok_key);
            String cancelText = getResources().getString(R.string.button_cancel);
            String title = getResources().getString(R.string.tp_confirm_dialog_title);
            Dialog tpBackDialog = DialogFactory.createDialog(getContext(),
                    title, alertContent, cancelText, btnOK);
            ((Button) tpBackDialog.findViewById(R.id.ok_btn)).setOnClickListener(new TpsbConfirmOkListener(this, tpBackDialog));
            ((Button) tpBackDialog.findViewById(R.id.cancel_btn)).setOnClickListener(new TpsbConfirmCancelListener(this, tpBackDialog));
            tpBackDialog.setOnDismissListener(new TpsbDismissListener(this));
            tpBackDialog.show();
        }
    }

    public int OnNotifyProcess(String notify) {
        return 0;
    }

    /**
     * The name value may be multi-line: "A\nB" shows "B", while a single-line value is shown
     * whole. A null value leaves stockInfo null and the name view unchanged.
     */
    private void setCtrl(TableQuote controlView) {
        if (controlView != null) {
            stockInfo = controlView.getStringValue(STOCKNAME);
            if (stockInfo != null) {
                String[] values = stockInfo.split("\n");
                if (values.length > 1) {
                    stockInfo = values[1];
                }
                if (stockNameView != null) {
                    stockNameView.setText(stockInfo);
                }
            }
        }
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
    public void onBackground() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only after inflation finishes, so binding them here is what
        // initializes the form.
        super.onFinishInflate();
        initViews();

    }
}
