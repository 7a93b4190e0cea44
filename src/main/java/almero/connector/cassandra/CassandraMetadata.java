/*
 * Defines the seven technical-metadata descriptors that the factory registers and the connector
 * fills in, each with a fixed UUID and a label. The first four are built as required string data
 * and the last three as optional string data.
 */
package almero.connector.cassandra;

import java.util.UUID;

import almero.connector.jdk.ConnectorBuilders;
import almero.connector.source.StringSourceTechnicalMetadata;

public final class CassandraMetadata {
  public static final StringSourceTechnicalMetadata KEYSPACE_NAME =
      ConnectorBuilders.requiredStringData(
          UUID.fromString("b248eded-c70f-41ff-a35b-53bdb80fddc0"), "Keyspace");
  /**
   * Filled with the keyspace replication map as formatted by CassandraClient, for example "class :
   * SimpleStrategy, replication_factor : 3".
   */
  public static final StringSourceTechnicalMetadata REPLICATION =
      ConnectorBuilders.requiredStringData(
          UUID.fromString("ea820ece-1aab-48d4-9bb5-06cbefce9d88"), "Replication Strategy");
  /**
   * Holds the string form of the DatasetType, which tells tables apart from materialized views.
   */
  public static final StringSourceTechnicalMetadata ITEM_TYPE =
      ConnectorBuilders.requiredStringData(
          UUID.fromString("847555d1-f667-46dd-ade7-0cc1f53cfa97"), "Item Type");
  public static final StringSourceTechnicalMetadata TABLE_NAME =
      ConnectorBuilders.requiredStringData(
          UUID.fromString("5857687e-59eb-4686-8daf-e70a37a1ea66"), "Name");
  /**
   * Used at two levels: for a dataset it lists every clustering column with its order, and for a
   * field it holds only that column's order.
   */
  public static final StringSourceTechnicalMetadata CLUSTERING_ORDER =
      ConnectorBuilders.stringData(
          UUID.fromString("fd85b793-17a1-44d2-b843-28ab5d805d79"), "Clustering Order");
  /**
   * Set only for materialized views, where it names the base table.
   */
  public static final StringSourceTechnicalMetadata BASE_TABLE_NAME =
      ConnectorBuilders.stringData(
          UUID.fromString("a20dc0af-2b90-4d29-aabd-49bb5c9e30f2"), "Origin table");
  /**
   * Set on each field to the string form of its FieldKind.
   */
  public static final StringSourceTechnicalMetadata FIELD_KIND =
      ConnectorBuilders.stringData(
          UUID.fromString("f547e69d-bf84-4a1a-b695-8bb2de2babce"), "Field kind");
}
