// Stands in for the host's connector SDK: the builders of what a connector declares and extracts.
package almero.connector.jdk;

import java.util.UUID;

import almero.connector.config.ConfigPropertyKey;
import almero.connector.source.ConnectorId;
import almero.connector.source.PasswordSourceConnectionConfigurationProperty;
import almero.connector.source.SourceField;
import almero.connector.source.SourceItem;
import almero.connector.source.SourcePropertyForm;
import almero.connector.source.SourceSection;
import almero.connector.source.StringSourceConnectionConfigurationProperty;
import almero.connector.source.StringSourceTechnicalMetadata;
import almero.connector.spi.SourceConnectorConfiguration;

public final class ConnectorBuilders {
  private ConnectorBuilders() {}

  public static StringSourceConnectionConfigurationProperty requiredStringConfig(
      UUID id, ConfigPropertyKey key, String label) {
    return new StringSourceConnectionConfigurationProperty(id, key, label, true);
  }

  public static StringSourceConnectionConfigurationProperty stringConfig(
      UUID id, ConfigPropertyKey key, String label) {
    return new StringSourceConnectionConfigurationProperty(id, key, label, false);
  }

  public static PasswordSourceConnectionConfigurationProperty passwordConfig(
      UUID id, ConfigPropertyKey key, String label) {
    return new PasswordSourceConnectionConfigurationProperty(id, key, label, false);
  }

  public static StringSourceTechnicalMetadata requiredStringData(UUID id, String label) {
    return new StringSourceTechnicalMetadata(id, label, true);
  }

  public static StringSourceTechnicalMetadata stringData(UUID id, String label) {
    return new StringSourceTechnicalMetadata(id, label, false);
  }

  public static SourceConnectorConfiguration.Builder sourceConnectorConfiguration(ConnectorId id) {
    return new SourceConnectorConfiguration.Builder(id);
  }

  public static SourcePropertyForm.Builder sourcePropertyForm(UUID id) {
    return new SourcePropertyForm.Builder(id);
  }

  public static SourceSection.Builder sourceSection(String label) {
    return new SourceSection.Builder(label);
  }

  public static SourceItem.Builder sourceDataset(String name) {
    return new SourceItem.Builder(name);
  }

  public static SourceField.Builder sourceField(String name) {
    return new SourceField.Builder(name);
  }
}
