package app.deal.detail;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import o.m_2;
import o.t.b.l_2;

/**
 * A link span drawn without an underline that hands its URL to an optional callback.
 */
public final class ClickableUrlSpan extends URLSpan {
  public final l_2<String, m_2> onLinkClick;

  @Override
  public void onClick(View widget) {
    if (widget == null) {
      throw new NullPointerException("widget");
    }
    l_2<String, m_2> listener = this.onLinkClick;
    // With no callback, a click does nothing.
    if (listener != null) {
      listener.b(getURL());
    }
  }

  public ClickableUrlSpan(String url, l_2<? super String, m_2> onLinkClick) {
    super(url);
    // The url is required; the callback may be null.
    if (url != null) {
      this.onLinkClick = (l_2<String, m_2>) onLinkClick;
    } else {
      throw new NullPointerException("url");
    }
  }

  @Override
  public void updateDrawState(TextPaint textPaint) {
    if (textPaint != null) {
      super.updateDrawState(textPaint);
      textPaint.setUnderlineText(false);
      return;
    }
    throw new NullPointerException("ds");
  }
}
