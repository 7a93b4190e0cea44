// Stands in for the host's connector SDK: a path of segments joined by "/", such as "ks/table".
package almero.connector.source;

public record ZeePath(String path) {
  @Override
  public String toString() {
    return path;
  }
}
