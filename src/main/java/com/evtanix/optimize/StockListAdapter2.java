/*
 * Backs a stock search list, turning each typed keyword into either a local SQL query over
 * hx_stocklist or a server request. A few exact keywords toggle logging or open a menu instead of
 * searching. runQueryOnBackgroundThread handles filtering on a worker thread. Server replies go
 * through handleServerResponse, which builds a cursor with buildCursorFromList and posts it as
 * message 6 to StockListHandler, which swaps the adapter's cursor. getView and bindRow draw rows
 * with the keyword highlighted and an add-to-self-stock button. The cursor field is shared by the
 * filter, the handler and the get...At accessors.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class StockListAdapter2 extends CursorAdapter implements SelfStockListener{

    /**
     * Last constraint seen by the filter; it is written on the filter thread, bindRow highlights
     * it, and StockListHandler reads its length.
     */
    protected String keyword;
    /**
     * Gates message codes 2 and 4 in StockListHandler: while false, toasts such as the duplicate
     * self-stock notice are dropped.
     */
    boolean messageEnabled = false;
    /**
     * Exact, case-sensitive keyword that opens the function menu instead of searching; the log and
     * speed keywords are compared against the lower-cased keyword instead.
     */
    public static String hexinCommand = "HEXIN";
    private boolean serverSearchEnabled = false;
    protected boolean pinned = false;
    protected Context context;
    protected boolean showTip = false;
    protected Cursor cursor;

    protected Handler handler;
    private Drawable addIcon;
    Drawable addedIcon;
    /**
     * May stay null; KeyboardHideTouchListener checks it before hiding the keyboard.
     */
    KeyboardHelper keyboardController;

    private LayoutInflater inflater = null;

    public static String logCommand = "setlog";
    public static String speedCommand = "speed";
    private boolean fullMatch = false;
    boolean hkMode = false;
    DataSetListener dataSetListener = null;

    /**
     * Runs RequestTimeoutTask on its own thread after requestDelay milliseconds; scheduleRequest
     * keeps at most one task queued.
     */
    final Timer timer = new Timer();
    TimerTask timerTask = null;
    /**
     * Milliseconds, used both for the timeout task delay and by isWithinTimeout.
     */
    private Long requestDelay = 3000L;
    /**
     * Send time of each tracked server request; queryServer clears it before sending, so
     * afterwards it holds only the request just sent.
     */
    HashMap<BaseRequestHandler, Long> requestTimes = new HashMap<BaseRequestHandler, Long>();
    boolean pendingRequest = false;

    /**
     * The third argument only sets pinned. StockListHandler is built here with Handler's
     * no-argument constructor, so it binds to the looper of the thread that creates the adapter,
     * and every message below is handled on that thread.
     */
    public StockListAdapter2(Context context, Cursor c, boolean usePinyin) {
        super(context, c, true);
        this.context = context;
        this.cursor = c;
        this.pinned = usePinyin;
        this.addIcon = context.getResources().getDrawable(
                R.drawable.add_to_selfcode);
        this.addedIcon = context.getResources().getDrawable(
                R.drawable.added_to_selfcode);
        handler = new StockListHandler(this);
        // logCommand is static, so replacing it from the string resource changes it for every
        // instance.
        logCommand = this.context.getString(R.string.set_log_key);
        inflater = LayoutInflater.from(context);

    }


	/**
	 * Left empty because getView is overridden and binds through bindRow, so CursorAdapter's own
	 * newView/bindView route is not taken.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
	}


	/**
	 * Runs on the filter's worker thread. Order matters: empty input, the menu keyword and the two
	 * toggle keywords are each handled before any search and return without searching.
	 */
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		this.keyword = constraint == null ? null : constraint.toString();
		String keyword = this.keyword;
		Cursor c = null;
		if (this.keyword == null || this.keyword.length() < 1) {
			// An empty field shows MiddlewareProxy.queryRecord(10) only after
			// setShowHistory(true); otherwise the list gets a null cursor.
			return showHistory ? MiddlewareProxy.queryRecord(10) : c;
		}

		if (this.keyword.equals(hexinCommand)) {
			// 1: show the function menu
			handler.sendEmptyMessage(1);
			// The null cursor leaves the list empty while the handler shows the menu on its own
			// thread.
			return c;
		}

		if (this.keyword.toLowerCase().equals(logCommand)) {
			Logger.toggleLog();
			return c;
		}

		if (this.keyword.toLowerCase().equals(speedCommand)) {
			Logger.toggleSpeed();
			return c;
		}

		boolean local = false;
		// local is true when the setting is ON or absent, since ON is also the default; it gates
		// both server branches below.
		if (ConfigStore.ON == MiddlewareProxy.getSettingsStore().getInt(
				"stock_query_need_request_from_server", ConfigStore.ON)) {
			local = true;
		}

		String ggt_stock_search_number = context.getResources().getString(
				R.string.ggt_stock_search_number);
		// Minimum keyword length read from a string resource; Integer.valueOf throws if that
		// resource is not a number.
		int searchNunber = Integer.valueOf(ggt_stock_search_number);
		// With local set and a network, any keyword of two or more characters goes to the server
		// through the second branch whatever serverSearchEnabled says; e.g. "60" is sent to the
		// server, while "6" falls through to the filter provider or searchStocks.
		if (local && NetworkChecker.isNetworkAvailable()
				&& serverSearchEnabled && keyword.length() >= searchNunber) {
			// queryServer returns at once and this method still returns null; the rows arrive
			// later through handleServerResponse and message 6.
			queryServer(keyword);
		}else if (local && NetworkChecker.isNetworkAvailable()
				&& keyword.length() >= 2) {
			queryServer(keyword);
		} else if (getFilterQueryProvider() != null) {
			c = getFilterQueryProvider().runQuery(constraint);
		} else {
			// Local results are also stored in the cursor field so the get...At accessors read the
			// same rows.
			this.cursor = searchStocks(this.keyword);
			c = this.cursor;
		}
		return c;
	}


	@Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    
	/**
	 * Each row keeps a StockListRowHolder in its view tag. The HK layout has no pinyin view, so
	 * pinyinView is left unset there and bindRow only touches it outside HK mode.
	 */
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockListRowHolder vh = null;
        if (convertView == null) {
            boolean show = false;
            if (hkMode) {
                convertView = inflater.inflate(R.layout.view_simple_table_hkstock, parent, show);
                vh = new StockListRowHolder(this);
                int color = ResourceUtils.getColor(context, R.color.textblack);
                TextView tvCode = (TextView) convertView.findViewById(R.id.search_log_list_item0);
                vh.codeView = tvCode;
                tvCode.setTextColor(color);
                TextView tv = (TextView) convertView.findViewById(R.id.search_log_list_item1);
                vh.nameView = tv;
                tv.setTextColor(color);
                vh.marketIcon = (ImageView) convertView.findViewById(R.id.tv_ggt_market);
                TextView tip = (TextView) convertView.findViewById(R.id.search_log_list_item_tip);
                vh.tipView = tip;
                tip.setTextColor(color);
                convertView.setTag(vh);
            } else {
                convertView = inflater.inflate(R.layout.view_simple_table_item4, parent, show);
                vh = new StockListRowHolder(this);
                int color = ResourceUtils.getColor(context, R.color.textblack);
                TextView tvCode = (TextView) convertView.findViewById(R.id.search_log_list_item0);
                vh.codeView = tvCode;
                tvCode.setTextColor(color);
                TextView tv = (TextView) convertView.findViewById(R.id.search_log_list_item1);
                vh.nameView = tv;
                tv.setTextColor(color);
                TextView py = (TextView) convertView.findViewById(R.id.search_log_list_item2);
                vh.pinyinView = py;
                py.setTextColor(color);
                TextView tip = (TextView) convertView.findViewById(R.id.search_log_list_item_tip);
                vh.tipView = tip;
                tip.setTextColor(color);
                vh.marketIcon = (ImageView) convertView.findViewById(R.id.is_self_code);
                convertView.setTag(vh);
            }
        } else {
            vh = (StockListRowHolder) convertView.getTag();
        }
        
        // Binding runs for fresh and recycled views alike, and a new touch listener is attached
        // each time so touching any row first hides the keyboard.
        bindRow(position, vh);
        convertView.setBackgroundColor(ResourceUtils.getColor(context, R.color.global_bg));
        convertView.setOnTouchListener(new KeyboardHideTouchListener(this));

        return convertView;
    }
    
    /**
     * Reads getCursor(), the cursor CursorAdapter currently holds, and seeks it to the row before
     * reading columns; a closed cursor leaves the holder's old content untouched.
     */
    private void bindRow(int position, StockListRowHolder vh) {
        Cursor cursor = getCursor();
        if (cursor.isClosed()) {
            return;
        }

        if (cursor.getPosition() != position) {
            cursor.moveToPosition(position);
        }

        // The tip line shows only above the first row, and only while showTip is set.
        if (showTip && cursor.getPosition() == 0) {
            vh.tipView.setVisibility(View.VISIBLE);
        } else {
            vh.tipView.setVisibility(View.GONE);
        }

        CharSequence codeSpan = "";
        // Columns 5 and 6 are pinyin_key and code_key in the searchStocks projection; rows from
        // buildCursorFromList carry empty strings there.
        if (cursor.getColumnCount() >= 6) {
            String pinyinKey = cursor.getString(5);// 匹配pinyin_key字段时，显示的是pinyin
            String codeKey = cursor.getString(6); // 匹配code_key字段时，显示的是code

            // When code_key contains the keyword, the match position in code_key is reused on the
            // code, since toDigitKeys maps each character to exactly one; e.g. keyword "05" in
            // code_key "600519" gives start 2 and end 4. Otherwise highlightKeyword searches the
            // code text itself.
            if (codeKey != null) {
                if (codeKey.contains(keyword)) {
                    int codeKeyStart = codeKey.toUpperCase().indexOf(
                            keyword.toUpperCase());
                    int codeKeyEnd = codeKeyStart + keyword.length();
                    codeSpan = StringUtils.highlightRange(
                            cursor.getString(ColCode), codeKeyStart, codeKeyEnd);
                } else
                    codeSpan = StringUtils.highlightKeyword(
                            cursor.getString(ColCode), keyword);
            } else {
                codeSpan = StringUtils.highlightKeyword(
                        cursor.getString(ColCode), keyword);
            }

            vh.codeView.setText(codeSpan);
            if (pinyinKey != null) {
                // A pinyin_key match reuses its start and end on the name and, outside HK mode, on
                // the pinyin text.
                if (pinyinKey.contains(keyword)) {
                    int pinyinKeyStart = pinyinKey.toUpperCase().indexOf(
                            keyword.toUpperCase());
                    int pinyinKeyEnd = pinyinKeyStart + keyword.length();
                    // 当匹配_pinyin_key时，名字和拼音都要高亮显示
                    vh.nameView.setText(StringUtils.highlightRange(
                            cursor.getString(ColName), pinyinKeyStart,
                            pinyinKeyEnd));
                    if (!hkMode) {
                        vh.pinyinView.setText(StringUtils.highlightRange(
                                cursor.getString(ColPinyin), pinyinKeyStart,
                                pinyinKeyEnd));
                    }

                } else {
                    vh.nameView.setText(StringUtils.highlightKeyword(
                            cursor.getString(ColName), keyword));
                    if (!hkMode) {
                        vh.pinyinView.setText(StringUtils.highlightKeyword(
                                cursor.getString(ColPinyin), keyword));
                    }

                }
            } else {
                vh.nameView.setText(StringUtils.highlightKeyword(
                        cursor.getString(ColName), keyword));
                if (!hkMode) {
                    vh.pinyinView.setText(StringUtils.highlightKeyword(
                            cursor.getString(ColPinyin), keyword));
                }
            }
            // In HK mode the icon follows the market number: 73 and 153 each get their own
            // drawable, and any other value leaves whatever image the view already had.
            if (hkMode) {
                int market = cursor.getInt(ColMarket);
                HexinApplication.getInstance().getResources()
                        .getString(R.string.ggt_null_name);
                
                if(String.valueOf(market).equals("73")){
                	vh.marketIcon.setImageResource(R.drawable.ic_ggt_hhk);
                }else if(String.valueOf(market).equals("153")){
                	vh.marketIcon.setImageResource(R.drawable.ic_ggt_shk);
                }
            }
        }

        // Outside HK mode the icon doubles as an add-to-self-stock button; codeSpan's plain text
        // is the stock code used for both the lookup and the tag.
        if (vh.marketIcon != null) {
            if (!hkMode) {
                boolean added = MiddlewareProxy.hasSelfStock(codeSpan
                        .toString(), "" + cursor.getInt(ColMarket));
                if (added) {
                    vh.marketIcon.setImageDrawable(addedIcon);
                    // The listener is cleared because a recycled view may still carry one from a
                    // stock that was not yet added.
                    vh.marketIcon.setOnClickListener(null);
                } else {
                    vh.marketIcon.setImageDrawable(addIcon);
                    // The tag carries this row's code and market for the click listener.
                    vh.marketIcon
                            .setTag(new StockInfo(
                                    "", codeSpan
                                            .toString(), "" + cursor
                                            .getInt(ColMarket)));
                    vh.marketIcon
                            .setOnClickListener(new AddStockClickListener(this));
                }
            }
        }
    }

    /**
     * A false result from MiddlewareProxy.addSelfStock is reported as a duplicate through message
     * 4, which StockListHandler toasts only while messageEnabled is set; a null StockInfo does
     * nothing.
     */
    void addSelfStock(StockInfo stockInfo) {
        if (stockInfo != null) {
            boolean add = MiddlewareProxy.addSelfStock(2299, -1,
                    stockInfo.code, null, stockInfo.market);
            if (!add) {
                Message message = new Message();
                // 4: toast message
                message.what = 4;
                message.obj = context.getString(R.string.self_add_duplicate);
                handler.sendMessage(message);
            }
        }
    }

    void showToast(String text) {
        // Shown for 4000 and centred.
        CustomToast.makeText(context, text, 4000, 0, Gravity.CENTER, 0).show();
    }

    /**
     * True only for a request sent less than requestDelay ago; a request with no entry, such as
     * one already cleared by cancelPendingRequests, counts as timed out. E.g. sent at t=10000 and
     * checked at t=12500: 2500 < 3000, so true.
     */
    boolean isWithinTimeout(BaseRequestHandler request) {
        Long requestTime = this.requestTimes.get(request);
        if (requestTime == null) {
            return false;
        }
        return System.currentTimeMillis() - requestTime.longValue() < requestDelay.longValue();
    }

    /**
     * Converts the server's stock table into a cursor and dispatches it.
     * In HK mode only codes of at most five characters are kept, without
     * duplicate code and market pairs.
     */
    boolean handleServerResponse(DataTable response, String key) {
        // These three extras are only written to the log.
        Integer newVersion = (Integer) response.getExtraData(34066);
        Integer marketType = (Integer) response.getExtraData(34067);
        Long time = (Long) response.getExtraData(34068);
        int[] dimensions = new int[2];
        int rowCount = response.getRowCount();
        dimensions[0] = rowCount;
        int columnCount = response.getColumnCount();
        Logger.debug("StockListSyncManager", "row=" + rowCount + "|marketType=" + marketType + "|newVersion = " + newVersion);
        // Three extra slots per row hold the market order from mapMarketCode (index columnCount),
        // pinyin digit keys (columnCount+1) and code digit keys (columnCount+2).
        dimensions[1] = columnCount + 3;
        String[][] table = (String[][]) Array.newInstance(String.class, dimensions);
        String[] columnNames = {"", "code", "name", "pinyin", "market", "market_order", "pinyin_key", "code_key"};
        // The i-th id is copied into table column i, so columns 1 to 4 are code, name, pinyin and
        // market, in the order of columnNames.
        int[] columnIds = {34065, 4, 55, 34064, 2};
        for (int i = 0; i < columnIds.length; i++) {
            String[] values = response.getData(columnIds[i]);
            if (values != null) {
                for (int row = 0; row < rowCount; row++) {
                    // Single quotes are doubled because buildCursorFromList pastes these values
                    // into SQL string literals.
                    table[row][i] = values[row].replace("'", "''");
                    switch (columnIds[i]) {
                        case 2:
                            table[row][columnCount] = mapMarketCode(values[row]);
                            break;
                        case 4:
                            table[row][columnCount + 2] = toDigitKeys(values[row]);
                            break;
                        case 34064:
                            table[row][columnCount + 1] = toDigitKeys(values[row]);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        ArrayList<StockInfo> list = new ArrayList<StockInfo>();
        HashSet<String> codes = new HashSet<String>();
        for (int i = 0; i < table.length; i++) {
            // A row needs at least eight slots, which means the server sent five or more columns.
            if (table[i] != null && table[i].length >= 8) {
                StockInfo bean = new StockInfo();
                bean.code = table[i][1];
                bean.name = table[i][2];
                bean.pinyin = table[i][3];
                bean.market = table[i][4];
                // Index 5 is read as the market order; with exactly five server columns it is the
                // slot that mapMarketCode filled.
                bean.marketOrder = Integer.parseInt(table[i][5]);
                if (!hkMode) {
                    list.add(bean);
                } else if (bean.code.length() <= 5) {
                    if (codes.contains(bean.code)) {
                        boolean exists = false;
                        Iterator<StockInfo> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            StockInfo added = iterator.next();
                            if (added.code.equals(bean.code) && added.market.equals(bean.market)) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            list.add(bean);
                        }
                        continue;
                    }
                    codes.add(bean.code);
                    list.add(bean);
                }
            }
        }
        boolean dispatched;
        // Outside HK mode an empty result is not dispatched and false is returned, so the list
        // keeps its rows; in HK mode even an empty list becomes a cursor and is dispatched.
        if (list.size() <= 0 && !hkMode) {
            if (keyword != null && keyword.length() == 5 && hkMode && dataSetListener != null) {
                dataSetListener.onDataSet();
            }
            dispatched = false;
        } else {
            dispatchShowServiceData(buildCursorFromList(list), key);
            dispatched = true;
        }
        return dispatched;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return getCodeFromCursor(cursor);
    }

    /**
     * Order matters: the timeout task is restarted, older requests are unregistered and forgotten,
     * and only then is the new request sent and its send time recorded for isWithinTimeout.
     */
    private boolean queryServer(String keyword) {
        scheduleRequest();
        cancelPendingRequests();
        BaseRequestHandler request = MiddlewareProxy.sendRequest(
                8001, 8002, -1, buildRequest(keyword),
                new ServerSearchCallback(this, keyword), true, true,
                false, false);
        requestTimes.put(request, System.currentTimeMillis());
        return false;
    }

    /**
     * Runs the local search and posts the cursor as message 6, the same route server results take,
     * while also returning it to the caller.
     */
    Cursor queryAndDispatch(String key) {
        Cursor cursor = searchStocks(key);
        Message message = new Message();
        // 6: show query result cursor
        message.what = 6;
        message.obj = cursor;
        handler.sendMessage(message);
        return cursor;
    }

    private String buildRequest(String keyword) {
        StringBuffer buffer = new StringBuffer();
        // Asks for matches from 0 to 20; HK mode adds codelen=5.
        buffer.append("match_stock=" + keyword + "\nstartlimit=0\nendlimit=20");
        if (hkMode) {
            buffer.append("\ncodelen=5");
        }
        return buffer.toString();
    }

    /**
     * Each tracked request is passed to InstanceRegistry.unregister, then the map is emptied.
     */
    final void cancelPendingRequests() {

        Set<BaseRequestHandler> set = requestTimes.keySet();
        if (set != null) {
            for (BaseRequestHandler r : set) {
                InstanceRegistry.unregister(r);
            }
        }
        requestTimes.clear();
    }

	/**
	 * Turns a market code into the market order: "17" gives "2", "33" gives "1", and anything
	 * else, null included, gives "0".
	 */
	private String mapMarketCode(String code) {
		if ("17".equals(code)) {
			return "2";
		}
		if ("33".equals(code)) {
			return "1";
		}
		return "0";
	}

	final void showAppInfo() {
		String appInfo = MiddlewareProxy.getAppInfoText();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.app_info_title);
		builder.setMessage(appInfo);
		builder.setPositiveButton(R.string.button_ok, null);
		builder.create().show();
	}

	/**
	 * Lower-cases the text, then maps letters to phone-keypad digits (abc to 2 through wxyz to 9)
	 * and copies every other character, so the output has the input's length; e.g. "pa3" becomes
	 * "723" and null becomes "".
	 */
	private String toDigitKeys(String nameOrPinyin) {
		StringBuffer keys = new StringBuffer();
		if (nameOrPinyin != null) {
			nameOrPinyin = nameOrPinyin.toLowerCase();
			int length = nameOrPinyin.length();
			char[] chars = nameOrPinyin.toCharArray();
			for (int i = 0; i < length; i++) {
				char c = chars[i];
				switch (c) {
				case 'a':
				case 'b':
				case 'c':
					keys.append(2);
					continue;
				case 'd':
				case 'e':
				case 'f':
					keys.append(3);
					continue;
				case 'g':
				case 'h':
				case 'i':
					keys.append(4);
					continue;
				case 'j':
				case 'k':
				case 'l':
					keys.append(5);
					continue;
				case 'm':
				case 'n':
				case 'o':
					keys.append(6);
					continue;
				case 'p':
				case 'q':
				case 'r':
				case 's':
					keys.append(7);
					continue;
				case 't':
				case 'u':
				case 'v':
					keys.append(8);
					continue;
				case 'w':
				case 'x':
				case 'y':
				case 'z':
					keys.append(9);
					continue;
				default:
					keys.append(nameOrPinyin.charAt(i));
				}
			}
		}
		return keys.toString();
	}

	/**
	 * Items come from R.array.function_items, and FunctionMenuListener receives the chosen item.
	 */
	final void showFunctionMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Function Items").setItems(
				context.getResources().getStringArray(R.array.function_items),
				new FunctionMenuListener(this));
		builder.show();
	}

	/**
	 * matches requires the whole keyword to fit, so "600a" fails here but passes isAlphanumeric.
	 */
	private boolean isNumeric(String keyword) {
		boolean numeric = false;
		if (keyword != null) {
			Pattern p = Pattern.compile("[0-9]+");
			numeric = p.matcher(keyword).matches();
		}
		return numeric;
	}

	private boolean isAlphanumeric(String keyword) {
		boolean alphanumeric = false;
		if (keyword != null) {
			Pattern p = Pattern.compile("[a-zA-Z0-9]+");
			alphanumeric = p.matcher(keyword).matches();
		}
		return alphanumeric;
	}

	private boolean isLetters(String keyword) {
		boolean letters = false;
		if (keyword != null) {
			Pattern p = Pattern.compile("[a-zA-Z]+");
			letters = p.matcher(keyword).matches();
		}
		return letters;
	}

	/**
	 * Unlike the other checks this uses find, so a single character in the range is enough; mixed
	 * text such as "a" plus an ideograph counts as Chinese.
	 */
	private boolean isChinese(String keyword) {
		boolean chinese = false;
		if (keyword != null) {
			Pattern p = Pattern.compile("[\u4E00-\u9fa5]+");
			chinese = p.matcher(keyword).find();
		}
		return chinese;
	}

	/**
	 * The keyword is upper-cased first, and the first class it fits picks the query: digits only,
	 * then letters and digits, then letters, then anything containing a Chinese character.
	 * Anything else builds no SQL and returns null, as does null or empty input.
	 */
	public Cursor searchStocks(CharSequence constraint) {
        Cursor cursor = null;
        if (constraint != null && constraint.length() != 0) {
            String sql = null;
            String keyword = constraint.toString().toUpperCase();
            String projection = "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order";
            String tableName = "hx_stocklist";
            if (isNumeric(keyword)) {
                String column = "code";
                String order = "frequency DESC, length(pinyin_key) ASC, length(code_key) ASC";
                // Any 0 in the keyword switches the order to frequency, then market order, then
                // code.
                if (keyword.contains("0")) {
                    order = "frequency DESC , market_order  ASC , code ASC";
                }

                StringBuffer code = new StringBuffer();
                // fullMatch turns the digit search from contains-matching into prefix matching on
                // code or name.
                if (fullMatch) {
                    sql = String.format(
                            "SELECT %s FROM %s WHERE code LIKE '%s%%' or name LIKE '%s%%' GROUP BY %s ORDER BY %s",
                            projection, tableName, keyword, keyword, column, order);

                } else if (keyword.length() == 3) {
                    // Three digits also try the full code with a 600 prefix, e.g. "519" becomes
                    // the exact code "600519", besides contains-matches.
                    code.append("600").append(keyword);

                    sql = String
                            .format("SELECT * FROM %s WHERE code = '%s' or code LIKE '%%%s%%' or name LIKE '%%%s%%' order by frequency DESC, market_order DESC",
                                    tableName, code.toString(),
                                    keyword, keyword);
                } else if (keyword.length() == 4) {
                    // Four digits are padded with 00, e.g. "0001" becomes the exact code "000001".
                    code.append("00").append(keyword);
                    sql = String
                            .format("SELECT * FROM %s WHERE code = '%s' or CODE like  '%%%s%%' or name LIKE '%%%s%%' order by frequency DESC,CODE ASC",
                                    tableName, code.toString(),
                                    keyword, keyword);
                } else {
                    sql = String
                            .format(
                                    "SELECT %s FROM %s WHERE code LIKE '%%%s%%' or name LIKE '%%%s%%' GROUP BY %s ORDER BY %s",
                                    projection, tableName,
                                    keyword, keyword, column, order);
                }

            } else if (isAlphanumeric(keyword)) {
                // Letters and digits match a pinyin prefix or a code containing the keyword.
                String column = "code";
                String order = "market_order DESC,length(pinyin) ASC, frequency DESC, pinyin ASC";
                sql = String.format(
                        "SELECT %s FROM %s WHERE pinyin LIKE '%s%%' or code LIKE '%%%s%%' GROUP BY %s ORDER BY %s",
                        projection, tableName, keyword, keyword, column, order);
            } else if (isLetters(keyword)) {
                String column = "code";
                String order = "length(name) ASC, frequency DESC, length(pinyin_key) ASC";
                sql = String.format(
                        "SELECT %s FROM %s WHERE pinyin LIKE '%s%%' or name LIKE '%s%%' GROUP BY %s ORDER BY %s",
                        projection, tableName, keyword, column, order);
            } else if (isChinese(keyword)) {
                String column = "code";
                String order = "length(name) ASC, frequency DESC, length(pinyin_key) ASC";
                // quotes are doubled so the keyword stays inside the SQL literal
                sql = String.format(
                        "SELECT %s FROM %s WHERE name LIKE '%s%%' GROUP BY %s ORDER BY %s",
                        projection, tableName, keyword.replace("'", "''"), column, order);
            }

            if (sql != null) {
                if (constraint.equals("45")) {
                    sql += " LIMIT 200";
                }
                // Only a statement built by one of the branches above is run.
                cursor = MiddlewareProxy.queryStock(sql);
            }
        }
        return cursor;
    }

    /**
     * Builds a cursor from in-memory rows in one SQL statement: the empty SELECT with WHERE 1=0
     * fixes the column names and each StockInfo adds one literal row through UNION ALL. Only code,
     * name, pinyin and market are filled; the other columns are empty strings. Cutting at the last
     * UNION ALL drops the trailing one, so an empty list runs just the first SELECT and yields a
     * cursor with no rows.
     */
    public Cursor buildCursorFromList(ArrayList<StockInfo> list) {
        Cursor cursor = null;

        if (list != null && list.size() >= 0) {
            StringBuffer sql = new StringBuffer();
            sql
                    .append(" SELECT _id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order from hx_stocklist where 1=0 ");
            sql.append(" UNION ALL ");
            for (int i = 0; i < list.size(); i++) {
                StockInfo bean = list.get(i);
                String s = String.format(
                        " SELECT '%s','%s','%s','%s','%s','%s','%s','%s','%s'",
                        "", bean.code, bean.name, bean.pinyin, bean.market,
                        "", "", "", "");
                sql.append(s);
                sql.append(" UNION ALL ");
            }
            String s = sql.substring(0, sql.lastIndexOf("UNION ALL"));
            cursor = MiddlewareProxy.queryStock(s);
        }
        return cursor;
    }

    /**
     * Column indices in the searchStocks projection (_id, code, name, pinyin, market, ...);
     * buildCursorFromList produces the same order.
     */
    final static int ColCode = 1;
    final private static int ColName = 2;
    final private static int ColPinyin = 3;
    final private static int ColMarket = 4;

    public String getCodeFromCursor(Cursor cursor) {
        String item = "";
        if (cursor != null && cursor.getColumnCount() > ColCode) {
            item = cursor.getString(ColCode);
        }
        return item;
    }

    /**
     * These accessors read the cursor field rather than getCursor() and move it to the position; a
     * negative or out-of-range position gives null.
     */
    public String getCodeAt(int position) {
        String item = null;
        try{
            if (cursor != null && cursor.getCount() > position
                    && cursor.moveToPosition(position)) {
                if (cursor.getColumnCount() > ColCode) {
                    item = cursor.getString(ColCode);
                }
            }
        }catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return item;

    }

    public String getNameAt(int position) {
        String item = null;
        if (cursor != null && cursor.getCount() > position
                && cursor.moveToPosition(position)) {
            if (cursor.getColumnCount() > ColName) {
                item = cursor.getString(ColName);
            }
        }
        return item;
    }

    public String getPinyinAt(int position) {
        String item = null;
        if (cursor != null && cursor.getCount() > position
                && cursor.moveToPosition(position)) {
            if (cursor.getColumnCount() > ColPinyin) {
                item = cursor.getString(ColPinyin);
            }
        }
        return item;
    }

    /**
     * Returns -1 when the row cannot be reached.
     */
    public int getMarketAt(int position) {

        int item = -1;
        try{
            if (cursor != null && cursor.getCount() > position
                    && cursor.moveToPosition(position)) {
                if (cursor.getColumnCount() > ColCode) {
                    item = cursor.getInt(ColMarket);
                }
            }
        }catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Needs at least six columns; any exception while reading is logged and null is returned.
     */
    public StockInfo getStockInfoAt(int position) {
        StockInfo bean = null;
        try {
            if (cursor != null && cursor.getCount() > position && cursor.moveToPosition(position)) {
                if (cursor.getColumnCount() >= ColMarket+2) {
                    bean = new StockInfo();
                    bean.setStockCode(cursor.getString(ColCode));
                    bean.setStockName(cursor.getString(ColName));
                    bean.pinyin = cursor.getString(ColPinyin);
                    bean.setMarketId(cursor.getString(ColMarket));
                }
            }
        } catch (Exception e) {
            Logger.error("StockListAdapter", "StockListAdapter getEQBasicStockInfo() error", e);
        }
        return bean;
    }

    /**
     * Shows the server list stored in preferences, or a fixed notice when nothing is stored.
     */
    public void showServerList() {
        String bestServerList = PrefStorage.getString(context, "mast_server_list", "mast_server_list_key");
        String content = "无最优服务器信息,请确认后台是否支持";
        if (bestServerList != null) {
            content = "最优服务器列表：\n" + bestServerList;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_info_title);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.button_ok, null);
        builder.create().show();
    }

    /**
     * Cancelling first makes a new query replace the queued RequestTimeoutTask instead of adding
     * another; a new instance is needed because a cancelled TimerTask cannot be scheduled again.
     */
    public void scheduleRequest() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new RequestTimeoutTask(this);
        timer.schedule(timerTask, requestDelay.longValue());

    }

    @Override
    public void syncSelfStockSuccess() {

    }

    @Override
    public void selfStockChange(boolean success, String msg) {

    }

    /**
     * The key is attached under "bundle_key". StockListHandler stores a non-null cursor in the
     * cursor field and passes it to changeCursor; a null cursor only reaches changeCursor(null).
     */
    public void dispatchShowServiceData(Cursor cor, String key) {
    	Logger.info("StockListAdapter", "StockListAdapter dispatchShowServiceData");
    	Message message = new Message();
        // 6: show query result cursor
        message.what = 6;
        message.obj = cor;
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key", key);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /** Whether an empty field lists the stocks searched before (the search log); off unless a page asks for it. */
    public void setShowHistory(boolean show) {
        showHistory = show;
    }

    private boolean showHistory;

    public void setKeyboardController(KeyboardHelper c) {
        this.keyboardController = c;
    }

    /**
     * The first non-null listener is kept and later calls are ignored.
     */
    public void setDataSetListener(DataSetListener l) {
        if (this.dataSetListener == null) {
            this.dataSetListener = l;
        }
    }


    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }


	/**
	 * Closes and forgets the cursor field; the accessors then return null or -1 until a new cursor
	 * arrives.
	 */
	public void closeCursor() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}
	
	/**
	 * Changes the row layout in getView, highlighting and icons in bindRow, the request text in
	 * buildRequest and the filtering in handleServerResponse.
	 */
	public void setHkMode(boolean mode) {
        this.hkMode = mode;
    }

	/**
	 * Read only by searchStocks for digit-only keywords.
	 */
	public void setFullMatch(boolean fullMatch) {
		this.fullMatch = fullMatch;
	}
	
	public void setMessageEnabled(boolean enabled) {
		this.messageEnabled = enabled;
	}

	/**
	 * Allows the first server branch in runQueryOnBackgroundThread once the keyword reaches the
	 * resource's minimum length.
	 */
	public void setServerSearchEnabled(boolean serverSearchOpen) {
		this.serverSearchEnabled = serverSearchOpen;

	}

}
