/*
 * Checks what the Cassandra connector factory declares and how it rejects contact points it cannot
 * use. The first test reads the configuration once and walks its form down to the single
 * Connection section, comparing labels, required flags and technical metadata as ordered lists.
 * The second feeds newConnector property maps that lack a usable contact point and expects a
 * configuration error. JUnit creates the factory field anew for each test.
 */
package almero.connector.cassandra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import almero.connector.ConnectorConfigurationException;
import almero.connector.jdk.PropertyValueMap;
import almero.connector.source.ConnectorType;
import almero.connector.source.SourceConnectionConfigurationProperty;
import almero.connector.source.SourcePropertyForm;
import almero.connector.source.SourceSection;
import almero.connector.spi.SourceConnectorConfiguration;

class CassandraConnectorFactoryTest {
  private final CassandraConnectorFactory factory = new CassandraConnectorFactory();

  @Test
  void configurationDeclaresTheConnectionFormAndTheMetadata() {
    SourceConnectorConfiguration configuration = factory.configuration();
    assertEquals("cassandra", configuration.connectorId().value());
    assertEquals(ConnectorType.dataset(), configuration.connectorType());
    assertEquals(CassandraConnector.class, configuration.connectorClass());

    SourcePropertyForm form = configuration.dataStorageForm();
    assertEquals("Parameters", form.label());
    assertEquals(1, form.sections().size());
    SourceSection section = form.sections().get(0);
    assertEquals("Connection", section.label());
    List<SourceConnectionConfigurationProperty> properties = section.properties();
    // Labels are compared as an ordered list, so reordering the form's properties breaks this
    // check and the next one.
    assertEquals(
        List.of("Node Address", "DataCenter Name", "Password", "Username"),
        properties.stream()
            .map(SourceConnectionConfigurationProperty::label)
            .collect(Collectors.toList()));
    // The flags line up by position with the labels above: only Node Address is required, while
    // DataCenter Name, Password and Username stay optional.
    assertEquals(
        List.of(true, false, false, false),
        properties.stream()
            .map(SourceConnectionConfigurationProperty::required)
            .collect(Collectors.toList()));

    // List equality makes the declared order of the seven metadata properties part of what is
    // checked.
    assertEquals(
        List.of(
            CassandraMetadata.KEYSPACE_NAME,
            CassandraMetadata.REPLICATION,
            CassandraMetadata.ITEM_TYPE,
            CassandraMetadata.TABLE_NAME,
            CassandraMetadata.CLUSTERING_ORDER,
            CassandraMetadata.BASE_TABLE_NAME,
            CassandraMetadata.FIELD_KIND),
        configuration.technicalMetadata());
  }

  @Test
  void missingOrMalformedContactPointsAreAConfigurationError() {
    // An empty map carries no contact points at all.
    assertThrows(
        ConnectorConfigurationException.class,
        () -> factory.newConnector(PropertyValueMap.create(), "test"));
    // The host part is well formed but the port after the colon is not a number, and this too must
    // surface as ConnectorConfigurationException.
    PropertyValueMap nonNumericPort =
        PropertyValueMap.create().put(CassandraConfiguration.CONTACT_POINTS, "127.0.0.1:port");
    assertThrows(
        ConnectorConfigurationException.class, () -> factory.newConnector(nonNumericPort, "test"));
  }
}
