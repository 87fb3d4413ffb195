package app.ads2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import i.s.d.t;
import i.s.d.w;
import i.s.d.y;

import o.t.c.h_2;

/**
 * Snap helper that lines a child up against helper.f() of the current orientation helper, and
 * stops snapping once the list end is fully shown.
 */
public final class CenterSnapHelper extends t {

    public y orientationHelper;

    @Override
    public int[] a(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (layoutManager == null) {
            throw new NullPointerException("layoutManager");
        }
        if (targetView == null) {
            throw new NullPointerException("targetView");
        }

        // Only out[0] is set; out[1] keeps the array default of 0.
        int[] out = new int[2];
        y helper = getOrientationHelper(layoutManager);
        out[0] = helper.d(targetView) - helper.f();
        return out;
    }

    /**
     * Reuses the cached helper while its field a still matches this layout manager; any other
     * manager replaces it with a new w.
     */
    public final y getOrientationHelper(RecyclerView.LayoutManager layoutManager) {

        y helper = this.orientationHelper;
        if (helper == null || !h_2.a((Object) helper.a, (Object) layoutManager)) {
            this.orientationHelper = new w(layoutManager);
        }
        y helper2 = this.orientationHelper;
        if (helper2 == null) {
            h_2.a();
            throw null;
        }
        return helper2;
    }

    @Override
    public View a(RecyclerView.LayoutManager layoutManager) {
        int distance;
        y helper = getOrientationHelper(layoutManager);
        // A null layout manager counts as zero children, so no snap view is returned.
        int childCount = layoutManager != null ? layoutManager.d() : 0;
        if (childCount == 0) {
            return null;
        }

        LinearLayoutManager linearLayoutManager = (!(layoutManager instanceof LinearLayoutManager)
                ? null
                : (LinearLayoutManager) layoutManager);
        // No snapping once the last item is completely visible.
        if (linearLayoutManager != null) {
            View lastVisibleView = linearLayoutManager.a(linearLayoutManager.d() - 1, -1, true, false);
            int lastChild = lastVisibleView != null ? linearLayoutManager.i(lastVisibleView) : -1;
            int itemCount = layoutManager.f();
            // A missing view gives -1, which also equals itemCount - 1 when itemCount is 0.
            if (lastChild == itemCount - 1)
                return null;
        }

        int closestDistance = Integer.MAX_VALUE;
        int start = helper.f();

        View closestChild = null;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.c(i);
            int childStart = helper.d(child);

            // Example: child starts 10 and -5 with f() at 0 give distances 10 and 5, so the second
            // child wins.
            distance = Math.abs(childStart - start);

            // Strict less-than keeps the earlier child on a tie.
            if (distance < closestDistance) {
                closestDistance = distance;
                closestChild = child;
            }
        }

        return closestChild;
    }
}
