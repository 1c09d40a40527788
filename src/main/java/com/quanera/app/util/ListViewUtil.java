package com.quanera.app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list to its rows.
 */
public class ListViewUtil {

    private ListViewUtil() {
    }

    /**
     * Sets the list's height to that of its first maxCount rows and the dividers between them, so
     * it shows at most maxCount rows and scrolls the rest. Does nothing without an adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, int maxCount) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = Math.min(adapter.getCount(), maxCount);
        int height = 0;
        for (int i = 0; i < count; i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(count - 1, 0);
        listView.setLayoutParams(params);
    }
}
