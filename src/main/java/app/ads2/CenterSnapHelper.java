package app.ads2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

/**
 * Snap helper that lines a child up against the start padding of the current orientation helper, and
 * stops snapping once the list end is fully shown.
 */
public final class CenterSnapHelper extends LinearSnapHelper {

    public OrientationHelper orientationHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (layoutManager == null) {
            throw new NullPointerException("layoutManager");
        }
        if (targetView == null) {
            throw new NullPointerException("targetView");
        }

        // Only out[0] is set; out[1] keeps the array default of 0.
        int[] out = new int[2];
        OrientationHelper helper = getOrientationHelper(layoutManager);
        out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        return out;
    }

    /**
     * Reuses the cached helper while its layout manager still matches this one; any other manager
     * replaces it with a new horizontal helper.
     */
    public final OrientationHelper getOrientationHelper(RecyclerView.LayoutManager layoutManager) {

        OrientationHelper helper = this.orientationHelper;
        if (helper == null || !Objects.equals(helper.getLayoutManager(), layoutManager)) {
            this.orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        OrientationHelper helper2 = this.orientationHelper;
        if (helper2 == null) {
            throw new NullPointerException();
        }
        return helper2;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        int distance;
        OrientationHelper helper = getOrientationHelper(layoutManager);
        // A null layout manager counts as zero children, so no snap view is returned.
        int childCount = layoutManager != null ? layoutManager.getChildCount() : 0;
        if (childCount == 0) {
            return null;
        }

        LinearLayoutManager linearLayoutManager = (!(layoutManager instanceof LinearLayoutManager)
                ? null
                : (LinearLayoutManager) layoutManager);
        // No snapping once the last item is completely visible.
        if (linearLayoutManager != null) {
            int lastChild = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            int itemCount = layoutManager.getItemCount();
            // A missing view gives -1, which also equals itemCount - 1 when itemCount is 0.
            if (lastChild == itemCount - 1)
                return null;
        }

        int closestDistance = Integer.MAX_VALUE;
        int start = helper.getStartAfterPadding();

        View closestChild = null;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);

            // Example: child starts 10 and -5 with the start padding at 0 give distances 10 and 5, so the second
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
