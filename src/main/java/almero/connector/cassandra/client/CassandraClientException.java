/*
 * Unchecked exception used for client failures; CassandraClient.Builder.build throws it when
 * opening the session fails.
 */
package almero.connector.cassandra.client;

public class CassandraClientException extends RuntimeException {
  public CassandraClientException(String message) {
    super(message);
  }

  public CassandraClientException(String message, Throwable cause) {
    super(message, cause);
  }

  public CassandraClientException(Throwable cause) {
    super(cause);
  }
}
