package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.RedTipTextView;
import com.evtanix.optimize.BitmapLoader;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class SelectBgTabItem extends BaseTabItem{

	protected RedTipTextView redTipTextView;
	
	public SelectBgTabItem(Context context) {
		super(context);
	}

	public SelectBgTabItem(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	 @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This must resolve. setDefaultBg, setSelectedBg and showNewTip use it without a null
        // check.
        redTipTextView = (RedTipTextView) findViewById(R.id.redtiptext);
    }
	
	@Override
	public void setDefaultBg() {
		setBackgroundColor(BitmapLoader.getThemeColor(getContext(),R.color.fenshi_tab_color));
		redTipTextView.setTextColor(BitmapLoader.getThemeColor(getContext(),R.color.text_dark_color));
	}

	@Override
	public void setSelectedBg() {
		setBackgroundColor(BitmapLoader.getThemeColor(getContext(), R.color.fenshi_tab_color_select));
		// Only the background differs from setDefaultBg; the text colour is the same in both
		// states.
		redTipTextView.setTextColor(BitmapLoader.getThemeColor(getContext(),R.color.text_dark_color));
	}
	
	
	@Override
	public void setTabName(String tabName) {
		// A null name, or a call before inflation, leaves the current text as it is.
		if (redTipTextView!=null&&tabName!=null) {
			redTipTextView.setText(tabName);
		}
	}

    @Override
    public void showNewTip(boolean show) {

        if (show) {
            // setRedTipVisibility takes 0 to show and 1 to hide, not View visibility constants.
            redTipTextView.setRedTipVisibility(0);
        } else {
            redTipTextView.setRedTipVisibility(1);
        }
        
        
    }

}
