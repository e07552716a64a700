/*
 * Builds the home page as a pull-to-refresh scroll view whose vertical content layout is filled
 * with node views chosen by entry type. On inflation it creates that layout, then clears, creates
 * and loads the nodes. Entries from NodeDataManager are filtered to types that have a layout and
 * carry content or config, sorted with NodeOrderComparator, then inflated and added in that order.
 * Each node then gets a background task on the TaskExecutor. The public nodes set holds every
 * built node, including pop-guide nodes that never appear in the layout. When node config data
 * arrives, a NodeDataArriveTask is posted to the UI thread with the keep-data flag.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evtanix.android.component.AdsContainer;
import com.evtanix.android.component.ad.HxBannerAdManagerQs;
import com.evtanix.optimize.EntryClickListener;
import com.evtanix.optimize.FirstPageEntry;
import com.evtanix.optimize.MiddlewareProxy;
import com.evtanix.optimize.NodeBackgroundTask;
import com.evtanix.optimize.NodeDataArriveTask;
import com.evtanix.optimize.NodeDataManager;
import com.evtanix.optimize.NodeOrderComparator;
import com.evtanix.optimize.PopGuideListener;
import com.evtanix.optimize.PopGuideListener2;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.TaskExecutor;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class FirstpageNodeCreatorQs extends PullToRefreshScrollView implements PopGuideListener, PopGuideListener2 {
    
    /**
     * Maps an entry type to the node layout to inflate; only types with an entry here survive
     * filterNodeEntities.
     */
    private static final HashMap<Integer, Integer> layoutByType = new HashMap<Integer, Integer>();
    public static final int KEY_ENTRY_LIST = 1;
    public static final int KEY_ADS_LIST = 2;
    public static final int KEY_STOCK_FORUM = 3;
    public static final int KEY_NEWS = 4;
    public static final int KEY_CHARGE_PLACE = 5;
    /**
     * 智能问财类型
     */
    public static final int KEY_I_WENCAI = 6;
    
    /**
     * 财富先锋
     */
    public static final int KEY_I_CAIFUXIANFENG = 7;
    
    /**
     * 横向运营位
     */
    public static final int KEY_HOR_YUNYUNG = 7;
    
    public static final int KEY_I_ADS = 8;
    /**
     * 委托entrylist
     */
    public static final int KEY_WEITUO_ENTRYLIST = 9;
    /**
     * 委托list
     */
    public static final int KEY_WEITUO_LIST = 10;
    /**
     * 弹窗引导
     */
    public static final int KEY_POP_GUIDE = 11;
    
    /**
     * 板块
    */
    public static final int KEY_I_BK = 12;
    
    /**
     * 数据中心
     */
    public static final int KEY_DATA_CENTER = 13;

    
    static {
        // Types without an entry here, such as KEY_STOCK_FORUM or KEY_I_BK, are dropped by
        // filterNodeEntities and never built.
        layoutByType.put(KEY_ENTRY_LIST, R.layout.firstpage_node_entrylist_qs);
        layoutByType.put(KEY_ADS_LIST, R.layout.firstpage_node_ads_qs);
        layoutByType.put(KEY_NEWS,  R.layout.firstpage_node_tzck_qs);
        layoutByType.put(KEY_CHARGE_PLACE, R.layout.firstpage_node_yuying_qs);
        // KEY_HOR_YUNYUNG has the same value as KEY_I_CAIFUXIANFENG (7), so entries of type 7 use
        // the horizontal yunying layout.
        layoutByType.put(KEY_HOR_YUNYUNG, R.layout.firstpage_node_hor_yunying);
        layoutByType.put(KEY_POP_GUIDE, R.layout.firstpage_node_popguide);
        layoutByType.put(KEY_DATA_CENTER, R.layout.firstpage_node_datacenter);
    }

    /**
     * Inflated at most once and kept across rebuilds, like yunyingAd, so a rebuild adds the same
     * instance again.
     */
    private AdsContainer adsContainer;
    private AdsYunYingQsAd yunyingAd;
    private LayoutInflater inflater = null;
    private LinearLayout contentLayout = null;
    /**
     * Every built node, held once however often it is added; created as a HashSet in initContent
     * and by the accessors when null.
     */
    public Collection<AbsFirstpageNodeQs> nodes;
    /**
     * Given to each node in createNodes, so a subclass must set it before this class's
     * onFinishInflate runs.
     */
    protected EntryClickListener nodeEventListener;
    private NodeDataManager dataManager;
    private Comparator<FirstPageEntry> nodeComparator = new NodeOrderComparator(this);
    private View topDivider;
    

    public FirstpageNodeCreatorQs(Context context) {
        super(context);
    }

    public FirstpageNodeCreatorQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initContent();
    }

    private void initContent() {
        // The content layout is the scroll view's child that holds all node views and dividers.
        contentLayout = new LinearLayout(getContext());
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
        getRefreshableView().addView(contentLayout, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        getRefreshableView().setTag("1");
        nodes = new HashSet<AbsFirstpageNodeQs>();
        inflater = LayoutInflater.from(getContext());
        dataManager = NodeDataManager.getInstance();
        // Order matters: loadNodes walks the set that createNodes has just filled.
        clearNodes();
        createNodes();
        loadNodes(true);
    }

    private void clearNodes() {
        // Empties the layout first, then sends each node onBackground and onRemove before clearing
        // the set; rebuildNodes pairs this with onForeground on the new nodes.
        if (nodes != null) {
            contentLayout.removeAllViews();
            for (AbsFirstpageNodeQs node : nodes) {
                node.onBackground();
                node.onRemove();
            }
            if (nodes != null)
                nodes.clear();
        }
    }

    public Iterator<AbsFirstpageNodeQs> getIteratorAbsFirstpageNode() {
        // Creates an empty set when none exists, so callers never get null.
        if (nodes == null) {
            nodes = new HashSet<AbsFirstpageNodeQs>();
        }
        return nodes.iterator();
    }

    public Collection<AbsFirstpageNodeQs> getAbsFirstpageNode() {
        if (nodes == null) {
            nodes = new HashSet<AbsFirstpageNodeQs>();
        }
        return nodes;
    }

    public void setAbsFirstpageNode(Collection<AbsFirstpageNodeQs> nodes) {
        // Replaces the set contents only; views in contentLayout are left as they are, and null
        // entries are skipped by addAbsFirstpageNode.
        removeAllAbsFirstpageNode();
        for (AbsFirstpageNodeQs c : nodes) {
            addAbsFirstpageNode(c);
        }
    }

    public void removeAllAbsFirstpageNode() {
        if (nodes != null)
            nodes.clear();
    }

    public void addAbsFirstpageNode(AbsFirstpageNodeQs c) {
        // Null is ignored and a node already in the set is not added twice.
        if (c != null) {
            if (nodes == null) {
                nodes = new HashSet<AbsFirstpageNodeQs>();
            }
            if (!nodes.contains(c)) {
                nodes.add(c);
            }
        }
    }

    public void removeAbsFirstpageNode(AbsFirstpageNodeQs c) {
        if (c != null && nodes != null) {
            if (nodes.contains(c)) {
                nodes.remove(c);
            }
        }
    }

    protected void createNodes() {
        // The one-pixel top divider starts hidden and is added even when no entry passes the
        // filter.
        topDivider = new View(getContext());
        topDivider.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.list_divide_color));
        topDivider.setVisibility(View.GONE);
        contentLayout.addView(topDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        Collection<FirstPageEntry> rawFirstpageEntities = dataManager.getEntries();
        ArrayList<FirstPageEntry> filered = filterNodeEntities(rawFirstpageEntities);
        // With no usable entries the layout holds only the hidden divider and the nodes set stays
        // empty.
        if (filered == null || filered.size() == 0) {
            return;
        }
        // Sorting works on the filtered list, so the manager's collection keeps its order.
        Collections.sort(filered, nodeComparator);
        // Counts entries handled so far; only an ads entry at count 0 gets FIRST_POS_MODE. Sorted
        // first it gets FIRST_POS_MODE, sorted third it gets NORMAL_MODE.
        int count = 0 ;
        for (FirstPageEntry entity : filered) {
            // Every type reaching here has a mapping, as filterNodeEntities kept only mapped
            // types.
            int l = layoutByType.get(entity.type);
            if (l > 0) {
                View v;
                // The yunying ad view is inflated once and given a fixed id so a later ads entry
                // reuses it.
                if (l == R.layout.firstpage_node_ads_qs) {
                    if (yunyingAd == null) {
                        yunyingAd = (AdsYunYingQsAd) inflater.inflate(l, null);
                        yunyingAd.setId(R.id.ads_yunying);
                    }
                    v = yunyingAd;
                    if(count == 0){
                        yunyingAd.setAdShowMode(AdsYunYingQsAd.FIRST_POS_MODE);
                    }else{
                        yunyingAd.setAdShowMode(AdsYunYingQsAd.NORMAL_MODE);
                    }
                } else if (l == R.layout.firstpage_ad){
                   if(adsContainer == null){
                       adsContainer = (AdsContainer) inflater.inflate(R.layout.firstpage_ad, null);
                       adsContainer.setId(R.id.ads_adview);
                   }
                   v = adsContainer;
                }
                else {
                    v = inflater.inflate(l, null);
                }
                if (v instanceof AbsFirstpageNodeQs) {
                    AbsFirstpageNodeQs node = (AbsFirstpageNodeQs) v;
                    node.setNodeEventListener(nodeEventListener);
                    node.setEnity(entity);
                    
                    if (v == yunyingAd) {
                        // The fixed id shows whether the shared ad view is already in the layout;
                        // a second ads entry still sets its entity on it but does not add it
                        // again.
                        if (contentLayout.findViewById(R.id.ads_yunying) == null) {
                            nodes.add(node);
                            LayoutParams nodeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            contentLayout.addView(node, nodeLayoutParams);
                        }
                    }else if(v == adsContainer){
                        if (contentLayout.findViewById(R.id.ads_adview) == null) {
                            nodes.add(node);
                            LayoutParams nodeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            contentLayout.addView(node, nodeLayoutParams);
                        }
                    }
                    else if(v instanceof PopGuideNode) {
                        // Pop-guide nodes join the set and so get loaded, but get no view in the
                        // layout; they call back through this class as guide listener.
                        nodes.add(node);
                        ((PopGuideNode)node).setGuideNodeListener(this);
                    }else {
                        nodes.add(node);
                        LayoutParams nodeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        contentLayout.addView(node, nodeLayoutParams);
                    }
                    // Every entry list is followed by its own 1 px divider.
                    if (v instanceof EntryListQs) {
                        View entryDivider = new View(getContext());
                        entryDivider.setBackgroundColor(ResourceUtils.getColor(getContext(),
                                R.color.list_divide_color));
                        // These plain View dividers are what changeBackground later recolors by
                        // exact class.
                        contentLayout.addView(entryDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                    }
                }
                // Every entry with a positive layout id increments count, whether or not its view
                // is a node.
                count ++;
            }
        }
    }

    /**
     * Drops the nodes and builds them again from the node list held now, unless they are kept; then loads them. Nodes
     * built while the page shows come to the foreground, as clearNodes sent the old ones to the background.
     */
    public static void rebuildNodes(FirstpageNodeCreatorQs creator, boolean keepOriginalData) {
        // With keepOriginalData true the existing nodes are left in place and only loaded again.
        if (!keepOriginalData) {
            creator.clearNodes();
            creator.createNodes();
            if (creator.isShown()) {
                for (AbsFirstpageNodeQs node : creator.nodes) {
                    node.onForeground();
                }
            }
        }
        // loadNodes receives true here whatever keepOriginalData was.
        creator.loadNodes(true);
    }

    public void refreshAdQs() {
        // Shows the banner ad only when an activity host and its activity exist.
        if(MiddlewareProxy.getActivityHost() != null 
                && MiddlewareProxy.getActivityHost().getActivity() != null){
            HxBannerAdManagerQs.getInstance(MiddlewareProxy.getActivityHost().getActivity()).showAdFromCreater();
        }
    }
    
    /**
     * Empty here; FirstPageDynamicQs overrides it to post the guide.
     */
    @Override
    public void onPopGuideReady(ArrayList<?> messageList, String key) {
    }
    
    private ArrayList<FirstPageEntry> filterNodeEntities(Collection<FirstPageEntry> node) {
        // Returns null for null or empty input, otherwise a new list of entries whose type has a
        // layout and that carry content or config; a KEY_NEWS entry with both null is dropped.
        if (node == null || node.size() == 0)
            return null;
        ArrayList<FirstPageEntry> filterList = new ArrayList<FirstPageEntry>();
        for (FirstPageEntry element : node) {
            if (!layoutByType.containsKey(element.type) || (element.content == null && element.config == null))
                continue;
            filterList.add(element);
        }
        return filterList;
    }
    

    private void loadNodes(boolean bKeepOriginalData) {
        // Each node gets its own task on TaskExecutor; onRefreshComplete follows as soon as the
        // tasks are handed over, not when they finish.
        for (AbsFirstpageNodeQs element : getAbsFirstpageNode()) {
            TaskExecutor.getInstance().execute(new NodeBackgroundTask(this, element, bKeepOriginalData));
        }
        onRefreshComplete();
        invalidate();
    }

    @Override
    public void notifyNodeConfigDataArrive(boolean bKeepOriginalData) {
        // Posting moves the follow-up work onto this view's UI thread, whichever thread calls
        // this.
        post(new NodeDataArriveTask(this,bKeepOriginalData));
    }

    public void changeBackground() {
        // Re-reads the colors and recolors every child whose exact class is View, which are the
        // dividers added by createNodes; subclasses of View keep their own background.
        contentLayout.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
        if(topDivider != null){
            topDivider.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.list_divide_color));
        }
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            if (child.getClass() == View.class) {
                child.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.list_divide_color));
            }
        }
    }
}
