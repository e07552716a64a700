/*
 * Static helpers that build the small views placed in a title bar: icon buttons, text buttons, a
 * back bar with a close button, a left title and a centered title. Most builders size their views
 * from the titlebar_left_width and titlebar_left_height dimensions and take the titlebar_item_bg
 * background through ResourceUtils. Many assign fixed ids such as title_bar_right1 and
 * title_bar_right2 so callers and shared listeners can tell views apart. A listener is attached
 * only when it is non-null. Icon bitmaps are loaded through the activity of MiddlewareProxy's
 * host, so that host and its UI manager must be present. The one exception is the three-argument
 * createIconWithSearch, which skips the image when they are absent.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarTextView;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 
 * 顶部工具条的视图工厂
 * 
 */
public class TitleBarViewFactory {
    /**
     * 创建搜索视图
     * 
     * @param mContext
     * @return
     */
    public static View createSearchView(Context mContext) {
        // Inflated with no parent, so the root's layout attributes are not applied until the
        // caller adds the view. A tap opens the search page, as the search key does.
        View search = LayoutInflater.from(mContext).inflate(R.layout.view_title_search, null, false);
        // createSearchView takes no listener, so its click behaviour is fixed. A new message is
        // built for each click.
        search.setOnClickListener(v -> RequestQueue.post(new RequestMessage(1, 2299)));
        return search;
    }

    /**
     * 创建一个图标按钮
     * 
     * @param mContext
     * @return
     */
    public static View createIconView(Context mContext, int resid) {
        ImageView imageView = null;
        // A resid of -1 gives null rather than a view, so callers must check the result.
        if (resid == -1) {
            return null;
        } else {
            imageView = new ImageView(mContext);
            // LayoutParams is LinearLayout's, per the import. Both sizes are pixel values read
            // from dimension resources.
            LayoutParams lp = new LayoutParams(mContext.getResources()
                    .getDimensionPixelSize(R.dimen.titlebar_left_width),
                    mContext.getResources().getDimensionPixelSize(
                            R.dimen.titlebar_left_height));
            imageView.setLayoutParams(lp);
            // createTextButton and createTextButtonRes give their buttons the same id,
            // title_bar_img, so findViewById in a bar holding several returns whichever it meets
            // first.
            imageView.setId(R.id.title_bar_img);
            imageView.setBackgroundResource(ResourceUtils.getDrawableRes(mContext,
                    R.drawable.titlebar_item_bg));
            // The bitmap comes through ResourceUtils with both the given context and the host
            // activity, so the host must exist when this runs.
            imageView.setImageBitmap(ResourceUtils.getBitmap(
                    mContext,
                    MiddlewareProxy.getActivityHost().getUiManager().getActivity(),
                    resid));
            return imageView;
        }
    }

