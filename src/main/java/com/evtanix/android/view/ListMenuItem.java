/*
 * Fills a menu row's title and icon either from XML attributes or from a MenuEntry passed to
 * setValue.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.MenuEntry;
import com.evtanix.optimize.StyleableIds;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ListMenuItem extends LinearLayout {

  private MenuEntry menuItem = null;

  /**
   * 构造函数
   */
  public ListMenuItem(Context context) {
    this(context, null);
  }

  public ListMenuItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, StyleableIds.ListMenuItem);
    // Attribute 1 is the title, 2 the menu id and 0 the image resource; an entry is built only
    // when all three are set and non-zero, otherwise menuItem stays null until setValue.
    String menuTitle = typedArray.getString(1);
    int menuId = typedArray.getInt(2, 0);
    int imgResId = typedArray.getInteger(0, 0);
    if (menuTitle != null && menuId != 0 && imgResId != 0) {
      menuItem = new MenuEntry(menuTitle, imgResId, menuId, true);
    }
    typedArray.recycle();
  }

  /*
   * 主要功能：处理页面加载完毕后对应控件的赋值
   */

  @Override
  public void onFinishInflate() {
    // The child views exist only after inflation, so the entry from XML is applied here rather
    // than in the constructor.
    if (menuItem != null) {
      setValue(menuItem);
    }
    return;
  }

  /**
   * A null item is ignored; the layout must contain the menu_name TextView and the image
   * ImageView.
   */
  public void setValue(MenuEntry item) {
    if (item != null) {
      menuItem = item;
      ((TextView) findViewById(R.id.menu_name)).setText(item.title);
      ((ImageView) findViewById(R.id.image)).setImageResource(item.imageResId);
    }
    return;
  }

}
