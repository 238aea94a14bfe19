/*
 * Robolectric tests of TimeLineAdapter over three events: out for delivery, undelivered with a
 * blank date and location, and POD uploaded. They check how each row is bound and drawn, what the
 * adapter reports about the first event, and what a tap on a row starts. show builds the list
 * inside a plain activity and lays it out; row and drawn then read a bound holder. The POD test
 * serves an image from MockWebServer and follows the tap into ImagePreviewActivity until the
 * background download appears.
 */
package com.renberix.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renberix.tracking.Models.OrderStatus;
import com.renberix.tracking.Models.PreviewFile;
import com.renberix.tracking.Models.TimeLineModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class TimeLineAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecyclerView list = new RecyclerView(activity);

    /**
     * withLinePadding, podUrl and mobileNo are the adapter options under test, while the tracking
     * number is always CN0042.
     */
    private TimeLineAdapter show(boolean withLinePadding, String podUrl, String mobileNo) {
        List<TimeLineModel> events = new ArrayList<>();
        events.add(new TimeLineModel("Out for delivery", "05/03/2020 14:30", OrderStatus.OUT_FOR_DELIVERY, "Pune"));
        events.add(new TimeLineModel("Customer not available", "", OrderStatus.UNDELIVERED, ""));
        events.add(new TimeLineModel("POD uploaded", "2020-03-06 10:05", OrderStatus.POD_UPLOADED, "Pune"));
        TimeLineAdapter adapter = new TimeLineAdapter(activity, events, withLinePadding, podUrl, "CN0042", mobileNo);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Setting the content view attaches and lays out the RecyclerView, so all three rows get
        // bound holders.
        activity.setContentView(list);
        // the adapter ignores taps within a second of the last, counted from 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return adapter;
    }

    private TimeLineViewHolder row(int position) {
        // Returns null for a position with no bound view; the tests only call it after layout.
        return (TimeLineViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** What the row's timeline view draws, as Robolectric's canvas describes it. */
    private static String drawn(TimeLineViewHolder holder) {
        // Robolectric's shadow canvas records draw calls as text rather than pixels, and a drawn
        // marker adds its resource name at the end of that text.
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        holder.mTimelineView.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    @Test
    public void rowsShowTheEvents() {
        TimeLineAdapter adapter = show(false, null, null);

        assertEquals(3, list.getChildCount());
        // Each status has its own marker: out for delivery draws the normal one, undelivered the
        // fail one and POD uploaded the success one.
        assertTrue(drawn(row(0)).endsWith("drawable/ic_marker_normal"));
        assertTrue(drawn(row(1)).endsWith("drawable/ic_marker_fail"));
        assertTrue(drawn(row(2)).endsWith("drawable/ic_marker_success"));
        // A dd/MM/yyyy HH:mm date is reformatted, so 05/03/2020 14:30 shows as 05-Mar-2020 14:30.
        // A date in another format is shown unchanged, and an empty date hides the view.
        assertEquals("05-Mar-2020 14:30", row(0).mDate.getText().toString());
        assertEquals("Out for delivery", row(0).mMessage.getText().toString());
        assertEquals(View.VISIBLE, row(0).mLocation.getVisibility());
        assertEquals(View.GONE, row(1).mDate.getVisibility());
        assertEquals("2020-03-06 10:05", row(2).mDate.getText().toString());
        // A blank location hides the location view too.
        assertEquals(View.GONE, row(1).mLocation.getVisibility());
        // With no podUrl and no mobile number, the out-for-delivery row shows no icon.
        assertEquals(View.GONE, row(0).mPODIcon.getVisibility());

        assertEquals("CN0042", adapter.getTrackingNo());
        // The adapter reports the first event as current, and gives its raw, unformatted date as
        // the last update.
        assertEquals("Out for delivery", adapter.getCurrentStatus());
        assertEquals("Pune", adapter.getCurrentLocation());
        assertEquals("05/03/2020 14:30", adapter.lastUpdatedOn());
        adapter.clear();
        // Idling the main looper lets the RecyclerView process the change from clear and remove
        // its rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter.getItemCount());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void tapOnOutForDeliveryRowDialsTheAgent() {
        show(true, null, "9876543210");
        // withLinePadding set to true gives the marker view some top padding.
        assertTrue(row(0).mTimelineView.getPaddingTop() > 0);
        // A mobile number makes the out-for-delivery row show its icon.
        assertEquals(View.VISIBLE, row(0).mPODIcon.getVisibility());

        row(0).mItemView.performClick();
        // The tap starts a dial intent, not a direct call, with the number as a tel: URI.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543210", dial.getDataString());
    }

    @Test
    public void tapOnPodRowPreviewsThePodImage() throws Exception {
        try (MockWebServer server = new MockWebServer();
             InputStream png = activity.getResources().openRawResource(R.drawable.ic_pod)) {
            // The raw bytes of the ic_pod drawable resource become the served body.
            server.enqueue(new MockResponse().setBody(new Buffer().readFrom(png)));
            String podUrl = server.getHostName() + ":" + server.getPort() + "/pod.png";
            show(false, podUrl, null);
            assertEquals(View.VISIBLE, row(2).mPODIcon.getVisibility());

            row(2).mItemView.performClick();
            // The second tap comes within a second of the first and is ignored, so exactly one
            // preview starts.
            row(2).mItemView.performClick();
            ShadowActivity shadowActivity = shadowOf(activity);
            Intent preview = shadowActivity.getNextStartedActivity();
            // A null here proves the double tap started only one activity.
            assertNull(shadowActivity.getNextStartedActivity());
            assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
            PreviewFile file = ((ArrayList<PreviewFile>) preview.getSerializableExtra(ImagePreviewActivity.IMAGE_LIST)).get(0);
            assertEquals("http://" + podUrl, file.getUrl());

            // Building the preview from the same intent runs its onCreate, which starts the
            // download thread.
            ImagePreviewActivity screen = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
            // The title is the file name that the adapter gave the POD image.
            assertEquals("POD Image", screen.getTitle().toString());
            ImageView image = (ImageView) ((LinearLayout) screen.findViewById(R.id.image_list)).getChildAt(0);
            // Polls up to 100 times at 50 ms, about five seconds in all, idling the main looper
            // each time so the posted setImageBitmap can run.
            for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(image.getDrawable());
            // The width check confirms that a real bitmap was decoded from the served bytes.
            assertEquals(24, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            // The server received the path that podUrl named.
            assertEquals("/pod.png", server.takeRequest().getPath());
        }
    }
}
