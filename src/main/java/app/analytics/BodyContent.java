/*
 * Shared EventSource instance whose constructor passes the name "body" to the base.
 */
package app.analytics;

public final class BodyContent
  extends EventSource
{
  public static final BodyContent INSTANCE = new BodyContent();
  
  public BodyContent()
  {
    super("body");
  }
}
