/*
 * Adapts a Kotlin Function0 to Runnable so it can be handed to an executor; run invokes the block
 * and throws if the block returns null.
 */
package app.alerts6;

import kotlin.jvm.functions.Function0;

import java.util.Objects;

public final class ActionRunnable implements Runnable {
    public final Function0 action;

    public ActionRunnable(Function0 block) {
        this.action = block;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(this.action.invoke(), "invoke(...)");
    }
}
