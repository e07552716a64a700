package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listeners register either for all nodes or for one node name. Removal goes by a node id string
 * instead of the listener object.
 */
public interface CurveDataStore {

	/**
	 * 注册事件
	 */
	public void register(CurveCtrlListener context);

	/**
	 * 按需注册事件
	 * 
	 * @param nodeName 注册能接收的符
	 */
	public void registerNamed(String nodeName, CurveCtrlListener listener);

	/**
	 * 注销事件
	 */
	public void unregister(String nodeId);

	/**
	 * 尝试添加节点
	 */
	public boolean tryAddNode(String nodeName, RequestStruct req);

	/**
	 * 应用更改
	 */
	public void applyChange(String nodeName, StructCallback callback);

	/**
	 * 尝试修改节点
	 */
	public boolean tryUpdate(String nodeName, StructCallback callback);

	/**
	 * 尝试新增节点
	 */
	public boolean tryAdd(String nodeName, StructCallback callback);

	/**
	 * 尝试删除节点
	 */
	public boolean tryDelete(String nodeName, StructCallback callback);

	/**
	 * 尝试移除节点
	 */
	public boolean tryRemove(String nodeName, StructCallback callback);

	/**
	 * 读取索引按id
	 */
	public int getIndexByKey(String nodkey);
	
	/**
	 * Two levels of Integer keys, ending in a list of Integer values.
	 */
	public HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> getIndexMap();

	/** A unit hears its data, K line index and struct events under the key. */
	public void registerDataListener(String key, CurveUnit unit);

	public void registerKlineListener(String key, CurveUnit unit);

	public void registerStructListener(String key, StructCallback listener);
}
