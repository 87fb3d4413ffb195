/*
 * Runs blocks on one process-wide worker thread, so submitted blocks execute one at a time in
 * submission order. A null block throws a NullPointerException with the message "f".
 */
package app.alerts6;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundRunner {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static final void runInBackground(Function0<Unit> block) {
        if (block != null) {
            executor.execute(new ActionRunnable(block));
        } else {
            Objects.requireNonNull(block, "f");
            throw null;
        }
    }
}
