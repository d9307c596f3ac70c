package com.epson.tmutility.common.uicontroler;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.tmutility.R;

import java.util.List;

/**
 * This class describes the adapter when using menu items in list view.
 */
public class MainMenuAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final List<MenuItem> mMenuList;

    //A class that holds views of items in ListView.
    static class ViewHolder {
        ImageView icon;
        TextView text;
    }

    /**
     * The list is kept as given, not copied.
     */
    public MainMenuAdapter (Activity activity, List<MenuItem> menuList) {
        mActivity = activity;
        mMenuList = menuList;
    }

    @Override
    public int getCount() {
        return mMenuList.size();
    }

    @Override
    public MenuItem getItem (int position) {
        MenuItem menuItem = null;

        // Positions past the end return null instead of throwing.
        if(mMenuList.size() > position) {
            menuItem = mMenuList.get(position);
        }

        return menuItem;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the item id.
        return i;
    }

    /**
     * Create a view for ListView.
     * The holder keeps the child views of a reused view,
     * which reduces the number of times findViewById is executed.
     * Items without text get a blank view.
     *
     * @param position position of the item
     * @param convertView view to reuse, or null
     * @param parent parent view
     * @return view as ListView to draw
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.listitem_main_menu, parent, false);
            holder = new ViewHolder();

            holder.icon = convertView.findViewById(R.id.main_listitem_icon);
            holder.text = convertView.findViewById(R.id.main_listitem_menu);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Clears a recycled row so it never keeps the icon or text of the item it showed before.
        holder.text.setText("");
        holder.icon.setImageBitmap(null);

        if(!isEnabled(position)) {
            // A row whose textId is 0 gets a freshly inflated blank layout in place of the
            // recycled view.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.listitem_main_menu_blank, parent, false);
        } else {
            MenuItem item = getItem(position);


            int iconId = item.iconId();
            holder.icon.setImageResource(iconId);

            int textId = item.textId();
            holder.text.setText(textId);
        }


        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {

        // textId 0 marks a blank entry. ListView does not let such rows be clicked or selected,
        // and getView uses this check to choose the blank layout.
        return (getItem(position).textId() != 0);
    }
}
