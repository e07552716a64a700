/*
 * Keeps the user's self-stock list in memory as a Vector of SelfStockItem and mirrors it in the
 * private file selfstock_list as one code[,market]# segment per item. The constructor loads that
 * file. addSelfStock prepends an item and removeSelfStock drops matches; each rewrites the whole
 * file from the list and then tells listeners. replaceSelfStocks builds a new list from parallel
 * arrays, writes the file first, and only then swaps memory through SelfStockReplaceTask on the
 * main thread. Access to selfStocks and to listeners is guarded by locking on each object.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 维护自选股的类，负责内存与本地缓存文件中自选股的增删改查。
 *
 */
public class SelfStockManager {
	/**
	 * Handler on the main looper, used by replaceSelfStocks to post the list swap.
	 */
	private Handler mainHandler;
	private ArrayList<SelfStockListener> listeners;
	/**
	 * Package-private so SelfStockReplaceTask can swap its contents; every access here locks on
	 * this Vector, and list order puts the newest addition first.
	 */
	Vector<SelfStockItem> selfStocks = new Vector<SelfStockItem>();
	/**
	 * Loads the file synchronously, so construction does file I/O on the calling thread; no
	 * listener can be registered yet, so the load's notification reaches nobody.
	 */
	public SelfStockManager() {
		mainHandler = new Handler(Looper.getMainLooper());
		listeners = new ArrayList<SelfStockListener>();
		
		//加载本地的自选股缓存
		loadLocalSelfStocks();
	}

