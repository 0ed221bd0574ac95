/*
 * Shows a list of items as rows of one text view each, and each subclass only decides which text
 * an item gives through getText. getView reuses the recycled row that the ListView passes in, or
 * inflates item_list when there is none, so the root of that layout must be a TextView for the
 * cast to hold.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cbapp.R;

import java.util.List;

/**
 * A list whose rows are one TextView each, showing the text getText takes from the item.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private List<T> list;
    private Context context;

    public BaseListAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    protected abstract String getText(T item);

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
        // The row id is simply the position, so ids follow the order of the list rather than the
        // items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list, parent, false);
        }
        ((TextView) convertView).setText(getText(list.get(position)));
        return convertView;
    }
}
