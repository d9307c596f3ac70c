package com.epson.tmutility.common.uicontroler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView to show all rows at once, so the ListView itself never has to scroll.
 */
public class ListViewUtil {
    /**
     * Update Listview height.
     *
     * @param listView ListView
     */
    public static void updateListHeight(ListView listView) {
        // The ListView must already have an adapter.
        ListAdapter adapter = listView.getAdapter();
        int height = 0;

        // All heights of ListViewItem are obtained.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is measured at its natural size, with no width limit.
            View item = adapter.getView(i, null, listView);

            // Measure the item with unspecified width and height.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            //The height of one item is obtained.
            height += item.getMeasuredHeight();
        }

        //All Listview heights are updated.
        ViewGroup.LayoutParams param = listView.getLayoutParams();
        // One divider per gap between rows: 4 rows of 50 px with 2 px dividers give 200 + 2 * 3 =
        // 206. An empty list gives 0.
        param.height = height + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
        listView.setLayoutParams(param);
    }

}
