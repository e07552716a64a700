package com.evtanix.optimize;

import android.view.View;

/**
 * What a page puts on the title bar: a left view (back button or the like), a middle view or a plain title text, and a
 * right view, with their visibility. Pages fill it in getTitleStruct(); TitleBar shows it. The several setter names that
 * pages use for one slot all set the same field.
 */
public class TitleStruct {

    private View leftView;
    private View middleView;
    private View rightView;
    private String title;
    private boolean leftVisible = true;
    private boolean rightVisible = true;
    private boolean middleVisible = true;
    private boolean titleBarVisible = true;
    private boolean customView;
    private boolean titleViewFillParent;

    public View getLeftView() { return leftView; }
    public View getMiddleView() { return middleView; }
    public View getRightView() { return rightView; }
    public String getTitle() { return title; }
    public boolean isLeftVisible() { return leftVisible; }
    public boolean isRightVisible() { return rightVisible; }
    public boolean isMiddleVisible() { return middleVisible; }
    public boolean isTitleBarVisible() { return titleBarVisible; }
    public boolean isCustomView() { return customView; }
    public boolean isTitleViewFillParent() { return titleViewFillParent; }

    public void setLeftView(View v) { leftView = v; }
    public void setLeftButton(View v) { leftView = v; }
    public void setBackView(View v) { leftView = v; }
    /** A page's own left-hand view (e.g. back and more together). */
    public void setCustomView(View v) { leftView = v; customView = true; }

    public void setMiddleView(View v) { middleView = v; }
    public void setTitleView(View v) { middleView = v; }
    public void setView(View v) { middleView = v; }

    public void setRightView(View v) { rightView = v; }
    public void addRightView(View v) { rightView = v; }
    public void setIconView(View v) { rightView = v; }
    public void setActionView(View v) { rightView = v; }
    public void setTitleButton(View v) { rightView = v; }

    public void setTitle(String t) { title = t; }

    public void setLeftVisible(boolean b) { leftVisible = b; }
    public void setLeftViewVisible(boolean b) { leftVisible = b; }
    public void setShowBack(boolean b) { leftVisible = b; }
    public void setRightVisible(boolean b) { rightVisible = b; }
    public void setRightViewVisible(boolean b) { rightVisible = b; }
    public void setShowTitle(boolean b) { middleVisible = b; }
    public void setTitleBarVisible(boolean b) { titleBarVisible = b; }
    public void setTitleVisible(boolean b) { titleBarVisible = b; }
    public void setVisible(boolean b) { titleBarVisible = b; }
    /** The page's views replace the default back button. */
    public void setCustomView(boolean b) { customView = b; }
    public void setTitleViewFillParent(boolean b) { titleViewFillParent = b; }

    /** GGTPage's one-call form: the left view. */
    public void init(View left) { leftView = left; }
}
