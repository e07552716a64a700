package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.HangQingBankuaiGGTable;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The rows of a board's stock list (HangQingBankuaiGGTable): name and code, price and change % in the server's
 * colours; as many rows as the table may show (the data's limit, else all it holds).
 */
public class BankuaiGgAdapter extends BaseAdapter {

    private final HangQingBankuaiGGTable table;
    private BankuaiGgData data;
    /** The order the table asks in: false for the price and change columns' default (rising first). */
    public boolean sortDesc;

    public BankuaiGgAdapter(HangQingBankuaiGGTable table) {
        this.table = table;
    }

    public BankuaiGgData getData() {
        return data;
    }

    public void setData(BankuaiGgData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        }
        return data.offset + (data.limit > 0 ? Math.min(data.limit, data.count) : data.count);
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.getCell(position - data.offset, 4);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(table.getContext()).inflate(R.layout.hushen_listview_item, parent, false);
        int i = position - data.offset;
        ((TextView) row.findViewById(R.id.stockname)).setText(data.getCell(i, 55));
        ((TextView) row.findViewById(R.id.stockcode)).setText(data.getCell(i, 4));
        TextView price = (TextView) row.findViewById(R.id.price);
        price.setText(data.getCell(i, 10));
        price.setTextColor(ScreenUtil.resolveColor(data.getColor(i, 10), table.getContext()));
        TextView change = (TextView) row.findViewById(R.id.risepercent);
        change.setText(ScreenUtil.formatValue(data.getCell(i, 34818), new StringBuffer()));
        change.setTextColor(ScreenUtil.resolveColor(data.getColor(i, 34818), table.getContext()));
        return row;
    }
}
