/*
 * Value object pairing a clicked URL with its event source. Both must be non-null at construction,
 * and equality and hashing cover both fields.
 */
package app.deal.detail;

import app.analytics.EventSource;

import java.util.Objects;

/**
 * Event to click a URL in Deal Details. Includes the URL and event source.
 */
public final class UrlClickEvent {
  public final String url;
  public final EventSource source;

  public UrlClickEvent(String url, EventSource source) {
    if (url == null) {
      throw new NullPointerException("url");
    }
    if (source == null) {
      throw new NullPointerException("source");
    }
    this.url = url;
    this.source = source;
  }

  @Override
  public boolean equals(Object other) {
    // The same reference returns true at once; otherwise the type and both fields must match.
    if (this != other) {
      return (other instanceof UrlClickEvent) && Objects.equals(this.url, ((UrlClickEvent) other).url) && Objects.equals(this.source, ((UrlClickEvent) other).source);
    }
    return true;
  }

  @Override
  public int hashCode() {
    String str = this.url;
    // The hash is the url hash times 31 plus the source hash; for example, hashes 2 and 5 give 67.
    int hashCode = (str != null ? str.hashCode() : 0) * 31;
    EventSource eventSource = this.source;
    return hashCode + (eventSource != null ? eventSource.hashCode() : 0);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("OnClickEvent(url=");
    builder.append(this.url);
    builder.append(", source=");
    builder.append(this.source);
    builder.append(")");
    return builder.toString();
  }
}
