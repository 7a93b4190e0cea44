/*
 * Registers the Cassandra connector as a pf4j extension. configuration() describes the connector
 * id, type and class, a "Connection" form section built from the CassandraConfiguration
 * properties, and every CassandraMetadata key the connector may report. newConnector reads the
 * user's values, turns the contact-point string into socket addresses and builds a
 * CassandraClient, which opens the session immediately. It then wraps the client in a
 * CassandraConnector named after the connection. A malformed contact-point value surfaces as
 * ConnectorConfigurationException, while a failure to connect comes from the client builder as
 * CassandraClientException.
 */
package almero.connector.cassandra;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.pf4j.Extension;

import almero.connector.ConnectorConfigurationException;
import almero.connector.cassandra.client.CassandraClient;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.jdk.ConnectorBuilders;
import almero.connector.jdk.JConnectorFactory;
import almero.connector.jdk.PropertyValueMap;
import almero.connector.source.ConnectorId;
import almero.connector.source.ConnectorType;
import almero.connector.spi.SourceConnectorConfiguration;

@Extension
public class CassandraConnectorFactory extends JConnectorFactory {
  /**
   * The id shared by the connector configuration and anything looking this connector up.
   */
  private static final ConnectorId CONNECTOR_ID = new ConnectorId("cassandra");
  private static final SimpleLogger log = SimpleLogger.of(CassandraConnectorFactory.class);

  @Override
  public SourceConnectorConfiguration configuration() {
    return ConnectorBuilders.sourceConnectorConfiguration(CONNECTOR_ID)
        .connectorType(ConnectorType.dataset())
        .connectorClass(CassandraConnector.class)
        .dataStorageForm(
            ConnectorBuilders.sourcePropertyForm(
                    UUID.fromString("fcf19385-82c2-45bc-a776-0ff301dae38d"))
                .label("Parameters")
                .section(
                    ConnectorBuilders.sourceSection("Connection")
                        .property(CassandraConfiguration.CONTACT_POINTS)
                        .property(CassandraConfiguration.DATACENTER)
                        .property(CassandraConfiguration.PASSWORD)
                        .property(CassandraConfiguration.USERNAME)
                        .build())
                .build())
        .technicalMetadata(CassandraMetadata.KEYSPACE_NAME)
        .technicalMetadata(CassandraMetadata.REPLICATION)
        .technicalMetadata(CassandraMetadata.ITEM_TYPE)
        .technicalMetadata(CassandraMetadata.TABLE_NAME)
        .technicalMetadata(CassandraMetadata.CLUSTERING_ORDER)
        .technicalMetadata(CassandraMetadata.BASE_TABLE_NAME)
        .technicalMetadata(CassandraMetadata.FIELD_KIND)
        .build();
  }

  /**
   * The name is passed on as the connector's connectionCode, so it tags every later tracing
   * context.
   */
  @Override
  public CassandraConnector newConnector(PropertyValueMap configuration, String name) {
    TracingContext ctx = TracingContext.newConnector(name);
    log.entry("cassandra_new_connector").context(ctx).info();

    // The contact points are parsed first, so a bad value fails before any connection attempt.
    CassandraClient.Builder clientBuilder =
        CassandraClient.builder(ctx)
            .contactPoints(getContactPoints(configuration, ctx));

    // Absent optional settings leave the builder's fields null. The client builder attaches
    // credentials only when a username is set, so a password given without a username is ignored.
    configuration.get(CassandraConfiguration.DATACENTER).ifPresent(clientBuilder::datacenter);
    configuration.get(CassandraConfiguration.USERNAME).ifPresent(clientBuilder::username);
    configuration.get(CassandraConfiguration.PASSWORD).ifPresent(clientBuilder::password);

    return new CassandraConnector(name, clientBuilder.build());
  }

  // Parses "host[:port],..." entries; the port defaults to 9042.
  private List<InetSocketAddress> getContactPoints(
      PropertyValueMap configuration, TracingContext ctx) {
    try {
      return Pattern.compile(",")
          .splitAsStream(configuration.getRequired(CassandraConfiguration.CONTACT_POINTS))
          .map(point -> point.split(":"))
          .map(
              parts ->
                  new InetSocketAddress(
                      parts[0].trim(), parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 9042))
          .collect(Collectors.toList());
    } catch (RuntimeException e) {
      // The log entry records the raw configured value, or "undefined" when the property is unset.
      // It then builds the thrown ConnectorConfigurationException.
      throw log.entry("cassandra_contact_points_property_invalid")
          .context(ctx)
          .with(
              "contact_points",
              configuration.get(CassandraConfiguration.CONTACT_POINTS).orElse("undefined"))
          .error(ConnectorConfigurationException::new);
    }
  }
}
