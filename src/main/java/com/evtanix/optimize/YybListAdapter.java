/*
 * Adapter for the type dropdown on the login view. Rows come from the login's change-pass-type
 * names, and each row's text gets an ItemTouchListener carrying its position and name.
 * notifyDataSetChanged reloads those names from a string array resource before refreshing.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class YybListAdapter extends BaseAdapter {
   final WeituoLogin login;
   private LayoutInflater inflater = LayoutInflater.from(WeituoLogin.getAppContext());

   public YybListAdapter(WeituoLogin login) {
      this.login = login;
   }

   @Override
   public int getCount() {
      // A null names array yields an empty list rather than an exception.
      return WeituoLogin.getChangePassTypeNames(this.login) == null?0:WeituoLogin.getChangePassTypeNames(this.login).length;
   }

   @Override
   public Object getItem(int position) {
      return WeituoLogin.getChangePassTypeNames(this.login) == null?null:WeituoLogin.getChangePassTypeNames(this.login)[position];
   }

   @Override
   public long getItemId(int position) {
      // Every row reports id 0, so ids cannot tell rows apart.
      return 0L;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // The names array must be non-null and position in range, which holds when the adapter is
      // driven by the count that getCount returns.
      String name = WeituoLogin.getChangePassTypeNames(this.login)[position];
      ViewHolder3 holder;
      if(convertView == null) {
         holder = new ViewHolder3(this);
         convertView = this.inflater.inflate(R.layout.component_weituo_login_yyb_list_item, (ViewGroup)null);
         holder.text = (TextView)convertView.findViewById(R.id.yyb_text);
         holder.icon = (ImageView)convertView.findViewById(R.id.image_icon);
         // The icon is hidden in every row.
         holder.icon.setVisibility(View.GONE);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder3)convertView.getTag();
      }

      holder.text.setText(name);
      // A fresh listener is set on every bind, so a recycled row carries its current position and
      // name.
      holder.text.setOnTouchListener(new ItemTouchListener(this, position, name));
      return convertView;
   }

   @Override
   public void notifyDataSetChanged() {
      // The names are replaced before the base notify, so observers see the reloaded array.
      WeituoLogin.setChangePassTypeNames(this.login, this.login.getContext().getResources().getStringArray(R.array.change_pass_type));
      super.notifyDataSetChanged();
   }
}
