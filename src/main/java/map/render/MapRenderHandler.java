/*
 * Recomputes which tiles of a MapView's layer lie inside the grid bounds and, when that set
 * changes, starts a new render pass. It reaches the view through a weak reference, clamps the
 * layer's viewport to the scaled grid size, converts it to tile rows and columns, and builds a
 * TileRect keyed by the grid's TileKeyProvider for each one. A changed list replaces
 * MapView.tiles, clears queued work in the view's TileRenderPool, and tells the listeners that
 * rendering has started. It then submits one TileRenderTask per entry of the view's render list.
 */
package map.render;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.widget.map.MapController;
import com.widget.map.event.MapEventListener;
import com.widget.map.tile.TileGrid;
import com.widget.map.tile.TileKeyProvider;
import com.widget.map.tile.TileLayer;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class MapRenderHandler extends Handler {

  /**
   * Weak so that a pending message does not keep a discarded MapView alive; once the view is
   * collected, handleMessage returns at once.
   */
  public final WeakReference<MapView> mapRef;

  public MapRenderHandler(MapView map) {
    mapRef = new WeakReference<>(map);
  }

  /**
   * The message's contents are never read, so any message triggers the same recomputation.
   */
  @Override public final void handleMessage(Message msg) {
    MapView root = mapRef.get();
    if (root == null || root.paused || root.released) {
      return;
    }

    final TileLayer layer = root.layer;
    if (layer != null) {
      final TileGrid grid = layer.grid;

      // layer.scale times scale cancels to grid.baseSize up to rounding. Example: baseSize 1 and
      // layer.scale 0.5 give scale 2; a grid 1000 wide then gives gridWidth 1000, and a 100-wide
      // tile spans 200 units.
      final double scale = (grid.baseSize / layer.scale);

      final int gridWidth = (int) (grid.width * layer.scale * scale);
      final int gridHeight = (int) (grid.height * layer.scale * scale);

      final double tileWidth = layer.tileWidth * scale;
      final double tileHeight = layer.tileHeight * scale;

      final LinkedList<TileRect> tmpTiles = new LinkedList<>();

      // The viewport is rebuilt from grid.bounds on every message, then clamped to 0..gridWidth
      // and 0..gridHeight, so no row or column outside the grid is requested.
      layer.viewport.set(layer.grid.bounds);

      layer.viewport.top = Math.max(layer.viewport.top, 0);

      layer.viewport.left = Math.max(layer.viewport.left, 0);

      layer.viewport.right = Math.min(layer.viewport.right, gridWidth);
      layer.viewport.bottom = Math.min(layer.viewport.bottom, gridHeight);

      // floor on the low edge and ceil on the high edge keep tiles that are only partly covered.
      // Example: left 250 and right 730 with tileWidth 200 give columns 1 through 3, since
      // ceil(3.65) = 4 is exclusive. An empty or inverted viewport yields no tiles.
      int top = (int) Math.floor(layer.viewport.top / tileHeight);
      int bot = (int) Math.ceil(layer.viewport.bottom / tileHeight);

      int left = (int) Math.floor(layer.viewport.left / tileWidth);
      int right = (int) Math.ceil(layer.viewport.right / tileWidth);
      TileKeyProvider tileKeyProvider = layer.grid.keyProvider;
      for (int i = top; i < bot; i++) {
        for (int j = left; j < right; j++) {
          String key = tileKeyProvider.keyFor(layer.layerId, i, j);
          // Positions use the unscaled layer.tileWidth and tileHeight, while the row and column
          // range above came from the scaled sizes.
          tmpTiles.add(new TileRect(j * layer.tileWidth, i * layer.tileHeight, layer.tileWidth, layer.tileHeight, key));
        }
      }

      // LinkedList.equals compares element by element using TileRect.equals, so an unchanged tile
      // set causes no work.
      if (!root.tiles.equals(tmpTiles)) {
        root.tiles = tmpTiles;
        // Tasks still queued from the previous pass are dropped before the new render list is
        // read.
        root.renderPool.cancelAll();
        TileRenderPool renderPool = root.renderPool;
        LinkedList<TileRect> renderList = root.getRenderList();
        root.rendering = true;
        RenderCallback renderCallback = root.renderCallback;
        // renderCallback must be a MapController.MapEventDispatcher, because the loop below casts
        // it; any other implementation throws ClassCastException.
        if (renderCallback != null) {
          // Notify the controller's listeners that a new render pass starts
          for (MapEventListener listener : ((MapController.MapEventDispatcher) renderCallback).controller.listeners) {
            listener.onRenderStart();
          }
        }
        // cancelAll has just set this flag; it is cleared here before the new tasks are queued.
        renderPool.cancelled = false;
        for (int i = 0; i < renderList.size(); i++) {
          // Only the task for the last entry receives true as its final argument.
          renderPool.executor.execute(new TileRenderTask(root, renderList.get(i), i == renderList.size() - 1));
        }
      }
    }
  }
}
