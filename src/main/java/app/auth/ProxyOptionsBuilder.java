/*
 * Mutable holder that ProxyOptions copies; isEnabled must be set before that.
 */
package app.auth;

@Deprecated
public final class ProxyOptionsBuilder
{
  public Boolean isEnabled;
  public String label;
}
