/*
 * Immutable options with an enabled flag and an optional label, copied from a ProxyOptionsBuilder;
 * DEFAULT is disabled with a null label. Equality and hashing rest on just those two fields.
 */
package app.auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

@Deprecated
public final class ProxyOptions
  implements Api.ApiOptions
{
  public static final ProxyOptions DEFAULT;
  public final boolean isEnabled;
  public final String label;

  static
  {
    ProxyOptionsBuilder builder = new ProxyOptionsBuilder();
    builder.isEnabled = Boolean.valueOf(false);
    DEFAULT = new ProxyOptions(builder);
  }

  public ProxyOptions(ProxyOptionsBuilder builder)
  {
    // Unboxing throws NullPointerException if the builder's flag was never set.
    this.isEnabled = builder.isEnabled.booleanValue();
    this.label = builder.label;
  }

  public final boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ProxyOptions)) {
      return false;
    }
    ProxyOptions options = (ProxyOptions)other;
    return Objects.equal(null, null) && this.isEnabled == options.isEnabled && Objects.equal(this.label, options.label);
  }

  public final int hashCode()
  {
    // Slot 0 is a fixed null, so the hash varies only with the flag and label, matching what
    // equals compares.
    Object[] values = new Object[3];
    values[0] = null;
    Boolean enabled = Boolean.valueOf(this.isEnabled);
    values[1] = enabled;
    values[2] = this.label;
    return Arrays.hashCode(values);
  }
}
