// Stands in for the host's connector SDK: a configuration value that a connector cannot use.
package almero.connector;

public class ConnectorConfigurationException extends RuntimeException {
  public ConnectorConfigurationException(String message) {
    super(message);
  }
}
