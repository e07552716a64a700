/*
 * Shows a table from the server in a list with draggable columns, and sends the middleware
 * requests that list, confirm or act on its rows. Coming to the foreground asks for the list under
 * this page's registry instance id. The replies reach receive: a DataTable is turned from
 * per-column arrays into per-row arrays, packed into a LofTableModel, given to the adapter and
 * drawn by a posted runnable. A NamedItem's priority code instead triggers a reload, a notice or a
 * dialog. The static helpers let outside listeners and runnables call the private request and
 * reset methods.
 */
package com.evtanix.android.weituo.component.lof;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.DataTable;
import com.evtanix.optimize.InstanceRegistry;
import com.evtanix.optimize.LofDialogRunnable;
import com.evtanix.optimize.LofEmptyDataRunnable;
import com.evtanix.optimize.LofItemClickListener;
import com.evtanix.optimize.LofNoticeRunnable;
import com.evtanix.optimize.LofTableModel;
import com.evtanix.optimize.LofTableUpdateRunnable;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NamedItem;
import com.evtanix.optimize.NavigationRequest;
import com.evtanix.optimize.NetworkReceiver;
import com.evtanix.optimize.PageLifecycle;
import com.evtanix.optimize.QuoteBase;
import com.evtanix.optimize.RequestException;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.WeiTuoListAdapter;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class LOFWithDrawals extends ColumnDragableTableWeiTuo implements View.OnClickListener, PageLifecycle, NetworkReceiver{
    public  static final String TAG = "LOFWithDrawals";
    public  static final int PUTONG_WEITUO_PAGE = 0;
    private Button jsButton;
    private String[] titles = null;
    private int[] sortFlags;
    /**
     * Each DataTable rebuilds this array with one -1 entry per column id.
     */
    private int[] columnMap;
    private int selectedPage = PUTONG_WEITUO_PAGE;
    public LOFWithDrawals(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LOFWithDrawals(Context context) {
        super(context);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super.onFinishInflate so that the child views looked up by id already exist.
        initViews();
    }
    @Override
    public void init(Context context, AttributeSet attrs) {
    }
    @Override
    public void onRemove() {
        // Frees this page's entry in InstanceRegistry, the same entry that getInstanceId looks up.
        InstanceRegistry.release(this);
    }
    public int OnNotifyProcess(String data) {
        return 0;
    }
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }
    public void unlock() {
    }
    @Override
    public void lock() {
    }
    public void showDialog(String title, String message, Context context) {
        // Posting to the view's queue builds the dialog on the UI thread, whichever thread calls
        // this.
        post(new LofDialogRunnable(this, title, message));
    }

    private void showNotice(String title, String message, int code) {
        post(new LofNoticeRunnable(this,title,message,code));
    }
    @Override
    public void receive(QuoteBase data) {
        if (data instanceof DataTable) {
            DataTable dataTable = (DataTable) data;
            int rowNum = dataTable.getRowCount();
            int colNum = dataTable.getColCount();
            String[] tableTitles = dataTable.getNames();
            int[] idsSrc = dataTable.getIndices();
            // Without an index array the columns cannot be laid out, so the reply is dropped.
            if (idsSrc == null) {
                return;
            }
            columnMap = new int[idsSrc.length];
            for (int i = 0; i < idsSrc.length; i++) {
                this.columnMap[i] = -1;
            }
            int[][] rowColors = new int[rowNum][idsSrc.length];
            String[][] rowDatas = new String[rowNum][idsSrc.length];
            if (rowNum < 0) {
                return;
            }
            // getStringRow(id) holds one column's value for every row, and the inner loop moves it
            // into rowDatas[j][i]. For ids {a,b} and 3 rows, a's three values go to
            // rowDatas[0..2][0].
            for (int i = 0; (i < idsSrc.length) && (i < idsSrc.length); i++) {
                int idsSrcI = idsSrc[i];
                String[] columnData = dataTable.getStringRow(idsSrcI);
                int[] columnColorData = dataTable.getIntRow(idsSrcI);
                // A missing column leaves null text and color 0 in that column for every row.
                if ((columnData == null) || (columnColorData == null)) {
                    continue;
                }
                for (int j = 0; j < rowNum; j++) {
                    rowDatas[j][i] = columnData[j];
                    rowColors[j][i] = columnColorData[j];
                }
            }
            LofTableModel model = new LofTableModel(this);
            model.ids = idsSrc;
            model.rows = rowNum;
            model.cols = colNum;
            model.values = rowDatas;
            model.colors = rowColors;
            model.header = tableTitles;
            model.totalSize = rowNum;
            model.scrollPos = 0;
            // The object is read only when the row index masked with 0x7000 equals 8192. An index
            // of 0x2005 masks to 0x2000 and passes; 0x1005 masks to 0x1000 and fails, so totalSize
            // stays rowNum. A null object sets totalSize to 0.
            if ((dataTable.getRowIndex(34056) & 0x7000) == 8192) {
                Object zongzichanObj = dataTable.getObject(34056);
                model.totalSize = (zongzichanObj != null ? ((Integer) zongzichanObj).intValue() : 0);
            }
            if ((dataTable.getRowIndex(34055) & 0x7000) == 8192) {
                Object keshejinobj = dataTable.getObject(34055);
                model.scrollPos = (keshejinobj != null ? ((Integer) keshejinobj).intValue() : 0);
            }
            // The adapter and the field get the model before the update is posted, so getColumnIds
            // and getColumnNames already see the new table.
            simpleListAdapter.setModel(model);
            LOFWithDrawals.this.model = model;
            LOFWithDrawals.this.handler.post(new LofTableUpdateRunnable(this,model,tableTitles));

            // This check comes after the model swap, so an empty reply still replaces the old rows
            // before the empty-data runnable runs.
            if ((rowNum == 0) || (colNum == 0)) {
                post(new LofEmptyDataRunnable(this));
                return;
            }
        }
        if (data instanceof NamedItem) {
            NamedItem locPriorMsg = (NamedItem) data;
            int priorCode = locPriorMsg.getPriority();
            // Code 3000 sends a new request that is marked not cacheable. Codes 3008 and 3009 show
            // a notice, 3024 shows a dialog, and any other code is ignored.
            if (priorCode == 3000) {
                RequestMessage requestMessage = new RequestMessage(0, 2602);
                requestMessage.setCacheable(false);
                MiddlewareProxy.sendPacket(requestMessage);
            } else if (priorCode == 3009 || priorCode == 3008) {
                showNotice(locPriorMsg.getTitle(), locPriorMsg.getSubtitle(), priorCode);
            } else if (priorCode == 3024) {
                showDialog(locPriorMsg.getTitle(), locPriorMsg.getSubtitle(), getContext());
            }
        }
    }
    @Override
    public void onActivity() {
    }

    @Override
    public void request() {
    }

    public void onForeground() {
        // The list is requested again every time the page comes to the foreground.
        requestList();
    }

    public void onBackground() {
    }

    public void onPageFinishInflate() {
    }

    private void refreshAdapter(){
        // Clearing the data and then notifying makes the list redraw with no rows.
        simpleListAdapter.clearData();
        simpleListAdapter.notifyDataSetChanged();
    }
    private void initViews() {
        simpleListAdapter = new WeiTuoListAdapter(this);
        // If the layout lacks any of these ids, findViewById returns null and the next call on
        // that view throws.
        listview = (ColumnDragableListView)this.findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnItemClickListener(new LofItemClickListener(this));
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExtWeiTuo)this.findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(handler);
        jsButton = (Button)this.findViewById(R.id.btnJs);
        jsButton.setOnClickListener(this);
    }

    private int getInstanceId() {
        int r = 0;
        // If the lookup throws, the id stays 0 and requests are still sent with 0.
        try {
            r = InstanceRegistry.getInstanceIdOf(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return r;
    }

    public void requestInfo() {
        // Unlike requestList, which passes null, this passes an empty string as its argument.
        MiddlewareProxy.request(3129, 22224, getInstanceId(), "");
    }

    private void requestList() {
        MiddlewareProxy.request(3129, 22222, getInstanceId(), null);
    }

    public void requestPage(int pageNum){
        // Builds key=value lines. Position 4 gives
        // "ctrlcount=1\nctrlid_0=34816\nctrlvalue_0=4\r\n"; only the last line ends with \r\n.
        StringBuilder sb = new StringBuilder();
        sb.append("ctrlcount=").append(1).append('\n');
        sb.append("ctrlid_0=").append(34816).append('\n');
        sb.append("ctrlvalue_0=").append(pageNum).append("\r\n");
        MiddlewareProxy.request(3129, 22223, getInstanceId(), sb.toString());
    }

    /** The confirmation's OK (ConfirmDialogClickListener): cancels the application asked about. */
    public static void confirmWithdrawal(LOFWithDrawals page) {
        page.requestInfo();
    }

    /** Lists the applications again. */
    public static void refreshList(LOFWithDrawals page) {
        page.requestList();
    }

    /** The last row was cancelled: the list empties, then is asked again. */
    public static void handleLastItem(LOFWithDrawals page) {
        // Clearing first keeps the removed row off the screen while the new list is on its way.
        page.refreshAdapter();
        page.requestList();
    }

    public static int getInstanceId(LOFWithDrawals page) {
        return page.getInstanceId();
    }

    public static int[] getColumnIds(LOFWithDrawals page) {
        // Both getters return null until the first DataTable has set the model.
        return page.model == null ? null : page.model.columnIds;
    }

    public static String[] getColumnNames(LOFWithDrawals page) {
        return page.model == null ? null : page.model.columnNames;
    }

    /** A tapped row: asks the server to confirm cancelling it. */
    public void selectItem(int position) {
        // The row position is sent as pageNum, so it becomes ctrlvalue_0 in the request.
        requestPage(position);
    }

    public void onClick(View v) {
        // Only btnJs is handled; it navigates with a NavigationRequest built from 1, and other
        // views do nothing.
        switch (v.getId()) {
            case R.id.btnJs:
                MiddlewareProxy.navigate(new NavigationRequest(1));
                break;
        }
    }

}
