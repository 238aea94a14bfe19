/*
 * Shows a consignment's tracking events as a vertical timeline in a RecyclerView. Element 0 of the
 * list counts as the latest event: the status, location and last-updated getters read it. Binding
 * picks a marker by status, reformats the date, and hides empty fields. It can also add a row tap
 * that opens the proof-of-delivery image or dials the delivery person. One debounce timestamp is
 * shared by all rows.
 */
package com.renberix.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.vipulasri.timelineview.TimelineView;
import com.renberix.tracking.Models.OrderStatus;
import com.renberix.tracking.Models.PreviewFile;
import com.renberix.tracking.Models.TimeLineModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineViewHolder> {
    public static final String TAG = "TimeLineAdapter";
    /**
     * mLastClickTime is shared by every row's listener, so a tap on any row blocks taps on all
     * rows for the next 1000 ms.
     */
    private static final long MIN_CLICK_INTERVAL = 1000;
    private long mLastClickTime = 0;
    private List<TimeLineModel> mFeedList;
    private boolean mWithLinePadding;
    /**
     * Starts as the application context and is replaced by the RecyclerView's context in
     * onCreateViewHolder; inflation and startActivity both use it.
     */
    private Context mContext;
    private String mConsignmentNo;
    private Activity mActivity;
    private String mPodImageUrl, mDeliveryBoyMobileNo;

    public TimeLineAdapter(Activity activity, List<TimeLineModel> feedList, boolean withLinePadding, String podImageUrl, String consignmentNo, String deliveryBoyMobileNo) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        // The caller's list is stored by reference, so clear() empties that same list.
        mFeedList = feedList;
        mWithLinePadding = withLinePadding;
        mPodImageUrl = podImageUrl;
        mConsignmentNo = consignmentNo;
        mDeliveryBoyMobileNo = deliveryBoyMobileNo;
    }

    public String getTrackingNo() {
        return mConsignmentNo;
    }

    public String getCurrentStatus() {
        // The list must be non-empty; get(0) throws IndexOutOfBoundsException otherwise. The same
        // holds for getCurrentLocation and lastUpdatedOn.
        TimeLineModel model = getDataList().get(0);
        return model.getMessage();
    }

    public List<TimeLineModel> getDataList() {
        return mFeedList;
    }

    public String getCurrentLocation() {
        TimeLineModel model = getDataList().get(0);
        return model.getLocation();
    }

    public void clear() {
        // The size is read before clearing; after clear() it would be 0 and no removal would be
        // reported.
        final int size = getDataList().size();
        getDataList().clear();
        notifyItemRangeRemoved(0, size);
    }

    public String lastUpdatedOn() {
        TimeLineModel model = getDataList().get(0);
        return model.getDate();
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        // The padding flag picks one layout for every row. viewType comes from getItemViewType and
        // is handed to the holder.
        if (mWithLinePadding) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_timeline_with_padding, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_timeline, parent, false);
        }
        return new TimeLineViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        TimeLineModel timeLineModel = mFeedList.get(position);
        // UNDELIVERED and RTO get the fail marker, DELIVERED and POD_UPLOADED the success marker,
        // and every other status the normal one.
        switch (mFeedList.get(position).getStatus()) {
            case UNDELIVERED:
            case RTO:
                holder.mTimelineView.setMarker(mContext.getResources().getDrawable(R.drawable.ic_marker_fail));
                break;
            case DELIVERED:
            case POD_UPLOADED:
                holder.mTimelineView.setMarker(mContext.getResources().getDrawable(R.drawable.ic_marker_success));
                break;
            default:
                holder.mTimelineView.setMarker(mContext.getResources().getDrawable(R.drawable.ic_marker_normal));
                break;
        }

        if (!StringUtils.isEmpty(timeLineModel.getDate())) {
            holder.mDate.setVisibility(View.VISIBLE);

            // Text in dd/MM/yyyy HH:mm form is shown with hyphens and a short month name in the
            // default locale.
            SimpleDateFormat formatterOld = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            SimpleDateFormat formatterNew = new SimpleDateFormat("dd-MMM-yyyy HH:mm");

            Date parsedDate = null;
            try {
                parsedDate = formatterOld.parse(timeLineModel.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing fails, parsedDate stays null and the raw string is shown unchanged.
            String date = parsedDate != null ? formatterNew.format(parsedDate) : timeLineModel.getDate();

            holder.mDate.setText(date);
        }
        else holder.mDate.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(timeLineModel.getMessage())) {
            holder.mMessage.setVisibility(View.VISIBLE);
            holder.mMessage.setText(timeLineModel.getMessage());
        }
        else holder.mMessage.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(timeLineModel.getLocation())) {
            holder.mLocation.setVisibility(View.VISIBLE);
            holder.mLocation.setText(timeLineModel.getLocation());
        }
        else holder.mLocation.setVisibility(View.GONE);

        if (mFeedList.get(position).getStatus().equals(OrderStatus.POD_UPLOADED) && !StringUtils.isEmpty(mPodImageUrl)) {
            String podUrl = mPodImageUrl;
            if (!podUrl.toUpperCase().startsWith("HTTP")) {
                podUrl = "http://" + podUrl;
            }
            // The lambda can only capture an effectively final variable, hence this copy.
            final String finalPodUrl = podUrl;
            holder.mPODIcon.setVisibility(View.VISIBLE);
            holder.mPODIcon.setImageResource(R.drawable.ic_pod);
            holder.mItemView.setOnClickListener(v -> {

                if (SystemClock.elapsedRealtime() - mLastClickTime < MIN_CLICK_INTERVAL) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                ArrayList<PreviewFile> fileList = new ArrayList<PreviewFile>();
                fileList.add(new PreviewFile(finalPodUrl, "POD Image"));
                Intent intent = new Intent(mActivity, ImagePreviewActivity.class);
                intent.putExtra(ImagePreviewActivity.IMAGE_LIST, fileList);
                mContext.startActivity(intent);
            });
        } else if (position == 0 && mFeedList.get(position).getStatus().equals(OrderStatus.OUT_FOR_DELIVERY) && !StringUtils.isEmpty(mDeliveryBoyMobileNo)) {
            holder.mPODIcon.setVisibility(View.VISIBLE);
            holder.mPODIcon.setImageResource(R.drawable.ic_phone);
            holder.mItemView.setOnClickListener(v -> {

                if (SystemClock.elapsedRealtime() - mLastClickTime < MIN_CLICK_INTERVAL) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();


                call(mDeliveryBoyMobileNo);
            });
        } else {
            holder.mPODIcon.setVisibility(View.GONE);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
     */
    public void call(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        mContext.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is computed from position and total count, so the timeline library can
        // draw the first and last rows' line ends differently.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items rather than throwing.
        return (mFeedList != null ? mFeedList.size() : 0);
    }
}
