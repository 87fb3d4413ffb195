/*
 * Snaps a partly collapsed AppBarLayout to fully open or fully collapsed once a nested scroll
 * stops. The start callback arms snapPending, and the stop callback uses it to act once per
 * scroll. It compares the current offset with half of the total scroll range. animateToOffset then
 * drives the offset with a single reusable ValueAnimator that writes each animated value back
 * through setTopAndBottomOffset.
 */
package com.fenravan.rfd.global;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Automatic Toolbar positioning when scrolling has stopped. This is useful if you scroll down half way, release touch, and the offset
 * stays.
 */
public class AppBarLayoutSnapBehavior extends AppBarLayout.Behavior {

  /**
   * Created lazily on the first snap and reused afterwards; cancelled before every new target so
   * two animations never write the offset at once.
   */
  public ValueAnimator snapAnimator;
  /**
   * Set whenever a nested scroll starts. The stop callback snaps only while this is true, and
   * clears it when it does.
   */
  public boolean snapPending = false;

  public AppBarLayoutSnapBehavior(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child,
      final View directTargetChild, final View target, int nestedScrollAxes) {
    snapPending = true;

    // The nested-scroll type is fixed to touch for the superclass call.
    return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes,
        ViewCompat.TYPE_TOUCH);
  }

  @Override
  public void onStopNestedScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target) {
    if (snapPending) {
      float toTargetOffset;
      float barrierProportion;

      snapPending = false;

      final int totalScrollRange = child.getTotalScrollRange();

      final int currentOffset = getTopAndBottomOffset();
      // Offsets run from -totalScrollRange (collapsed) to 0 (open); only values strictly between
      // them snap. With range 200, offset -120 is below -100 and collapses to -200, while -80
      // opens to 0. Exactly -100 is not below the barrier, so it opens.
      if (currentOffset > -totalScrollRange && currentOffset < 0) {
        toTargetOffset = 0;
        barrierProportion = 0.5f;

        if (currentOffset < -(barrierProportion * totalScrollRange)) {
          animateToOffset(-totalScrollRange);
        } else {
          animateToOffset((int) toTargetOffset);
        }
      }
    }
  }

  public final void animateToOffset(final int offset) {
    if (snapAnimator == null) {
      snapAnimator = new ValueAnimator();
      snapAnimator.setInterpolator(new DecelerateInterpolator());
      snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
          setTopAndBottomOffset((Integer) animation.getAnimatedValue());
        }
      });
    } else {
      snapAnimator.cancel();
    }

    // Starting from the live offset means an interrupted animation resumes from wherever it
    // stopped instead of jumping.
    snapAnimator.setIntValues(getTopAndBottomOffset(), offset);
    snapAnimator.start();
  }
}
