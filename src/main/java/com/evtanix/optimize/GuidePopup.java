/*
 * Shows a full-screen series of guide images, each pointing at one spot on the first page. show()
 * runs only while the current screen id equals getPopupId(); it then builds a match-parent
 * PopupWindow, and showGuides() walks the guides from index 0. For each guide, parseGuideLocation
 * turns its url into a screen rectangle taken from a matching node or from the tab widget.
 * addMaskViews shades everything around that rectangle, and the guide's bitmap is placed beside
 * it. GuideTouchListener reads and changes index, guides and popupWindow directly to step through
 * the guides, and dismiss() ends the run and lets PopupManager show its next popup.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;
import com.evtanix.android.component.firstpage.qs.DataCenterNode;
import com.evtanix.android.component.firstpage.qs.EntryListQs;
import com.evtanix.android.component.firstpage.qs.LineGridView;
import com.evtanix.android.component.firstpage.qs.VIPEntryNodeQsYunYing;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;
import java.util.Collection;

public class GuidePopup implements PopupTask {
    private View anchorView;
    private Context context;
    /**
     * Guides in display order; dismiss() clears this and sets it to null, after which a touch only
     * calls dismiss() again.
     */
    ArrayList<PopGuideInfo> guides;
    private LayoutInflater inflater;
    protected Collection<AbsFirstpageNodeQs> nodes;
    /**
     * Created in show() and set to null by dismiss(); showGuides, showGuide and addMaskViews all
     * assume it is non-null.
     */
    PopupWindow popupWindow;
    /**
     * Position of the guide now on screen; GuideTouchListener increments it directly on each
     * touch.
     */
    int index = 0;

    public GuidePopup(ArrayList<PopGuideInfo> _guides, Context _context, Collection<AbsFirstpageNodeQs> _nodes, View anchor) {
        this.guides = _guides;
        this.context = _context;
        this.nodes = _nodes;
        this.anchorView = anchor;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
    }

    /**
     * Parses the integer after id plus one separator character: for info "tid=12" and id "tid" the
     * parse starts at 0+3+1 = 4 and yields 12. A non-numeric tail gives -1.
     */
    private int extractIntValue(String id, String info) {
        int intVal;
        try {
            intVal = Integer.parseInt(info.substring(info.indexOf(id) + id.length() + 1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            intVal = -1;
        }
        return intVal;
    }

    /**
     * Covers the screen outside the target rectangle with up to four translucent strips: a
     * full-width strip above it, one below it, and one on each side. A strip is skipped when the
     * target already touches that screen edge.
     */
    private void addMaskViews(int[] location, int width, int height) {
        WindowManager w = (WindowManager) this.context.getSystemService("window");
        int screenHeight = w.getDefaultDisplay().getHeight();
        int screenWidth = w.getDefaultDisplay().getWidth();
        // The tab widget's height is kept free at the bottom: when the target reaches into that
        // band, the strip heights below are cut to stop at it.
        int headerHeight = MiddlewareProxy.getHexinInstance().getTabWidget().getHeight();
        if (location[1] != 0) {
            ImageView topImageView = new ImageView(this.context);
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, location[1]);
            topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            topImageView.setLayoutParams(topParams);
            topImageView.setImageResource(R.color.firstpage_quar_transparent);
            // This id is the anchor for the BELOW rules of the side strips, so they start at the
            // target's top edge.
            topImageView.setId(R.id.name_content);
            ((RelativeLayout) this.popupWindow.getContentView()).addView(topImageView);
        }
        if (location[1] + height != screenHeight) {
            // Example: screen 1920, top 1700, height 200 and tab widget 150 give 2050 > 1920, so
            // the bottom strip is 150 tall; with top 500 it would be 1920-500-200 = 1220.
            int _height = location[1] + height + headerHeight > screenHeight ? headerHeight : screenHeight - location[1] - height;
            ImageView topImageView2 = new ImageView(this.context);
            RelativeLayout.LayoutParams topParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, _height);
            topParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            topImageView2.setLayoutParams(topParams2);
            topImageView2.setImageResource(R.color.firstpage_quar_transparent);
            topImageView2.setId(R.id.tele_content);
            ((RelativeLayout) this.popupWindow.getContentView()).addView(topImageView2);
        }
        if (location[0] != 0) {
            // Side strips are as tall as the target unless it runs into the tab band: with top
            // 1700, tab widget 150 and screen 1920 they are 1920-1700-150 = 70 tall.
            int _height2 = location[1] + height + headerHeight > screenHeight && location[1] + headerHeight != screenHeight ? screenHeight - location[1] - headerHeight : height;
            ImageView leftImageView = new ImageView(this.context);
            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(location[0], _height2);
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftParams.addRule(RelativeLayout.BELOW, R.id.name_content);
            leftImageView.setLayoutParams(leftParams);
            leftImageView.setImageResource(R.color.firstpage_quar_transparent);
            leftImageView.setId(R.id.add_content);
            ((RelativeLayout) this.popupWindow.getContentView()).addView(leftImageView);
        }
        if (location[0] + width != screenWidth) {
            int _height3 = location[1] + height + headerHeight > screenHeight && location[1] + headerHeight != screenHeight ? screenHeight - location[1] - headerHeight : height;
            ImageView rightImageView = new ImageView(this.context);
            // The right strip takes what remains right of the target, e.g. 1080-200-300 = 580 for
            // left 200 and width 300.
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(screenWidth - location[0] - width, _height3);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightParams.addRule(RelativeLayout.BELOW, R.id.name_content);
            rightImageView.setLayoutParams(rightParams);
            rightImageView.setImageResource(R.color.firstpage_quar_transparent);
            rightImageView.setId(R.id.phone_content);
            ((RelativeLayout) this.popupWindow.getContentView()).addView(rightImageView);
        }
    }

    // Returns {left, top, width, height, image type} of the node the guide points at, or null.
    private int[] parseGuideLocation(String url) {
        // Any url without the popGuide action, including null or empty, yields null.
        if (!TextUtils.isEmpty(url) && url.contains("client.html?action=popGuide")) {
            // Pieces are split on the caret and matched case-insensitively for tid, compid or
            // title; a later piece overwrites an earlier one.
            String[] params = HexinUtils.split(url, "^");
            int tid = -1;
            int compId = -1;
            String title = null;
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                if (!TextUtils.isEmpty(param)) {
                    if (param.toLowerCase().contains("tid")) {
                        tid = extractIntValue("tid", param.toLowerCase());
                    } else if (param.toLowerCase().contains("compid")) {
                        compId = extractIntValue("compid", param.toLowerCase());
                    } else if (param.toLowerCase().contains("title")) {
                        // The title keeps its original case; only the start index comes from the
                        // lower-cased copy.
                        title = param.substring(param.toLowerCase().indexOf("title") + "title".length() + 1);
                    }
                }
            }
            int[] location = null;
            int screenHeight = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getHeight();
            int barWidth = MiddlewareProxy.getHexinInstance().getTabWidget().getWidth();
            int barHeight = MiddlewareProxy.getHexinInstance().getTabWidget().getHeight();
            // The first node whose entity tid equals tid decides the rectangle; its type picks the
            // layout math and the code stored in location[4].
            for (AbsFirstpageNodeQs node : this.nodes) {
                if (node != null && node.getFirstpageNodeEnity() != null && node.getFirstpageNodeEnity().tid == tid) {
                    location = new int[5];
                    node.getLocationOnScreen(location);
                    if (node instanceof AdsYunYingQsAd) {
                        location[2] = node.getWidth();
                        location[3] = node.getHeight();
                        // Ads use the whole node; code 1 (show mode 0) later puts the image below
                        // the target instead of above it.
                        if (((AdsYunYingQsAd) node).getAdShowMode() == 0) {
                            location[4] = 1;
                        } else {
                            location[4] = 2;
                        }
                    } else if (node instanceof EntryListQs) {
                        // Entry lists are a 4-column, 2-row grid, so compId must be 0 to 7; out of
                        // range ends the search with null.
                        if (compId > 7 || compId < 0) {
                            return null;
                        }
                        // Example: compId 5 in a 400x200 node gives column 1 and row 1, so left =
                        // side margin + 100, top = node top + 100, and a 100x100 cell.
                        location[0] = (int) this.context.getResources().getDimension(R.dimen.firstpage_node_entrylist_margin_side)
                                + node.getWidth() / 4 * (compId % 4);
                        int top = location[1];
                        int rowHeight = node.getHeight() / 2;
                        location[1] = compId / 4 * rowHeight + top;
                        location[2] = node.getWidth() / 4;
                        location[3] = node.getHeight() / 2;
                        location[4] = 4;
                    } else if (node instanceof DataCenterNode) {
                        // When the grid is empty or compId is not below its count, width and
                        // height stay 0 and showGuide rejects the result.
                        if (node.getChildAt(0) != null) {
                            int count = ((LineGridView) node.getChildAt(0)).getAdapter().getCount();
                            View grid = node.getChildAt(0);
                            if (count != 0 && compId < count) {
                                grid.getLocationOnScreen(location);
                                int itemHeight = this.context.getResources()
                                        .getDimensionPixelOffset(R.dimen.first_node_datacentertwo_height);
                                // Two columns of fixed item height: compId 3 on a 600-wide grid
                                // moves left by 300 and down by 3/2 = 1 item height, giving a
                                // 300-wide cell.
                                location[0] += grid.getWidth() / 2 * (compId % 2);
                                int top = location[1];
                                location[1] = compId / 2 * itemHeight + top;
                                location[2] = grid.getWidth() / 2;
                                location[3] = itemHeight;
                                location[4] = 5;
                            }
                        }
                    } else {
                        // A matching node counts only if it is a VIPEntryNodeQsYunYing whose title
                        // equals a non-empty given title; otherwise the search goes on with this
                        // zero-width rectangle kept, which showGuide rejects if nothing later
                        // replaces it.
                        if (!(node instanceof VIPEntryNodeQsYunYing)
                                || !TextUtils.isEmpty(title) && !title.equals(node.getFirstpageNodeEnity().title)) {
                            continue;
                        }
                        location[2] = node.getWidth();
                        location[3] = node.getHeight();
                        location[4] = 3;
                    }
                } else {
                    // A non-matching node ends the search only when tid is 10000; the target is
                    // then one of five equal slices of the tab widget at the screen bottom.
                    if (tid != 10000) {
                        continue;
                    }
                    if (compId > 4 || compId < 0) {
                        return null;
                    }
                    // Example: a 1000-wide tab widget and compId 2 give left 400, width 200, top
                    // screenHeight - barHeight, code 6.
                    location = new int[]{barWidth / 5 * compId, screenHeight - barHeight, barWidth / 5, barHeight, 6};
                }
                break;
            }
            // Targets whose top lies below the top of the tab widget's band are dropped.
            if (location != null && location[1] <= screenHeight - barHeight) {
                return location;
            }
            return null;
        }
        return null;
    }

    /**
     * Tries guides from the first onward until showGuide succeeds; if none can be placed,
     * dismiss() frees PopupManager at once. A null or empty list returns before popupWindow is
     * touched.
     */
    private void showGuides() {
        if (this.guides == null || this.guides.size() == 0) {
            return;
        }
        this.index = 0;
        if (this.inflater == null) {
            this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        }
        this.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        this.popupWindow.update();
        // One listener serves the whole run, reading index and guides from this object on every
        // touch.
        this.popupWindow.getContentView().setOnTouchListener(new GuideTouchListener(this));
        do {
            if (showGuide(this.index)) {
                return;
            }
            this.index++;
        } while (this.index < this.guides.size());
        dismiss();
    }

    /**
     * Only acts while a popup window exists. It clears guides to null, which the touch listener
     * checks, then frees PopupManager for the next queued popup. Exceptions are swallowed.
     */
    final void dismiss() {
        try {
            if (this.popupWindow != null) {
                try {
                    this.popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.popupWindow = null;
                this.guides.clear();
                this.guides = null;
                PopupManager.getInstance().showNext();
            }
        } catch (Exception e) {
        }
    }

    /**
     * PopupManager queues tasks of higher priority ahead of this one and keeps it behind earlier
     * tasks of equal priority.
     */
    @Override
    public int getPriority() {
        return 1;
    }

    /**
     * Centres an image of width _width on the target's centre, clamped to the screen: target left
     * 100 and width 200 with a 600 image give 200-300 = -100, so 0.
     */
    public int calcLeftMargin(int[] location, int _width) {
        WindowManager w = (WindowManager) this.context.getSystemService("window");
        int screenWidth = w.getDefaultDisplay().getWidth();
        int screenWidth2 = w.getDefaultDisplay().getWidth();
        if (location[0] + (location[2] / 2) - (_width / 2) < 0) {
            return 0;
        }
        if (location[0] + (location[2] / 2) + (_width / 2) > screenWidth) {
            return screenWidth2 - _width;
        }
        return location[0] + (location[2] / 2) - (_width / 2);
    }

    /**
     * Keeps the bitmap's aspect ratio and sizes it from the target width: half for codes 1 to 3,
     * double for 4 and 6, equal for 5. Example: a 400x200 bitmap for a 100-wide entry cell becomes
     * 200x100.
     */
    public RelativeLayout.LayoutParams createLayoutParams(Bitmap bitmapdata, int[] location) {
        float scale = (float) bitmapdata.getHeight() / bitmapdata.getWidth();
        if (location.length > 4) {
            switch (location[4]) {
                case 1:
                case 2:
                case 3:
                    int width = location[2] / 2;
                    int height = (int) (width * scale);
                    return new RelativeLayout.LayoutParams(width, height);
                case 4:
                case 6:
                    int width2 = location[2] * 2;
                    int height2 = (int) (width2 * scale);
                    return new RelativeLayout.LayoutParams(width2, height2);
                case 5:
                    int width3 = location[2];
                    int height3 = (int) (width3 * scale);
                    return new RelativeLayout.LayoutParams(width3, height3);
            }
        }
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns false, adding nothing, when _index is past the end, the url gives no rectangle,
     * width or height is 0, or BitmapCache returns a null or recycled bitmap.
     */
    public boolean showGuide(int _index) {
        if (_index >= this.guides.size()) {
            return false;
        }
        int[] imgLocation = new int[2];
        int[] location = parseGuideLocation(this.guides.get(_index).url);
        if (location != null && location[2] != 0 && location[3] != 0) {
            imgLocation[0] = location[0];
            imgLocation[1] = location[1];
            ImageView iv = new ImageView(this.context);
            Bitmap bitmapdata = BitmapCache.getInstance().loadBitmap(HexinApplication.getInstance(), this.guides.get(_index).bgUrl, null, false);
            if (bitmapdata != null && !bitmapdata.isRecycled()) {
                // Masks are added first, so the image added after them draws on top.
                addMaskViews(imgLocation, location[2], location[3]);
                iv.setImageBitmap(bitmapdata);
                RelativeLayout.LayoutParams params = createLayoutParams(bitmapdata, location);
                // Code 1 sets the image's top at the target's bottom (top + height); other codes
                // end it at the target's top, e.g. top 800 and image height 100 give a margin of
                // 700.
                params.setMargins(calcLeftMargin(location, params.width), (location.length <= 4 || location[4] != 1) ? imgLocation[1] - params.height : location[1] + location[3], 0, 0);
                iv.setLayoutParams(params);
                ((RelativeLayout) this.popupWindow.getContentView()).addView(iv);
                this.popupWindow.showAtLocation(this.anchorView, Gravity.CENTER, 0, 0);
                return true;
            }
            return false;
        }
        return false;
    }

    public int getPopupId() {
        return 2790;
    }

    @Override
    public void show() {
        // PopupManager locks before calling show(), so a task re-queued here waits until some
        // popup calls showNext().
        if (MiddlewareProxy.getCurrentScreenId() != getPopupId()) {
            PopupManager.getInstance().enqueue(this);
            return;
        }
        View v = this.inflater.inflate(R.layout.component_firstpage_popup, null);
        // -1 is MATCH_PARENT on both sides, so the window and its masks cover the whole screen.
        this.popupWindow = new PopupWindow(v, -1, -1);
        showGuides();
    }
}
