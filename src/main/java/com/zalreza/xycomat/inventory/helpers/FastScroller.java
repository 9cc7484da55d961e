package com.zalreza.xycomat.inventory.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalreza.xycomat.inventory.R;

/**
 * Vertical fast-scroll track with a bubble and a handle. Touching the track scrolls the
 * RecyclerView in proportion to the touch height. The handle appears on touch and hides
 * HANDLE_HIDE_DELAY ms after release.
 */
public class FastScroller extends LinearLayout {

    /**
     * Height of the view, in pixels. Measured in "onSizeChanged" after the initial inflation.
     */
    private int height;

    /**
     * Amount of time for the animations to show/hide the handle.
     */
    private static final int HANDLE_ANIMATION_DURATION = 500;

    /**
     * Amount of time we wait from the last touch event on the scroller to the hiding of the handle.
     */
    private static final int HANDLE_HIDE_DELAY = 1000;

    /**
     * Maximum distance to the bottom in order to snap the scroll to the end.
     */
    private static final int TRACK_SNAP_RANGE = 5;

    /**
     * Names of the {@link #handle} properties animated when showing and hiding it.
     */
    private static final String ALPHA = "alpha", SCALE_X = "scaleX", SCALE_Y = "scaleY";
    /**
     * Static, so every FastScroller shares this label value written by the scroll listener.
     */
    private static int positionNow = 0;
    /**
     * The bubble view, defined in the utils_fastscroller layout.
     */
    private View bubble;

    /**
     * Refers to the handle of the scroller, defined in the utils_fastscroller layout.
     */
    private Button handle;

    /**
     * The {@link RecyclerView} driven by this scroller.
     */
    private RecyclerView recyclerView;


    /**
     * Used to keep the {@link HandleHider} instance, which is a {@link Runnable}.
     */
    private final HandleHider handleHider = new HandleHider();

    /**
     * Used to keep the {@link ScrollListener} instance, which is a {@link RecyclerView.OnScrollListener}.
     */
    private final ScrollListener scrollListener = new ScrollListener();

