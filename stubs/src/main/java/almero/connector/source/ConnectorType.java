// Stands in for the host's connector SDK: the kind of source a connector reads.
package almero.connector.source;

public record ConnectorType(String name) {
  public static ConnectorType dataset() {
    return new ConnectorType("dataset");
  }
}
