// Stands in for the host's connector SDK: the key under which a form value is typed and saved.
package almero.connector.config;

public record ConfigPropertyKey(String value) {
  public static ConfigPropertyKey of(String value) {
    return new ConfigPropertyKey(value);
  }
}
