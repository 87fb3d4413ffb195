/*
 * Coroutine body that loads the dealers that have alert settings and posts them to the view
 * model's dealers LiveData. create binds a fresh copy to the given scope and completion, and
 * invoke runs that copy's invokeSuspend straight away with Unit. The body has no suspension point:
 * it reads the alert settings, turns their keys into dealer ids, queries the dealers DAO and posts
 * the result, or posts an empty list when no settings exist.
 */
package app.store.dealers;

import android.util.SparseIntArray;

import java.util.Collections;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c="com.fenravan.rfd.stores.list.StoresViewModel$loadDealers$2", f="StoresViewModel.kt", l={}, m="invokeSuspend")
public final class LoadDealersAction
  extends SuspendLambda
  implements Function2<CoroutineScope, Continuation<? super Unit>, Object>
{
  public CoroutineScope p$;
  public final DealersViewModel viewModel;
  
  public LoadDealersAction(DealersViewModel dealersViewModel, Continuation<Object> continuation)
  {
    super(2, continuation);
    viewModel = dealersViewModel;
  }
  
  @Override
  public final Continuation<Unit> create(Object scope, Continuation<?> completion)
  {
    if (completion != null)
    {
      LoadDealersAction action = new LoadDealersAction(viewModel, (Continuation<Object>) completion);
      action.p$ = ((CoroutineScope)scope);
      return (Continuation<Unit>) (Continuation) action;
    }
    throw new NullPointerException("completion");
  }
  
  @Override
  public final Object invokeSuspend(Object result)
  {
    Object coroutineState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    // Rethrows if the resumed result is a failure, before the repository is touched.
    ResultKt.throwOnFailure(result);
    SparseIntArray dealerAlerts = viewModel.getAlertRepo().getSettings();
    if (dealerAlerts.size() > 0) {
      // The dealer ids are the keys of the alerts array
      int size = dealerAlerts.size();
      int[] dealerIds = new int[size];
      for (int index = 0; index < size; index++) {
        // SparseIntArray keeps its keys ascending, so settings {40→1, 12→3} give dealerIds [12,
        // 40].
        dealerIds[index] = dealerAlerts.keyAt(index);
      }
      viewModel.getDealers().postValue(viewModel.getDealersDao().findByIds(dealerIds));
    } else {
      viewModel.getDealers().postValue(Collections.emptyList());
    }
    return Unit.INSTANCE;
  }
  
  @Override
  public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation)
  {
    return ((LoadDealersAction) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
  }
}
