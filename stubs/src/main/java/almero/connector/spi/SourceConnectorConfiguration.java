// Stands in for the host's connector SDK: what a connector factory declares to the host.
package almero.connector.spi;

import java.util.ArrayList;
import java.util.List;

import almero.connector.source.ConnectorId;
import almero.connector.source.ConnectorType;
import almero.connector.source.SourcePropertyForm;
import almero.connector.source.StringSourceTechnicalMetadata;

public record SourceConnectorConfiguration(
    ConnectorId connectorId,
    ConnectorType connectorType,
    Class<?> connectorClass,
    SourcePropertyForm dataStorageForm,
    List<StringSourceTechnicalMetadata> technicalMetadata) {
  public static final class Builder {
    private final ConnectorId connectorId;
    private final List<StringSourceTechnicalMetadata> technicalMetadata = new ArrayList<>();
    private ConnectorType connectorType;
    private Class<?> connectorClass;
    private SourcePropertyForm dataStorageForm;

    public Builder(ConnectorId connectorId) {
      this.connectorId = connectorId;
    }

    public Builder connectorType(ConnectorType connectorType) {
      this.connectorType = connectorType;
      return this;
    }

    public Builder connectorClass(Class<?> connectorClass) {
      this.connectorClass = connectorClass;
      return this;
    }

    public Builder dataStorageForm(SourcePropertyForm dataStorageForm) {
      this.dataStorageForm = dataStorageForm;
      return this;
    }

    public Builder technicalMetadata(StringSourceTechnicalMetadata metadata) {
      technicalMetadata.add(metadata);
      return this;
    }

    public SourceConnectorConfiguration build() {
      return new SourceConnectorConfiguration(
          connectorId, connectorType, connectorClass, dataStorageForm,
          List.copyOf(technicalMetadata));
    }
  }
}
