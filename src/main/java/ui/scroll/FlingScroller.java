/*
 * Holds the state of a fling scroll and the curve data it shares across instances. The static
 * initializer fills a 101-entry table by inverting a cubic curve at each step of 0.01, then
 * normalizes a second, exponential curve so that splinePosition(1) is 1. The constructor turns
 * display density and the system scroll friction into physicalCoeff. The position, bounds, timing
 * and mode fields keep their default values, since no code in this class assigns them.
 */
package ui.scroll;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

public class FlingScroller {

  /**
   * Example: density 2.0 gives ppi 320.
   */
  public final float ppi;

  public int currX;
  public int currY;

  public int startX;
  public int startY;

  public int finalX;
  public int finalY;

  public int minX;
  public int maxX;
  public int minY;
  public int maxY;

  public int durationMs;
  public long startTimeMs;

  public int mode;
  public float deceleration;

  public boolean finished = true;
  public Interpolator interpolator = null;
  public float flingFriction;
  public float velocity;
  public float distance;
  public float physicalCoeff;

  // Deceleration rate of a fling.
  public static float decayRatio = (float) (Math.log(0.75) / Math.log(0.9));

  // Tuning constants
  public static float maxDurationMs = 800f;
  public static float tension = 0.4f;
  /**
   * Computed once when the class loads, so assigning tension later leaves this at 0.6.
   */
  public static float complementTension = 1f - tension;

  /**
   * Entry i holds the curve value at t = i / 100, for i from 0 to 100.
   */
  public static final float[] splinePositions;

  // Scale of the viscous fluid curve
  public static float inflectionScale;
  /**
   * Scales splinePosition so that x = 1 maps to exactly 1.
   */
  public static float normalization;

  static {
    splinePositions = new float[101];
    // Kept across iterations: x(at) rises with at and t rises with i, so each solution lies at or
    // above the previous one and the search can start there.
    float x_min = 0.0f;

    for (int i = 0; i <= 100; ++i) {
      final float t = i / 100f;
      float x_max = 1.f;
      // Bisection search for the curve parameter matching t
      for (; ; ) {
        // Halves [x_min, x_max] on x(at) = 3at(1-at)^2·tension + 3at^2(1-at)·complementTension +
        // at^3, which rises from 0 to 1, and stops once x is within 1e-5 of t.
        float at = x_min + (x_max - x_min) / 2.0f;
        float coef = 3f * at * (1f - at);
        float x = coef * ((1f - at) * tension + at * complementTension) + (at * at * at);
        if (Math.abs(x - t) < 1e-05) {
          // The stored value is 3at(1-at) + at^3 at the parameter found; for t = 0 the parameter
          // converges toward 0, so about 0 is stored.
          splinePositions[i] = coef + at * at * at;
          break;
        }
        if (x > t) {
          x_max = at;
        } else {
          x_min = at;
        }
      }
    }
    // Pins the end of the table to exactly 1 instead of a value that is only within tolerance.
    splinePositions[100] = 1.f;

    inflectionScale = 8f;
    // Must be 1 during the next call because splinePosition multiplies by it; left at its default
    // 0, the call would return 0 and the division would give infinity.
    normalization = 1f;
    // Before scaling, splinePosition(1) is (1 - e^-7) · 0.63212055 + 0.36787945, about 0.999424,
    // so normalization comes out at about 1.000577.
    normalization = 1f / splinePosition(1f);
  }

  public static float splinePosition(final float x) {
    float scaled = x * inflectionScale;
    float y;
    // The two branches meet at scaled = 1, where both give about 0.3679 before normalization, so
    // the curve is continuous there; x = 0 gives 0.
    if (scaled < 1f) {
      y = scaled - (1f - (float) Math.exp(-scaled));
    } else {
      y = (1f - (float) Math.exp(1f - scaled)) * 0.63212055f + 0.36787945f;
    }
    return y * normalization;
  }

  public FlingScroller(Context ctx) {
    ppi = ctx.getResources().getDisplayMetrics().density * 160.0f;
    // Example: with ppi 320 and a scroll friction of 0.015, physicalCoeff is 320 · 386.0878 ·
    // 0.015, about 1853.2.
    physicalCoeff = ppi * 386.0878f * ViewConfiguration.getScrollFriction();
  }
}
