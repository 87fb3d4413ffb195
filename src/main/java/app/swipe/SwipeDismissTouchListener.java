/*
 * Touch listener that lets the user drag a view upward and dismisses it by sliding it off the top.
 * A down event records the start point and opens a VelocityTracker; moves going up past the touch
 * slop, mostly vertically, start a swipe that takes over the gesture and moves the view. On up the
 * view either slides away by its height, after which the parent FlyerPageFragment hides its
 * product detail, or springs back. Up and cancel recycle the tracker and reset the gesture fields.
 */
package app.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import app.flyer.ui.FlyerPageFragment;

public class SwipeDismissTouchListener implements View.OnTouchListener {
    public SwipeCallback callback;
    public float downX;
    public float downY;
    public int maxFlingVelocity;
    public int minFlingVelocity;
    public boolean swiping;
    public View targetView;
    public int touchSlop;
    public Object token;
    public float translationY;
    public int translationOffset;
    public long animationDuration;
    /**
     * Starts at 1 so the first touch reads the real height; any value under 2, such as 0 read
     * before layout, is read again on the next touch.
     */
    public int viewHeight=1;
    public VelocityTracker velocityTracker;

    public SwipeDismissTouchListener(View targetView, Object token, SwipeCallback callback) {
        ViewConfiguration vc = ViewConfiguration.get(targetView.getContext());
        this.touchSlop = vc.getScaledTouchSlop();
        // Raising the floor sixteenfold means a scaled minimum of 50 px/s becomes 800 px/s before
        // a fling can count.
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.animationDuration = targetView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.targetView = targetView;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        event.offsetLocation(0.0f, this.translationY);
        float deltaY;
        float deltaX;
        if (this.viewHeight < 2) {
            this.viewHeight = this.targetView.getHeight();
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                // The cast throws if the callback is not a FlyerPageFragment.SwipeHandler, and a
                // null one throws, so a wrong callback fails at touch down.
                if ((FlyerPageFragment.SwipeHandler) this.callback == null) {
                    throw null;
                }

                this.velocityTracker = VelocityTracker.obtain();
                this.velocityTracker.addMovement(event);
                // Returning false lets the view's own onTouchEvent see the down, so taps keep
                // working unless a swipe starts.
                return false;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (this.velocityTracker == null) {
                    return false;
                }
                this.targetView.animate()
                        .translationY(0)
                        .setDuration(this.animationDuration)
                        .setListener(null);
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (this.velocityTracker == null) {
                    return false;
                }

                deltaX = event.getRawX();
                deltaY = event.getRawY() - this.downY;
                this.velocityTracker.addMovement(event);
                this.velocityTracker.computeCurrentVelocity(1000);
                float velocityX = this.velocityTracker.getXVelocity();
                float velocityY = this.velocityTracker.getYVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityY);
                boolean dismiss = false;

                // With a height of 400, an upward drag past 300 px dismisses; a downward one that
                // far never does.
                if (Math.abs(deltaY) > (this.viewHeight * 0.75) && this.swiping) {
                    dismiss = deltaY < 0;
                } else if (this.minFlingVelocity <= absVelocityX && absVelocityX <= this.maxFlingVelocity && absVelocityY < absVelocityX && absVelocityY < absVelocityX && this.swiping) {
                    // dismiss only on an upward fling
                    dismiss = (velocityY < 0);
                }
                // Slides the view up by its full height; only when that animation ends does the
                // callback's parent fragment hide the product detail.
                if (dismiss) {
                    // dismiss
                    this.targetView.animate()
                            .translationY(-this.viewHeight)
                            .setDuration(this.animationDuration)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    ((FlyerPageFragment) ((FlyerPageFragment.SwipeHandler) SwipeDismissTouchListener.this.callback).fragment.getParentFragment()).hideProductDetail();
                                }
                            });
                } else if (this.swiping) {
                    // restore
                    this.targetView.animate()
                            .translationY(0)
                            .setDuration(this.animationDuration)
                            .setListener(null);
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (this.velocityTracker == null) {
                    return false;
                }
                this.velocityTracker.addMovement(event);
                deltaX = event.getRawX() - this.downX;
                deltaY = event.getRawY() - this.downY;
                // With a slop of 8, a move 30 px up and 10 px sideways starts a swipe, since 10 is
                // under 15; 16 px sideways would not.
                if (deltaY < 0 && Math.abs(deltaY) > this.touchSlop && Math.abs(deltaX) < Math.abs(deltaY) / 2) {
                    this.swiping = true;

                    this.translationOffset = -this.touchSlop;

                    this.targetView.getParent().requestDisallowInterceptTouchEvent(true);

                    // Cancel the view's own touch handling
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    this.targetView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (deltaY < 0 && this.swiping) {
                    this.translationY = deltaY;
                    // The offset of minus the slop pulls the view back by the slop: slop 8 and a
                    // drag of -20 translate it by -12, so it starts from rest instead of jumping.
                    this.targetView.setTranslationY(deltaY - this.translationOffset);
                    return true;
                }
            }
            // A move that does not translate the view falls through here, returning false and
            // keeping the tracker for the next event.
            default: {
                return false;
            }
        }
        // Reached only from up and cancel; with the tracker nulled, later moves and ups are
        // ignored until the next down.
        this.velocityTracker.recycle();
        this.velocityTracker = null;
        this.translationY = 0;
        this.downX = 0;
        this.downY = 0;
        this.swiping = false;
        return false;
    }

    public interface SwipeCallback {
    }
}
