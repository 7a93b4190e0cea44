/*
 * Declares the four connection settings the Cassandra connector form asks for, each with a fixed
 * UUID, a configuration key and a display label. The contact points are built as required and the
 * rest as optional, and the factory reads all four to build the client.
 */
package almero.connector.cassandra;

import java.util.UUID;

import almero.connector.config.ConfigPropertyKey;
import almero.connector.jdk.ConnectorBuilders;
import almero.connector.source.PasswordSourceConnectionConfigurationProperty;
import almero.connector.source.StringSourceConnectionConfigurationProperty;

public final class CassandraConfiguration {
  /**
   * The value is a comma-separated list of host or host:port entries, and
   * CassandraConnectorFactory.getContactPoints parses it.
   */
  public static final StringSourceConnectionConfigurationProperty CONTACT_POINTS =
      ConnectorBuilders.requiredStringConfig(
          UUID.fromString("9008bad8-cc85-4843-aaaf-029b40ff811b"),
          ConfigPropertyKey.of("connection.contact_points"),
          "Node Address");

  public static final StringSourceConnectionConfigurationProperty DATACENTER =
      ConnectorBuilders.stringConfig(
          UUID.fromString("a4d6ba33-1f8f-4ca8-8e4a-fc048662a7b0"),
          ConfigPropertyKey.of("connection.datacenter"),
          "DataCenter Name");

  public static final StringSourceConnectionConfigurationProperty USERNAME =
      ConnectorBuilders.stringConfig(
          UUID.fromString("649fe529-ca18-4c77-81e2-897ffe788270"),
          ConfigPropertyKey.of("connection.username"),
          "Username");

  /**
   * This is built with passwordConfig rather than stringConfig, so it has its own property type.
   * The factory reads it the same way it reads the string settings.
   */
  public static final PasswordSourceConnectionConfigurationProperty PASSWORD =
      ConnectorBuilders.passwordConfig(
          UUID.fromString("70f03d13-0b57-4de1-87f1-f888f0d4c31f"),
          ConfigPropertyKey.of("connection.password"),
          "Password");
}
