// Stands in for the host's connector SDK: splits a path into its segments and joins them back.
package almero.connector.commons.zeepath;

import java.util.Arrays;
import java.util.List;

import almero.connector.source.ZeePath;

public final class ZeePaths {
  private static final String SEPARATOR = "/";

  private ZeePaths() {}

  public static List<String> segments(ZeePath path) {
    return Arrays.asList(path.path().split(SEPARATOR, -1));
  }

  public static ZeePath zeePath(List<String> segments) {
    return new ZeePath(String.join(SEPARATOR, segments));
  }
}
