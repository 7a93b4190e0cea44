// Stands in for the host's connector SDK: the clock that stamps extracted items.
package almero.connector.libs.time;

import java.time.Instant;

public final class TimeKeeper {
  private TimeKeeper() {}

  public static Instant now() {
    return Instant.now();
  }
}
