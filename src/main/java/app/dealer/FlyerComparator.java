package app.dealer;

import com.fenravan.rfdapilib.rfd.model.Flyer;

import java.util.Comparator;


/** Orders flyers by dealer name when the dealers differ, otherwise by start date */
public final class FlyerComparator<T> implements Comparator<Flyer> {

  /**
   * Stateless, so the shared INSTANCE can be used anywhere.
   */
  @Override
  public int compare(Flyer lhs, Flyer rhs) {
    if (lhs.getDealerId() != rhs.getDealerId()) {
      // Names decide only when the dealer ids differ and both dealers are present. Otherwise the
      // order falls back to startsAt, with flyers that have none placed last.
      if (lhs.getDealer() != null && rhs.getDealer() != null) {
        String name1 = lhs.getDealer().getNameEn();
        String name2 = rhs.getDealer().getNameEn();
        // A missing English dealer name ends in a NullPointerException.
        if (name1 == null) {
          throw new NullPointerException("$this$compareTo");
        }
        if (name2 == null) {
          throw new NullPointerException("other");
        }

        return name1.compareToIgnoreCase(name2);
      }
    }
    if (lhs.getStartsAt() != null && rhs.getStartsAt() != null) {
      return lhs.getStartsAt().compareTo(rhs.getStartsAt());
    }
    if (lhs.getStartsAt() != null) {
      return -1;
    }
    return rhs.getStartsAt() != null ? 1 : 0;
  }

  public static final FlyerComparator INSTANCE = new FlyerComparator();
}
