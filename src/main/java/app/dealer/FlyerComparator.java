package app.dealer;

import com.fenravan.rfdapilib.rfd.model.Flyer;

import java.util.Comparator;

import o.t.c.Intrinsics;

/** Orders flyers by dealer name when the dealers differ, otherwise by start date */
public final class FlyerComparator<T> implements Comparator<Flyer> {

  /**
   * Stateless, so the shared INSTANCE can be used anywhere.
   */
  @Override
  public int compare(Flyer lhs, Flyer rhs) {
    if (lhs.dealerId != rhs.dealerId) {
      // Names decide only when the dealer ids differ and both dealers are present. Otherwise the
      // order falls back to startsAt, and is 0 when lhs has none.
      if (lhs.dealer != null && rhs.dealer != null) {
        String name1 = lhs.dealer.nameEn;
        String name2 = rhs.dealer.nameEn;
        // A missing English dealer name ends in a NullPointerException from throw null.
        if (name1 == null) {
          Intrinsics.a("$this$compareTo");
          throw null;
        }
        if (name2 == null) {
          Intrinsics.a("other");
          throw null;
        }

        return name1.compareToIgnoreCase(name2);
      }
    }
    if (lhs.startsAt != null) {
      return lhs.startsAt.compareTo(rhs.startsAt);
    }
    return 0;
  }

  public static final FlyerComparator INSTANCE = new FlyerComparator();
}
