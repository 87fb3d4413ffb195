package app.store.dealers;

import android.util.SparseIntArray;

import g.a.d0;

import java.util.List;

import o.m_2;
import o.o.k_2;
import o.r.k.a.e_2;
import o.r.k.a.h_2;
import o.t.b.p_2;

/**
 * Loads the dealers that have alerts into viewModel.dealers. An empty alert set yields the empty
 * value without touching the DAO.
 */
@e_2(c="com.fenravan.rfd.stores.list.StoresViewModel$loadDealers$2", f="StoresViewModel.kt", l={}, m="invokeSuspend")
public final class LoadDealersAction
  extends h_2
  implements p_2
{
  public d0 p$;
  public final DealersViewModel viewModel;
  
  public LoadDealersAction(DealersViewModel dealersViewModel, o.r.d continuation)
  {
    super(2, continuation);
    viewModel = dealersViewModel;
  }
  
  @Override
  public final o.r.d<m_2> a(Object scope, o.r.d<?> completion)
  {
    if (completion != null)
    {
      LoadDealersAction action = new LoadDealersAction(viewModel, completion);
      action.p$ = ((d0)scope);
      return (o.r.d<m_2>) (o.r.d) action;
    }
    throw new NullPointerException("completion");
  }
  
  @Override
  public final Object d(Object result)
  {
    o.r.j.a coroutineState = o.r.j.a.COROUTINE_SUSPENDED;
    e.g.b.c.e0.d.d(result);
    // SparseIntArray keeps keys ascending, so the ids come out sorted: alerts for 40 and 12 give
    // [12, 40].
    SparseIntArray dealerAlerts = viewModel.alertRepo.getDealerAlerts();
    if (dealerAlerts.size() > 0) {
      // The dealer ids are the keys of the alerts array
      int size = dealerAlerts.size();
      int[] dealerIds = new int[size];
      for (int index = 0; index < size; index++) {
        dealerIds[index] = dealerAlerts.keyAt(index);
      }
      viewModel.dealers.a(viewModel.dealerDao.findByIds(dealerIds));
    } else {
      // With no alerts the DAO is not queried.
      viewModel.dealers.a((List)k_2.e_4);
    }
    return m_2.a;
  }
  
  @Override
  public final Object a(Object scope, Object continuation)
  {
    // Creates a fresh action for this call and runs its body at once.
    return ((LoadDealersAction) (Object) a(scope, (o.r.d) continuation)).d(m_2.a);
  }
}
