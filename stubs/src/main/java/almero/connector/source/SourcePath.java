// Stands in for the host's connector SDK: one inventoried path.
package almero.connector.source;

public record SourcePath(ZeePath path) {
  public static SourcePath apply(ZeePath path) {
    return new SourcePath(path);
  }
}
