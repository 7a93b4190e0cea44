// Stands in for the host's connector SDK: a path that a connector's parser does not accept.
package almero.connector.commons.zeepath;

public class InvalidZeePathException extends RuntimeException {
  public InvalidZeePathException(String message) {
    super(message);
  }
}
