// Stands in for the host's connector SDK: what a PropertyValueMap holds values of.
package almero.connector.source;

public interface SourceProperty {
  String label();
}
