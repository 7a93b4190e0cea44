// Stands in for the host's connector SDK: values by property, such as those typed into a form or
// the metadata written for an item. A null value is not kept.
package almero.connector.jdk;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import almero.connector.ConnectorConfigurationException;
import almero.connector.source.SourceProperty;

public final class PropertyValueMap {
  private final Map<SourceProperty, String> values = new LinkedHashMap<>();

  public static PropertyValueMap create() {
    return new PropertyValueMap();
  }

  public PropertyValueMap put(SourceProperty property, String value) {
    if (value != null) {
      values.put(property, value);
    }
    return this;
  }

  public Optional<String> get(SourceProperty property) {
    return Optional.ofNullable(values.get(property));
  }

  public String getRequired(SourceProperty property) {
    return get(property)
        .orElseThrow(
            () ->
                new ConnectorConfigurationException("missing required value: " + property.label()));
  }

  @Override
  public String toString() {
    Map<String, String> byLabel = new LinkedHashMap<>();
    values.forEach((property, value) -> byLabel.put(property.label(), value));
    return byLabel.toString();
  }
}
