/*
 * Wraps a ThreadPoolExecutor sized to the processor count with an unbounded queue, plus a
 * cancelled flag that cancelAll raises while clearing queued tasks. MapRenderHandler calls
 * cancelAll, resets the flag to false, and then submits new tile tasks.
 */
package map.render;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TileRenderPool {

  /**
   * Core and maximum sizes are equal and the queue is unbounded, so the pool never grows past this
   * count and execute does not reject work for lack of room.
   */
  public static final int corePoolSize = Runtime.getRuntime().availableProcessors();

  public static final int maxPoolSize = Runtime.getRuntime().availableProcessors();

  /**
   * Core threads do not time out unless allowCoreThreadTimeOut is set, so with core equal to max
   * the one-second keep-alive has no threads to act on.
   */
  public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

  public static TileRenderPool instance = new TileRenderPool();

  public final ThreadPoolExecutor executor;

  public final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

  public TileRenderPool() {
    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1L, keepAliveUnit, queue);
  }

  public boolean cancelled;

  public void cancelAll() {
    synchronized (this) {
      // Clearing the queue drops only tasks not yet started; running tasks are not interrupted.
      queue.clear();
      cancelled = true;
    }
  }
}