	//将本地的自选股文本数据读出，并解析
	private void loadLocalSelfStocks()
	{
		// Uses the application context; a null instance leaves file null, and nothing is loaded.
		File file = getSelfStockFile(HexinApplication.getInstance());
		byte[] buffer = null;
		FileInputStream inputStream = null;
		if (file != null) {
			try {
				if(file.exists()==false){
					return;
				}
				inputStream = new FileInputStream(file);
				// The buffer is sized by available() and filled with a single read call.
				buffer = new byte[inputStream.available()];
				inputStream.read(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null)
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		if (buffer != null) {
			// Decoded with the platform default charset, the same one getBytes uses in saveToFile.
			String contents = new String(buffer);
			// For example "X#Y,M#" splits into "X" and "Y,M", giving items (X, no market) and (Y,
			// market M); split drops trailing empty strings, so the final # adds nothing, and
			// names are not stored, so loaded items have a null name.
			String[] stockItems = contents.split("#");
			int n = stockItems.length;
			if (n > 0) {
				for (int i = 0; i < n; i++) {
					String line = stockItems[i];
					String[] items = line.split(",");
					if (items != null) {
						if (items.length > 1) {
							SelfStockItem selfStockItem = new SelfStockItem(items[0], null, items[1]);
							selfStocks.add(selfStockItem);
						} else {
							// A segment made only of commas splits into no fields and is logged as
							// an error.
							if (items.length > 0) {
								SelfStockItem selfStockItem = new SelfStockItem(items[0], null, null);
								selfStocks.add(selfStockItem);
							} else {
								//数据错误
								Logger.error("SelfStockManager","loadLocalSelfStocks()......  local selfstock data is error#####################");
							}
						}
					}
				}
				
				//通知有同步成功的数据
				notifySyncSuccess();
			}
		}

	}
	
	/**
	 * 获取本地自选股存储文件。
	 */
	private File getSelfStockFile(Context context) {
		// Returns null for a null context; otherwise the path in the app's files directory,
		// whether or not the file exists.
		File file = null;
		if (context!=null) {
			file = new File(context.getFilesDir() 
					+ File.separator + "selfstock_list");
		}
		return file;
	}
	
	/**
	 * 将数据存储为文件。
	 * @param contents 要写入的内容
	 * @return 是否写入成功
	 */
	private boolean saveToFile(String contents) {
		Context context =  HexinApplication.getInstance();
		if (context!=null) {
			File file = getSelfStockFile(context);
			if (file!=null) {
				boolean hasBuff;
				// A missing file is created first; if it cannot be created, false is returned
				// before any write.
				if (file.exists()) {
					hasBuff = true;
				} else {
					try {
						hasBuff = file.createNewFile();
					} catch (IOException e) {
						hasBuff = false;
					}
				}
				if (!hasBuff) {
					return false;
				} else {
					FileOutputStream fous = null;
					try {
						// openFileOutput with MODE_PRIVATE rewrites the file by name in the files
						// directory, the same path getSelfStockFile builds.
						fous = context.openFileOutput(file.getName(),Context.MODE_PRIVATE);
						fous.write(contents.getBytes());
						// true is returned once the write has finished; a close error is printed
						// without changing it.
						return true;
					} catch (IOException e) {
						e.printStackTrace();
					}finally{
						if (fous!=null) {
							try {
								fous.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return false;
	}

	//通知有同步成功的数据
	public void notifySyncSuccess(){
		// Callbacks run on the caller's thread while the listeners lock is held.
		synchronized (listeners) {
			if (listeners.size()>0) {
				for(SelfStockListener listener:listeners){
					if (listener!=null) {
						listener.syncSelfStockSuccess();
					}
				}
			}
		}
	}
	
	public void addListener(SelfStockListener listener){
		synchronized (listeners) {
			// There is no duplicate check, so adding the same listener twice makes it fire twice.
			listeners.add(listener);
		}
	}
	/**
	 * Does nothing for an empty or "--" code, or for a market that StringUtils.isValidMarketId
	 * refuses.
	 */
	public void addSelfStock(String stockCode,String stockName,String marketCode) {
		//更新内存数据
		if (!TextUtils.isEmpty(stockCode)
				&& !"--".equals(stockCode)
				&& StringUtils.isValidMarketId(marketCode)) {
			//先更新新股到最前面
			
			List<String> stockCodes = new ArrayList<String>();
			
			StringBuffer buffer = new StringBuffer();
			synchronized (selfStocks) {
				
				// Inserted at index 0 with no duplicate check, so a code already present is listed
				// again rather than moved.
				selfStocks.add(0, new SelfStockItem(stockCode, stockName, marketCode));
				
				stockCodes.add(stockCode);
				
				int j = selfStocks.size();
				// The file is rebuilt from the whole list in order; adding A (market M1) in front
				// of B (market M2) writes "A,M1#B,M2#", and items without a valid market are
				// written as "code#".
				for (int i = 0; i < j; i++) {
					SelfStockItem item = selfStocks.get(i);
					buffer.append(item.getStockCode());
					stockCodes.add(item.getStockCode());
					if (StringUtils.isValidMarketId(item.getMarketId())) {
						buffer.append(",").append(item.getMarketId());
					}
					buffer.append("#");
				}
			}
			
			if (buffer.length()>0) {
				// The save result is ignored, so listeners hear of the add even if the write
				// failed.
				saveToFile(buffer.toString());
			}
			
			notifySelfStockChange(true,stockCode);
		}
	}
	
	public void notifySelfStockChange(boolean isAdd,String stockcode){
		synchronized(listeners){
			if (listeners.size()>0) {
				for(SelfStockListener listener:listeners){
					if(listener!=null){
						listener.selfStockChange(isAdd,stockcode);
					}
				}
			}
		}
	}
	
	/**
	 * 用新的自选股列表替换本地缓存文件，写入成功后再更新内存数据。
	 */
	public void replaceSelfStocks(String[] stockCodeArray,String[] stockNameArray,String[] marketCodeArray){
		//删除本地文件，创建新文件，写入码值
		
		File file = null;
		// The context here comes from MiddlewareProxy's activity host; with no host nothing is
		// deleted, and saveToFile still writes through the application context.
		if (MiddlewareProxy.getActivityHost()!=null) {
			file = getSelfStockFile(MiddlewareProxy.getActivityHost().getContext());
		}
		if (file!=null&&file.exists()) {
			file.delete();
		}
		final ArrayList stocks = new ArrayList();
		StringBuffer buffer = new StringBuffer();
		if (stockCodeArray!=null) {
			for (int i = 0,j=stockCodeArray.length; i < j; i++) {
				// Empty codes are skipped entirely and appear in neither the list nor the file.
				if (!TextUtils.isEmpty(stockCodeArray[i])) {
					if (stockNameArray!=null&&stockNameArray.length>i
							&&marketCodeArray!=null&&marketCodeArray.length>i) {
						//三个数组都有的情况
						if (!StringUtils.isValidMarketId(marketCodeArray[i])) {
							// An invalid market is replaced with MiddlewareProxy.getStockValue of
							// the code and written back into the caller's array.
							marketCodeArray[i] = MiddlewareProxy.getStockValue(stockCodeArray[i]);
						}
						SelfStockItem item = new SelfStockItem(stockCodeArray[i], stockNameArray[i], marketCodeArray[i]);
						stocks.add(item);

					}else if(marketCodeArray!=null&&marketCodeArray.length>i){
						//只有两个，code与value
						if (!StringUtils.isValidMarketId(marketCodeArray[i])) {
							marketCodeArray[i] = MiddlewareProxy.getStockValue(stockCodeArray[i]);
						}
						// With markets but no names, the name comes from
						// MiddlewareProxy.encryptText of the code and market.
						SelfStockItem item = new SelfStockItem(stockCodeArray[i], MiddlewareProxy.encryptText(stockCodeArray[i], marketCodeArray[i]), marketCodeArray[i]);
						stocks.add(item);
					}else if(stockNameArray!=null&&stockNameArray.length>i){
						//只有code与name
						SelfStockItem item = new SelfStockItem(stockCodeArray[i], stockNameArray[i], null);
						stocks.add(item);
					}else {
						//只有code
						SelfStockItem item = new SelfStockItem(stockCodeArray[i], MiddlewareProxy.encryptText(stockCodeArray[i],null), null);
						stocks.add(item);
					}
					buffer.append(stockCodeArray[i]);
					// The market written is whatever sits in marketCodeArray after the fill-in
					// above.
					if (marketCodeArray!=null&&marketCodeArray.length>i) {
						buffer.append(",").append(marketCodeArray[i]);
					} 
					buffer.append("#");
					
				}
			}
		}
		// Off the main thread the replacement is posted there, and notifySyncSuccess runs first:
		// listeners reading selfStocks right away still see the old list. On the main thread (the
		// self-stock sync) it is made at once, before any change posted meanwhile.
		boolean result = saveToFile(buffer.toString());
		// When the write fails, the in-memory list and the listeners are left as they were.
		if (result) {
			//更新数据
			SelfStockReplaceTask task = new SelfStockReplaceTask(this, stocks);
			if (Looper.myLooper() == Looper.getMainLooper()) {
				task.run();
			} else {
				mainHandler.post(task);
			}
			//通知有同步成功的数据
			notifySyncSuccess();
		}
		
	}
	/**
	 * A stored item without a valid market matches on code alone;
	 * otherwise the market must equal marketCode.
	 */
	public boolean containsSelfStock(String stockCode,String marketCode){
		synchronized (selfStocks) {
			int count = selfStocks.size();
			for (int i = 0; i < count; i++) {
				SelfStockItem stock = selfStocks.get(i);
				if (stock!=null) {
					boolean noMarketValue = !StringUtils.isValidMarketId(stock.getMarketId());
					// A null stockCode never matches; the scan stops at the first match and moves
					// past items whose valid market differs.
					if (stockCode != null && stockCode.equals(stock.getStockCode())) {
						if (!noMarketValue && TextUtils.equals(marketCode, stock.getMarketId())) {
							return true;
						}
						if (noMarketValue) {
							return true;
						}
					}
				}

			}
		}
		return false;
	}
	
	public void removeListener(SelfStockListener listener){
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * 删除内存自选股信息。删除缓存文件自选股信息
	 */
	public void removeSelfStock(String stockcode,String marketCode) {
		// Both arguments must be non-empty, or nothing happens.
		if (!TextUtils.isEmpty(stockcode)
				&& !TextUtils.isEmpty(marketCode)) {
			StringBuffer buffer = new StringBuffer();
			List<String> data = new ArrayList<String>();
			synchronized (selfStocks) {
				for (Iterator<SelfStockItem> it = selfStocks.iterator(); it.hasNext();) {
					SelfStockItem item = it.next();
					// Items with a valid market need both code and market to match; items without
					// one are removed on code alone, and every match goes, duplicates included.
					if (StringUtils.isValidMarketId(item.getMarketId())) {
						if (item.getStockCode()!=null&&item.getStockCode().equals(stockcode)
								&&marketCode.equals(item.getMarketId())) {
							it.remove();
						}else{
							data.add(item.getStockCode());
							// Survivors are written back in list order, in the same code[,market]#
							// form the loader reads.
							buffer.append(item.getStockCode()).append(",").append(item.getMarketId()).append("#");
						}
					}else{
						if (item.getStockCode()!=null&&item.getStockCode().equals(stockcode)) {
							it.remove();
						}else{
							data.add(item.getStockCode());
							buffer.append(item.getStockCode()).append("#");
						}
					}
				}
			}
			
			// The file is rewritten and listeners are told even when nothing matched.
			saveToFile(buffer.toString());
			
			notifySelfStockChange(false,stockcode);
		} 
	}
	
	
	
	/*
	 * 返回内存缓存的自选股列表：第一行为股票代码，第二行为市场值。
	 */
	public String[][] getSelfStockArrays(){
		String[][] result = null;
		synchronized (selfStocks) {
			int len = selfStocks.size();
			if (len>0) {
				// null for an empty list; otherwise row 0 holds the codes and row 1 the markets at
				// the same indexes, and a market may be null.
				result = new String[2][len];
				for (int i = 0; i < len; i++) {
					result[0][i] = selfStocks.get(i).getStockCode();
					result[1][i] = selfStocks.get(i).getMarketId();
				}
			}
		}
		return result;
	}
	
	/**
	 * 获取自选股列表，包含市场值。
	 */
	public Vector<SelfStockItem> getSelfStocks(){

		// Hands out the live Vector, the same object the methods here lock on, so a caller walking
		// it while other threads write should hold that lock.
		return selfStocks;
	}
}
