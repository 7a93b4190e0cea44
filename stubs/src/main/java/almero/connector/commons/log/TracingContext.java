// Stands in for the host's connector SDK: the operation and connection that a log entry is about.
package almero.connector.commons.log;

import almero.connector.source.ZeePath;

public record TracingContext(String operation, String connection, ZeePath path) {
  public static TracingContext newConnector(String connection) {
    return new TracingContext("new_connector", connection, null);
  }

  public static TracingContext inventory(String connection) {
    return new TracingContext("inventory", connection, null);
  }

  public static TracingContext extractItem(String connection, ZeePath path) {
    return new TracingContext("extract_item", connection, path);
  }
}