    /**
     * The running hide animation of the {@link #handle} view, or null when none is running.
     */
    private AnimatorSet currentAnimator = null;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Constructor used when inflating the view from XML.
     *
     * @param context Context.
     * @param attrs   Attributes from the layout.
     */
    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise(context);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialise(context);
    }


    private void initialise(Context context) {
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.utils_fastscroller, this);
        bubble = findViewById(R.id.fastscroller_bubble);
        handle = findViewById(R.id.fastscroller_handle);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Kept for the proportional maths. It is zero until the first layout.
        this.height = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and MOVE both move the bubble, stop any pending hide and scroll the list. UP only
        // schedules the hide. Returning true keeps the rest of the gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setPosition(event.getY());
            // Cancelling the hide animation runs onAnimationCancel, which makes the handle
            // INVISIBLE and clears currentAnimator. The visibility check below then shows the
            // handle again, so this must come first.
            if (currentAnimator != null) {
                currentAnimator.cancel();
            }

            getHandler().removeCallbacks(handleHider);
            if (handle.getVisibility() == INVISIBLE) {
                showHandle();
            }

            setRecyclerViewPosition(event.getY());
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            getHandler().postDelayed(handleHider, HANDLE_HIDE_DELAY);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Will scroll the {@link RecyclerView} to the right position according to the scroller.
     *
     * @param y The position of the touch event.
     */
    private void setRecyclerViewPosition(float y) {
        if (recyclerView != null) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            float proportion;
            // The bubble at the top snaps to the first item. A bubble bottom within
            // TRACK_SNAP_RANGE px of the view bottom snaps to the end. Otherwise the touch height
            // is used, e.g. y 250 of height 1000 gives 0.25.
            if (bubble.getY() == 0) {
                proportion = 0f;
            } else if (bubble.getY() + bubble.getHeight() >= height - TRACK_SNAP_RANGE) {
                proportion = 1f;
            } else {
                proportion = y / (float) height;
            }
            // Maps the proportion to an item index, clamped to [0, itemCount - 1]. For example,
            // 100 items at proportion 1 gives 100, clamped to 99. With an empty adapter the upper
            // bound is -1, and because it is applied last the result is -1.
            int targetPos = getValueInRange(0, itemCount - 1, (int) (proportion * (float) itemCount));
            recyclerView.scrollToPosition(targetPos);
        }
    }

    /**
     * Returns an integer between min and max which is the closest to the parameter passed.
     *
     * @param min   The minimum result value.
     * @param max   The maximum result value.
     * @param value The desired value, which therefore must be clamped to [min;max].
     * @return The clamped value.
     */
    private int getValueInRange(int min, int max, int value) {
        // The lower bound is applied first and the upper bound last, so if min exceeds max the
        // result is max.
        int minimum = Math.max(min, value);
        return Math.min(minimum, max);
    }

    /**
     * Places the bubble and the handle at the given vertical position and updates the handle label.
     *
     * @param y The vertical scroll position of the view.
     */
    private void setPosition(float y) {
        // Maps the touch height onto the room left above each child, so the child's bottom never
        // passes the view's bottom. For example, height 1000, bubble 100 and y 500 place the
        // bubble at 450.
        float position = y / height;
        int bubbleHeight = bubble.getHeight();
        bubble.setY(getValueInRange(0, height - bubbleHeight, (int) ((height - bubbleHeight) * position)));
        int handleHeight = handle.getHeight();
        handle.setY(getValueInRange(0, height - handleHeight, (int) ((height - handleHeight) * position)));
        handle.setText(positionNow + "");
    }

    /**
     * Shows the {@link #handle} from the right side of the screen.
     */
    private void showHandle() {
        // This animation is not kept in currentAnimator, so a touch never cancels it.
        AnimatorSet animatorSet = new AnimatorSet();
        // Pivot at the bottom-right corner, so the scale grows out of that corner.
        handle.setPivotX(handle.getWidth());
        handle.setPivotY(handle.getHeight());
        handle.setVisibility(View.VISIBLE);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(handle, SCALE_X, 0f, 1f).setDuration(HANDLE_ANIMATION_DURATION),
                scaleYAnimator = ObjectAnimator.ofFloat(handle, SCALE_Y, 0f, 1f).setDuration(HANDLE_ANIMATION_DURATION),
                alphaAnimator = ObjectAnimator.ofFloat(handle, ALPHA, 0f, 1f).setDuration(HANDLE_ANIMATION_DURATION);

        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.start();
    }

    /**
     * Hides the {@link #handle} towards the right side of the screen.
     */
    private void hideHandle() {
        currentAnimator = new AnimatorSet();
        handle.setPivotX(handle.getWidth());
        handle.setPivotY(handle.getHeight());

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(handle, SCALE_X, 1f, 0f).setDuration(HANDLE_ANIMATION_DURATION),
                scaleYAnimator = ObjectAnimator.ofFloat(handle, SCALE_Y, 1f, 0f).setDuration(HANDLE_ANIMATION_DURATION),
                alphaAnimator = ObjectAnimator.ofFloat(handle, ALPHA, 1f, 0f).setDuration(HANDLE_ANIMATION_DURATION);

        currentAnimator.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);

        // End and cancel both leave the handle INVISIBLE and clear currentAnimator, so the next
        // touch sees a hidden handle.
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handle.setVisibility(View.INVISIBLE);
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                handle.setVisibility(View.INVISIBLE);
                currentAnimator = null;
            }
        });

        currentAnimator.start();
    }

    /**
     * Responsible for hiding the {@link #handle} after a certain delay after the user has stopped touching the
     * {@link FastScroller}.
     */
    private class HandleHider implements Runnable {
        @Override
        public void run() {
            hideHandle();
        }
    }

    /**
     * Serves the purpose of updating the scroller's position in case the recycler view is scrolled by other means.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // lastVisiblePosition is one past the last visible child. For example, first position
            // 10 with 8 children gives 18.
            View firstVisibleView = FastScroller.this.recyclerView.getChildAt(0);
            int firstVisiblePosition = FastScroller.this.recyclerView.getChildLayoutPosition(firstVisibleView),
                    lastVisiblePosition = firstVisiblePosition + FastScroller.this.recyclerView.getChildCount(),
                    itemCount = FastScroller.this.recyclerView.getAdapter().getItemCount();
            int position;

            if (firstVisiblePosition == 0) {
                position = 0;
            } else if (lastVisiblePosition == itemCount) {
                position = itemCount - 1;
            } else {
                position = firstVisiblePosition;
            }
            // The proportion is taken before the offset, so only the handle label gets the +3 and
            // the bubble does not. For example, position 20 of 100 places the bubble at 0.2 of the
            // height and labels it 23.
            float proportion = (float) position / (float) itemCount;
            position += 3;
            positionNow = position;
            setPosition(height * proportion);
        }
    }

}
