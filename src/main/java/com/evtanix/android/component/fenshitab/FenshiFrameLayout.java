package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtanix.optimize.BitmapLoader;
import com.evtanix.optimize.FenshiLayoutTopClickListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 
 *  封装固定头的滚动层
 *
 */
public class FenshiFrameLayout extends FrameLayout{
	private FenshiOutScrollView scrollView;
	private View topView;
	private TabBar topBar;
	private ImageView topButton;

	
	public FenshiFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FenshiFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FenshiFrameLayout(Context context) {
		super(context);
	}
	
	/**
	 * Null until onFinishInflate has run.
	 */
	public static FenshiOutScrollView getScrollView(FenshiFrameLayout view){
		return view.scrollView;
	}
	
	
	public TabBar getTopBar(){
	    return topBar;
	}
	
	/**
	 * Needs onFinishInflate to have run first, because topBar and topButton are null before it.
	 */
	public void initTheme(){
	    topBar.initTheme();
	    topButton.setImageResource(BitmapLoader.getThemeResId(getContext(), R.drawable.drawable_topbt));
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The layout must contain a FenshiOutScrollView with this id, or inflation fails here.
		scrollView = (FenshiOutScrollView) findViewById(R.id.fenshiScroll);
		if (scrollView==null) {
			throw new NullPointerException("FenshiFrameLayout Must contain one FenshiOutScrollView");
		}
		
		//topTabbar
		int topTabBarHeight = getResources().getDimensionPixelSize(R.dimen.fenshi_tabbar_height)+2;
		// Inflated with a null root, so the XML root's layout attributes are dropped. Its size
		// comes from the params given to addView below.
		topView = LayoutInflater.from(getContext()).inflate(R.layout.view_fenshi_tabbar, null);
		if (topView==null){
			throw new NullPointerException("topView is null");
		}
		topView.setBackgroundColor(BitmapLoader.getThemeColor(getContext(),R.color.global_bg));
		// INVISIBLE rather than GONE. showTopViewAndBt toggles it together with topButton.
		topView.setVisibility(View.INVISIBLE);
		topView.bringToFront();
		topBar = (TabBar) topView.findViewById(R.id.tabbar);
		// Tab clicks on this pinned copy are routed to the scroll view as its TabListener.
		topBar.addTabClickListener(scrollView);
		
		
		// The height is the tabbar dimension plus 2 px. It is added after the inflated children,
		// so FrameLayout draws it over the scroll view.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, topTabBarHeight,Gravity.TOP);
		addView(topView,params);
		
		//topButton
	    topButton = new ImageView(getContext());
		topButton.bringToFront();
		topButton.setOnClickListener(new FenshiLayoutTopClickListener(this));
		topButton.setVisibility(View.INVISIBLE);
		
		int topButtonWidth = getResources().getDimensionPixelSize(R.dimen.fenshi_topbtn_height);
		
		// The button is square, with both sides taken from the height dimension, and pinned to the
		// bottom-right corner.
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(topButtonWidth,
				topButtonWidth, Gravity.BOTTOM | Gravity.RIGHT);
		params2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.fenshi_topbtn_margin_bottom);
		params2.rightMargin = getResources().getDimensionPixelSize(R.dimen.fenshi_topbtn_margin_right);
		// Added last, so it is drawn above both the scroll view and the pinned bar.
		addView(topButton,params2);
	}
	
	/**
	 * Scrolls to the very top, unlike scroll2TopViewMode, which stops with the tab layout at the
	 * top.
	 */
	public void scroll2PageHeaderView(){
		if (scrollView!=null) {
			scrollView.smoothScrollTo(0, 0);
		}
	}
	
	public void scroll2TopViewMode(boolean isForce) {
		if (scrollView!=null) {
			scrollView.smoothScrollToTopMode(isForce);
		}
		
	}
	
	
	
	/**
	 * The image is reapplied on every call, so a theme change is picked up whenever the button is
	 * shown or hidden.
	 */
	public void showTopViewAndBt(boolean isShowTop){
		
		int visiable = isShowTop?View.VISIBLE:View.INVISIBLE;
		
		
		if (topButton!=null) {
			topButton.setImageResource(BitmapLoader.getThemeResId(getContext(), R.drawable.drawable_topbt));
			topButton.setVisibility(visiable);
		}
		
		if (topView!=null) {
			topView.setVisibility(visiable);
		}
	}
	
	
}
