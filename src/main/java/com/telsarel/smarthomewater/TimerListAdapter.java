package com.telsarel.smarthomewater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Always three rows, read from the activity's per-timer arrays, which must hold at least three
 * entries.
 */
class TimerListAdapter extends BaseAdapter{
    final TimerSetupActivity activity;

    TimerListAdapter(TimerSetupActivity timersetupactivity) {
        activity = timersetupactivity;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data; each row reads the activity arrays by position.
        return Integer.valueOf(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TimerItemHolder itemholder;

        // Views are looked up only when a row is first inflated. A recycled view is filled again
        // below for this position, with its text, switch state and position-bound listener.
        if (convertView == null) {
            itemholder = new TimerItemHolder(activity);
            convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.timer_set_list_item, null);
            itemholder.icon = convertView.findViewById(R.id.iv_time_icon);
            itemholder.statusText = convertView.findViewById(R.id.tv_time_status);
            itemholder.summaryText = convertView.findViewById(R.id.tv_time_status_summary);
            itemholder.enableSwitch = convertView.findViewById(R.id.iv_timer_enable);
            convertView.setTag(itemholder);
        } else {
            itemholder = (TimerItemHolder)convertView.getTag();
        }
        itemholder.enableSwitch.setOnChangedListener(new TimerEnableToggleListener(this, position));
        // When enabledState is 0, the row shows the closed label, no summary and the off icon
        // regardless of time or on/off state.
        if (activity.enabledState[position] == 0) {
            itemholder.statusText.setText(activity.getString(R.string.notice_timeset_list_close));
            itemholder.summaryText.setText("");
            itemholder.enableSwitch.setChecked(false);
            itemholder.icon.setBackgroundResource(R.drawable.alarm_06);
            activity.timerList.invalidateViews();
        } else {
            // An onOffState of 0 appends the off label to the time; any other value appends
            // the on label.
            if (activity.onOffState[position] == 0) {
                itemholder.statusText.setText((String)activity.timeLabels.get(position)+ "  " + activity.getResources().getString(R.string.devmenu_off));
            } else {
                itemholder.statusText.setText((String)activity.timeLabels.get(position)+ "  " + activity.getResources().getString(R.string.devmenu_on));
            }           
            // If a row has no week flags, its summary is left as it is.
            if(activity.weekFlags[position] != null){
                // bit 0x80 marks a repeating timer
                if((activity.weekFlags[position].getDays() & 0x80)
                        !=0){
                    itemholder.summaryText.setText(activity.getString(R.string.alarm_repeat)+ 
                            ": "+ activity.weekFlags[position]
                                    .format(activity, false));
                }else{
                    itemholder.summaryText.setText(activity.weekFlags[position]
                            .format(activity, false));
                }
            }
            itemholder.icon.setBackgroundResource(R.drawable.alarm_03);
            // Only a value of 1 checks the switch. Any other nonzero value shows the time text
            // with the switch unchecked.
            if(activity.enabledState[position] == 1)
                itemholder.enableSwitch.setChecked(true);
            else
                itemholder.enableSwitch.setChecked(false);
        }
        itemholder.statusText.setTextSize(18);
        return convertView;
    }
}
