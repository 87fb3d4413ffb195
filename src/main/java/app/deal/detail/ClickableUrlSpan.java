/*
 * Turns a URL into a link that hands the URL to a caller-supplied callback when tapped, instead of
 * URLSpan's default handling. It keeps URLSpan's link styling but removes the underline.
 */
package app.deal.detail;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClickableUrlSpan extends URLSpan {
  public final Function1<String, Unit> onLinkClick;

  @Override
  public void onClick(View widget) {
    if (widget == null) {
      throw new NullPointerException("widget");
    }
    // A null callback makes taps do nothing, and super.onClick is never reached.
    Function1<String, Unit> listener = this.onLinkClick;
    if (listener != null) {
      listener.invoke(getURL());
    }
  }

  public ClickableUrlSpan(String url, Function1<? super String, Unit> onLinkClick) {
    super(url);
    if (url != null) {
      this.onLinkClick = (Function1<String, Unit>) onLinkClick;
    } else {
      throw new NullPointerException("url");
    }
  }

  @Override
  public void updateDrawState(TextPaint textPaint) {
    if (textPaint != null) {
      super.updateDrawState(textPaint);
      // This runs after super, so it overrides the underline that URLSpan's styling just turned
      // on.
      textPaint.setUnderlineText(false);
      return;
    }
    throw new NullPointerException("ds");
  }
}
