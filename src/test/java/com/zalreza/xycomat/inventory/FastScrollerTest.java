/*
 * Checks that touches on the FastScroller move the RecyclerView it is given. A list of 100
 * fixed-height rows and a 60-pixel-wide scroller are placed side by side in a real activity so
 * both get a size. The test touches the bottom of the scroller, then drags to its top, and reads
 * the first and last visible rows after each step.
 */
package com.zalreza.xycomat.inventory;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalreza.xycomat.inventory.helpers.FastScroller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The FastScroller control: dragging its bubble scrolls the list it is given. */
@RunWith(RobolectricTestRunner.class)
public class FastScrollerTest {

    @Test
    public void draggingScrollsTheList() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layout = new LinearLayoutManager(RuntimeEnvironment.getApplication());
        list.setLayoutManager(layout);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                // Every row is 50 pixels tall, so 100 rows are far taller than the screen and the
                // list has room to scroll.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(String.valueOf(position));
            }
            public int getItemCount() {
                return 100;
            }
        });
        // The scroller is built with no attribute set and bound to the list before either view is
        // laid out.
        FastScroller scroller = new FastScroller(RuntimeEnvironment.getApplication(), null);
        scroller.setRecyclerView(list);
        android.widget.FrameLayout screen = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        screen.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        screen.addView(scroller, new ViewGroup.LayoutParams(60, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without a host activity the views would keep a size of zero. Idling the main looper runs
        // the pending layout, so getHeight below returns the real height.
        org.robolectric.Robolectric.setupActivity(android.app.Activity.class).setContentView(screen);
        shadowOf(Looper.getMainLooper()).idle();

        long now = SystemClock.uptimeMillis();
        // The touch lands at x = 30, the middle of the 60-pixel strip, with y equal to the height,
        // the very bottom. The list should then show its last row, 99.
        scroller.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, scroller.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(99, layout.findLastVisibleItemPosition());
        // The move reuses the same down time, so it continues the gesture. Dragging to y = 0
        // should bring row 0 into view.
        scroller.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 30, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }
}
