/*
 * A Kotlin function object taking no arguments that, when invoked, sets the owning adapter's
 * headerPosition to -1 and reports the removal of the item at position 2.
 */
package app.flyer.action;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Clears the adapter's header position and notifies it of the change.
 */
public final class ResetFlyerAction extends Lambda<Unit> implements Function0<Unit> {

  public final FlyerListAdapter owner;

  public ResetFlyerAction(FlyerListAdapter owner) {
    // Passing 0 gives the Lambda an arity of zero, which matches Function0.
    super(0);
    this.owner = owner;
  }

  @NotNull
  public Unit invoke() {
    FlyerListAdapter adapter = owner;
    adapter.headerPosition = -1;
    adapter.notifyItemRemoved(2);
    return Unit.INSTANCE;
  }
}
