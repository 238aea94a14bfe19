/*
 * Holds the views of one timeline row, looked up once from the inflated item layout so the adapter
 * can bind date, message, location and the POD icon without further lookups. viewType goes
 * straight to TimelineView.initLine, which decides whether the line is drawn above, below or on
 * both sides of the marker. The fields are package-private, so the tests read them directly.
 */
package com.renberix.tracking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.vipulasri.timelineview.TimelineView;

public class TimeLineViewHolder extends RecyclerView.ViewHolder {
    TimelineView mTimelineView;
    TextView mDate;
    TextView mMessage;
    TextView mLocation;
    ImageView mPODIcon;
    /**
     * The whole row view is kept so that taps on any part of the row can be handled; the tests
     * click it.
     */
    View mItemView;

    public TimeLineViewHolder(View itemView, int viewType) {
        super(itemView);
        mItemView = itemView;
        mTimelineView = itemView.findViewById(R.id.time_marker);
        mDate = itemView.findViewById(R.id.text_timeline_date);
        mMessage = itemView.findViewById(R.id.text_timeline_title);
        mLocation = itemView.findViewById(R.id.text_timeline_location);
        mPODIcon = itemView.findViewById(R.id.image_pod);
        mTimelineView.initLine(viewType);
    }
}