    /**
     * 创建一个图标和一个搜索按钮
     * 
     * @param mContext
     * @return
     */
    public static View createIconWithSearch(Context mContext, int resId1,
            int resId2, final OnClickListener listener) {
        // Two icons sit side by side in a horizontal LinearLayout that wraps its width and fills
        // the bar's height. Both icons share the one LayoutParams object below.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        LayoutParams lp = new LayoutParams(mContext.getResources()
                .getDimensionPixelSize(R.dimen.titlebar_left_width),
                mContext.getResources().getDimensionPixelSize(
                        R.dimen.titlebar_left_height));
        ImageView customImg = new ImageView(mContext);
        customImg.setBackgroundResource(ResourceUtils.getDrawableRes(mContext,
                R.drawable.titlebar_item_bg));
        customImg.setLayoutParams(lp);
        customImg.setId(R.id.title_bar_right1);
        customImg.setImageBitmap(ResourceUtils.getBitmap(
                mContext,
                MiddlewareProxy.getActivityHost().getUiManager().getActivity(),
                resId1));
        layout.addView(customImg);
        ImageView searchImg = new ImageView(mContext);
        searchImg.setBackgroundResource(ResourceUtils.getDrawableRes(mContext,
                R.drawable.titlebar_item_bg));
        searchImg.setLayoutParams(lp);
        searchImg.setId(R.id.title_bar_right2);
        searchImg.setImageBitmap(ResourceUtils.getBitmap(
                mContext,
                MiddlewareProxy.getActivityHost().getUiManager().getActivity(),
                resId2));
        layout.addView(searchImg);
        // One listener serves both icons and can tell them apart by the ids title_bar_right1 and
        // title_bar_right2.
        if (listener != null) {
            customImg.setOnClickListener(listener);
            searchImg.setOnClickListener(listener);
        }
        return layout;
    }

    /**
     * 创建一个图标和一个搜索按钮
     * 
     * @param mContext
     * @return
     */
    public static View createIconWithSearch(Context mContext, int resId,
            final OnClickListener listener) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        // Vertical centering places the icon and the search view at mid-height in the bar.
        layout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(mContext.getResources()
                .getDimensionPixelSize(R.dimen.titlebar_left_width),
                mContext.getResources().getDimensionPixelSize(
                        R.dimen.titlebar_left_height));
        ImageView customImg = new ImageView(mContext);
        customImg.setBackgroundResource(ResourceUtils.getDrawableRes(mContext,
                R.drawable.titlebar_item_bg));
        customImg.setLayoutParams(lp);
        customImg.setId(R.id.title_bar_right1);
        // When the host or its UI manager is missing, the icon keeps its background but shows no
        // image.
        if (MiddlewareProxy.getActivityHost() != null
                && MiddlewareProxy.getActivityHost().getUiManager() != null) {
            customImg.setImageBitmap(ResourceUtils.getBitmap(mContext,
                    MiddlewareProxy.getActivityHost().getUiManager().getActivity(), resId));
        }
        layout.addView(customImg);
        // The listener goes to the icon only; the search view opens the search itself.
        layout.addView(createSearchView(mContext));
        if (listener != null) {
            customImg.setOnClickListener(listener);
        }
        return layout;
    }

    /**
     * 创建一个后退状态栏
     * 
     * @param mContext
     * @return
     */
    public static View createBackTitleBar(Context mContext,
            final OnClickListener listener) {
        // Lays out a back icon, a divider line and a close text button in a row. The one listener
        // handles both buttons. The back icon carries id title_bar_img from createIconView, and
        // the close button carries title_bar_right2.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        layout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        ImageView imageView = (ImageView) createIconView(mContext,
                R.drawable.titlebar_back_normal_img);
        // The back icon's params are replaced with a square whose width and height both come from
        // titlebar_left_height.
        android.widget.LinearLayout.LayoutParams lp = new LayoutParams(
                mContext.getResources().getDimensionPixelSize(
                        R.dimen.titlebar_left_height), mContext.getResources()
                        .getDimensionPixelSize(R.dimen.titlebar_left_height));
        imageView.setLayoutParams(lp);
        // Without a listener, the back icon is not added at all, leaving only the line and the
        // close button.
        if (imageView != null && listener != null) {
            imageView.setOnClickListener(listener);
            imageView.setPadding(
                    mContext.getResources().getDimensionPixelSize(
                            R.dimen.mgkh_default_320dp_of_5), 0, 0, 0);
            layout.addView(imageView);
        }
        ImageView line = new ImageView(mContext);
        LayoutParams lineLp = new LayoutParams(mContext.getResources()
                .getDimensionPixelSize(R.dimen.titlebar_line_width),
                mContext.getResources().getDimensionPixelSize(
                        R.dimen.titlebar_line_height));
        line.setLayoutParams(lineLp);
        line.setBackgroundResource(ResourceUtils.getDrawableRes(mContext,
                R.drawable.title_bar_fenline));

        layout.addView(line);
        // 右边的关闭按钮
        TextView textButton = new TextView(mContext);
        textButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                mContext.getResources().getDimensionPixelSize(
                        R.dimen.titlebar_left_height)));
        // getDimensionPixelOffset truncates the dimension to an int, which becomes the close
        // button's left and right padding.
        int padding = mContext.getResources().getDimensionPixelOffset(
                R.dimen.mgkh_default_320dp_of_10);
        textButton.setText(mContext.getResources().getString(
                R.string.button_close));
        textButton.setId(R.id.title_bar_right2);
        textButton.setTextColor(ResourceUtils.getColor(mContext,
                R.color.titlebar_title_color));
        // COMPLEX_UNIT_PX is needed because getDimensionPixelSize already returns pixels; the
        // default unit would scale the value again as sp.
        textButton
                .setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(
                                R.dimen.button_text_size));
        textButton.setBackgroundResource(ResourceUtils.getDrawableRes(mContext,
                R.drawable.titlebar_item_bg));
        textButton.setPadding(padding, 0, padding, 0);
        layout.addView(textButton);
        textButton.setGravity(Gravity.CENTER);
        if (listener != null) {
            textButton.setOnClickListener(listener);
        }
        return layout;
    }

    /**
     * 创建一个文字按钮
     * 
     * @param mContext
     * @return
     */
    /** A title that is a button (ComBehaviourDeclare's 公司行为信息): the same as createTextButton. */
    public static View createTitleView(Context mContext, String msg) {
        return createTextButton(mContext, msg);
    }

    public static View createTextButton(Context mContext, String msg) {
        // A wrap-width Button at the title bar's left-slot height, with its text size given in
        // pixels.
        Button customImg = new Button(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                mContext.getResources().getDimensionPixelSize(
                        R.dimen.titlebar_left_height));
        customImg.setLayoutParams(lp);
        customImg.setId(R.id.title_bar_img);
        customImg.setBackgroundResource(ResourceUtils.getDrawableRes(mContext,
                R.drawable.titlebar_item_bg));
        customImg.setText(msg);
        customImg.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
                .getResources().getDimensionPixelSize(R.dimen.button_text_size));
        return customImg;
    }

    /**
     * 创建左部显示标题，默认显示类似返回的界面
     * 
     * @param mContext
     * @return
     */
    public static View createLeftTitle(Context mContext, String title,
            int lineImageId, final OnClickListener listener) {
        // The inflated root must be a TitleBarTextView and contain titlebar_left_layout. That
        // inner layout takes the click rather than the whole view.
        TitleBarTextView view = (TitleBarTextView) LayoutInflater.from(
                mContext).inflate(R.layout.view_title_left, null, false);
        view.setText(title);
        if (listener != null) {
            view.findViewById(R.id.titlebar_left_layout).setOnClickListener(
                    listener);
        }
        view.setSplitLine(lineImageId);
        return view;
    }

    /**
     * 创建两个文字按钮
     * 
     * @param mContext
     * @return
     */
    public static View createDoubleTextButtons(Context mContext,
            String leftMsg, String rightMsg, final OnClickListener listener) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        LayoutParams lp = new LayoutParams(mContext.getResources()
                .getDimensionPixelSize(R.dimen.titlebar_left_width),
                mContext.getResources().getDimensionPixelSize(
                        R.dimen.titlebar_left_height));
        // Both buttons share one fixed-width LayoutParams, unlike the wrap-width single text
        // buttons. One listener serves both, told apart by title_bar_right1 and title_bar_right2.
        Button customImg = new Button(mContext);
        customImg.setBackgroundResource(ResourceUtils.getDrawableRes(mContext,
                R.drawable.titlebar_item_bg));
        customImg.setLayoutParams(lp);
        customImg.setId(R.id.title_bar_right1);
        customImg.setText(leftMsg);
        // Size 13 in the default unit, which TextView treats as scaled pixels, unlike the pixel
        // sizes used by the other builders here.
        customImg.setTextSize(14 - 1);
        layout.addView(customImg);
        Button searchImg = new Button(mContext);
        searchImg.setBackgroundResource(ResourceUtils.getDrawableRes(mContext,
                R.drawable.titlebar_item_bg));
        searchImg.setLayoutParams(lp);
        searchImg.setId(R.id.title_bar_right2);
        searchImg.setText(rightMsg);
        searchImg.setTextSize(14 - 1);
        layout.addView(searchImg);
        if (listener != null) {
            customImg.setOnClickListener(listener);
            searchImg.setOnClickListener(listener);
        }
        return layout;
    }

    /**
     * 创建一个文字按钮
     * 
     * @param mContext
     * @return
     */
    public static View createTextButtonRes(Context mContext, int resId) {
        Button customImg = new Button(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                mContext.getResources().getDimensionPixelSize(
                        R.dimen.titlebar_left_height));
        customImg.setLayoutParams(lp);
        customImg.setId(R.id.title_bar_img);
        customImg.setBackgroundResource(ResourceUtils.getDrawableRes(mContext,
                R.drawable.titlebar_item_bg));
        // Unlike createTextButton, no text size is set, so the button keeps its theme's default
        // size.
        customImg.setText(mContext.getString(resId));
        return customImg;
    }

    /** The title bar's back button. */
    public static View createBackButton(Context mContext) {
        // TitleBar makes its left view go back.
        ImageView imageView = new ImageView(mContext);
        // No layout params or id are set here, so the parent supplies default params when it adds
        // the view. The resources are applied directly rather than through ResourceUtils.
        imageView.setImageResource(R.drawable.titlebar_back_normal_img);
        imageView.setBackgroundResource(R.drawable.titlebar_item_bg);
        return imageView;
    }

    /**
     * 创建字符标题
     * 
     * @param mContext
     * @return
     */
    public static View createTitleText(Context mContext, String str) {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        // The id title_bar_middle marks the centered title. The view matches its parent's height,
        // and its gravity centers the text.
        textView.setId(R.id.title_bar_middle);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        // Pixel unit again, since the dimension is already converted to pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
                .getResources()
                .getDimensionPixelSize(R.dimen.titlebar_title_size));
        textView.setTextColor(ResourceUtils.getColor(mContext,
                R.color.titlebar_title_color));
        // Resource 0 removes any background, so the title draws no pressed state even though it is
        // clickable.
        textView.setBackgroundResource(0);
        // Being clickable, the title consumes taps, so touches on it do not pass to views behind
        // it.
        textView.setClickable(true);
        textView.setText(str);
        return textView;
    }

}
