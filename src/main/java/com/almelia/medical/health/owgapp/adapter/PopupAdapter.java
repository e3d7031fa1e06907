/*
 * Supplies a list widget with one row per string in the given list, each row inflated from the
 * popup item layout and showing that string in its title view. Rows are recycled: on first
 * inflation a ViewHolder that caches the title view is stored as the row's tag, and it is read
 * back when the widget hands an old row in as convertView.
 */
package com.almelia.medical.health.owgapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almelia.medical.health.owgapp.R;

import java.util.List;

public class PopupAdapter extends BaseAdapter {
    private final Context context;
    //封装数据
    private final List<String> list;

    //在构造方法中传递
    public PopupAdapter(Context context, List<String> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the row at index 2 has id 2.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null){
            holder = new ViewHolder();
            // With a null parent, the root layout params of the item layout are not applied, which
            // is why the lint warning is suppressed above.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.widget_popup_list_view_item,null);
            // 获得控件，缓存Holder对象
            holder.title = convertView.findViewById(R.id.list_item_title);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This runs for new and recycled rows alike, so a reused row always shows the text for its
        // current position.
        holder.title.setText(list.get(position)); // 显示数据
        return convertView;
    }


    // ViewHolder静态类
    public final static class ViewHolder {
        public TextView title;
    }

}
