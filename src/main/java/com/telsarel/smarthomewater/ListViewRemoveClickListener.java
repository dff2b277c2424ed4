/*
 * Click handler for a list row's swipe delete button.
 */
package com.telsarel.smarthomewater;

import android.view.View;

class ListViewRemoveClickListener implements View.OnClickListener {
    final MyListView listView;

    ListViewRemoveClickListener(MyListView listview) {
        listView = listview;
    }

    @Override
    public void onClick(View v) {
        // The swipe button is removed and the swipe state reset before deleteListener is told the
        // touched position, so the swipe is closed when the delete callback runs.
        listView.swipeParent.removeView(listView.swipeButton);
        listView.swipeButton = null;
        listView.swipeOpen = false;
        listView.deleteListener.onSelected(listView.touchPosition);
    }
}
