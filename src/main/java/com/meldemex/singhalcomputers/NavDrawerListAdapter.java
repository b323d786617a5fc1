package com.meldemex.singhalcomputers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldemex.singhalcomputers.util.fontManager;

/**
 * One drawer row per title; technicianBaseActivity maps the clicked position to a screen.
 */
public class NavDrawerListAdapter extends BaseAdapter {
    private Context mContext;
    private String[] navMenuTitles;

    public NavDrawerListAdapter(Context context, String[] titles) {
        mContext = context;
        navMenuTitles = titles;
    }

    @Override
    public int getCount() {
        return navMenuTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return navMenuTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_nav_drawer_item, null);
        }
        TextView txt_menu_title = (TextView) convertView.findViewById(R.id.txt_menu_title);
        txt_menu_title.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_menu_title.setText(navMenuTitles[position]);
        return convertView;
    }
}
