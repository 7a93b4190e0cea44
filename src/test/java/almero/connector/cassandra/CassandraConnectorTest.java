/*
 * Runs integration tests of the Cassandra connector against a live cluster. The @BeforeAll step
 * opens a plain driver session and rebuilds the connector_test keyspace with a user-defined type,
 * a table whose columns cover frozen, collection and tuple types, and a materialized view over
 * that table. It then closes that session and creates one connector through the factory. Every
 * test shares that static connector, and @AfterAll closes it. The tests read it through
 * doInventory and doExtractItems and compare names, keys, metadata and flattened fields with what
 * the schema implies.
 */
package almero.connector.cassandra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.datastax.oss.driver.api.core.CqlSession;
import com.datastax.oss.driver.api.core.config.DefaultDriverOption;
import com.datastax.oss.driver.api.core.config.DriverConfigLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import almero.connector.cassandra.client.CassandraClientException;
import almero.connector.jdk.PropertyValueMap;
import almero.connector.source.SourceField;
import almero.connector.source.SourceItem;
import almero.connector.source.ZeePath;

/**
 * Runs the connector against the local Cassandra (cassandra/start), or the one that the system
 * property cassandra.contact_points names. The keyspace is made anew, and left for the example.
 */
class CassandraConnectorTest {
  private static final String CONTACT_POINTS =
      System.getProperty("cassandra.contact_points", "127.0.0.1:9042");
  private static final String KEYSPACE = "connector_test";
  private static CassandraConnector connector;

  @BeforeAll
  static void createKeyspaceAndConnect() {
    // A programmatic loader takes the contact points as host:port strings, so the setup needs no
    // driver configuration file.
    DriverConfigLoader config =
        DriverConfigLoader.programmaticBuilder()
            .withStringList(
                DefaultDriverOption.CONTACT_POINTS, Arrays.asList(CONTACT_POINTS.split(",")))
            .build();
    // The driver requires a local datacenter once contact points are set explicitly. The session
    // closes at the end of the block, before the connector opens its own.
    try (CqlSession session =
        CqlSession.builder()
            .withConfigLoader(config)
            .withLocalDatacenter("datacenter1")
            .withAuthCredentials("cassandra", "cassandra")
            .build()) {
      // Dropping first removes whatever an earlier run left behind, so each run starts from the
      // same schema.
      session.execute("DROP KEYSPACE IF EXISTS connector_test");
      session.execute(
          "CREATE KEYSPACE connector_test WITH replication = "
              + "{'class': 'SimpleStrategy', 'replication_factor': 1}");
      // The type must exist before the table refers to frozen<address>.
      session.execute("CREATE TYPE connector_test.address (street text, city text)");
      // The partition key sensor, the clustering columns day ASC and at DESC, and the table
      // comment are what the extract test expects back as primary key, clustering order and
      // description.
      session.execute(
          "CREATE TABLE connector_test.readings (sensor text, day date, at timestamp, "
              + "addr frozen<address>, history list<frozen<address>>, attrs map<text, int>, "
              + "pos tuple<double, double>, tags set<text>, value double, "
              + "PRIMARY KEY ((sensor), day, at)) "
              + "WITH CLUSTERING ORDER BY (day ASC, at DESC) AND comment = 'Sensor readings'");
      // Cassandra requires IS NOT NULL on every column of a view's primary key. The view's key
      // (day, sensor, at) reorders the base table's columns, which the view test reads back.
      session.execute(
          "CREATE MATERIALIZED VIEW connector_test.readings_by_day AS "
              + "SELECT sensor, day, at, value FROM connector_test.readings "
              + "WHERE day IS NOT NULL AND sensor IS NOT NULL AND at IS NOT NULL "
              + "PRIMARY KEY (day, sensor, at)");
    }
    // Uses the same credentials as the setup session; "test" is the name given to the connector.
    connector = new CassandraConnectorFactory().newConnector(values("cassandra"), "test");
  }

  @AfterAll
  static void close() {
    connector.close();
  }

  /**
   * Builds the form values the factory reads. The failure test passes null here to connect without
   * a username.
   */
  private static PropertyValueMap values(String username) {
    return PropertyValueMap.create()
        .put(CassandraConfiguration.CONTACT_POINTS, CONTACT_POINTS)
        .put(CassandraConfiguration.DATACENTER, "datacenter1")
        .put(CassandraConfiguration.USERNAME, username)
        .put(CassandraConfiguration.PASSWORD, "cassandra");
  }

  /**
   * Copies the returned Iterable into a list so the tests can count and index the items.
   */
  private static List<SourceItem> extract(String path) {
    List<SourceItem> items = new ArrayList<>();
    connector.doExtractItems(new ZeePath(path)).forEach(items::add);
    return items;
  }

  @Test
  void connectingWithoutTheUsernameThatTheServerWantsFails() {
    // The server wants credentials, so the failure is expected from the client as
    // CassandraClientException rather than as a configuration error.
    assertThrows(
        CassandraClientException.class,
        () -> new CassandraConnectorFactory().newConnector(values(null), "no username"));
  }

  @Test
  void inventoryListsTheTableThenTheView() {
    List<String> paths = new ArrayList<>();
    // Other keyspaces on the cluster also appear in the inventory, so only paths under
    // connector_test are kept, and the list must hold the table before the view.
    connector.doInventory().forEachRemaining(path -> paths.add(path.path().toString()));
    assertEquals(
        List.of(KEYSPACE + "/readings", KEYSPACE + "/readings_by_day"),
        paths.stream()
            .filter(path -> path.startsWith(KEYSPACE + "/"))
            .collect(Collectors.toList()));
  }

  @Test
  void extractDescribesTheTableWithItsSubFields() {
    List<SourceItem> items = extract(KEYSPACE + "/readings");
    assertEquals(1, items.size());
    SourceItem table = items.get(0);
    assertEquals("readings", table.name());
    assertEquals(KEYSPACE + "/readings", table.nativePath().path());
    // The partition key comes first, then the clustering columns in their declared order.
    assertEquals(List.of("sensor", "day", "at"), table.primaryKey());
    assertEquals("Sensor readings", table.description());
    PropertyValueMap metadata = table.technicalMetadata();
    assertEquals(KEYSPACE, metadata.getRequired(CassandraMetadata.KEYSPACE_NAME));
    // Replication options are written as "key : value" pairs joined by ", ".
    assertEquals(
        "class : SimpleStrategy, replication_factor : 1",
        metadata.getRequired(CassandraMetadata.REPLICATION));
    assertEquals("table", metadata.getRequired(CassandraMetadata.ITEM_TYPE));
    assertEquals("day ASC, at DESC", metadata.getRequired(CassandraMetadata.CLUSTERING_ORDER));
    // Only views name a base table, so a table has no value here.
    assertTrue(metadata.get(CassandraMetadata.BASE_TABLE_NAME).isEmpty());

    List<SourceField> fields = table.fields();
    // nativeIndex must run 0, 1, 2 and so on in list order, counting sub-fields too, so the 17
    // entries below carry 0 to 16.
    assertEquals(
        IntStream.range(0, fields.size()).boxed().collect(Collectors.toList()),
        fields.stream().map(SourceField::nativeIndex).collect(Collectors.toList()));
    // Key columns come first in key order, then regular columns by name (addr, attrs, history,
    // pos, tags, value) rather than in creation order. Each composite column is followed by its
    // sub-fields, named parent.child: a UDT by its fields, a map by key and value, and a tuple by
    // positions counted from 1. A list of a UDT is a multivalued Struct carrying the UDT's fields,
    // while a set of text is a multivalued String with no sub-fields. Native types drop the word
    // frozen.
    assertEquals(
        List.of(
            "sensor text String partition_key - not-null single",
            "day date Date clustering ASC not-null single",
            "at timestamp Timestamp clustering DESC not-null single",
            "addr address Struct regular - nullable single",
            "addr.street text String regular - nullable single",
            "addr.city text String regular - nullable single",
            "attrs map<text, int> Map regular - nullable single",
            "attrs.key text String regular - nullable single",
            "attrs.value int Integer regular - nullable single",
            "history list<address> Struct regular - nullable multivalued",
            "history.street text String regular - nullable single",
            "history.city text String regular - nullable single",
            "pos tuple<double, double> Struct regular - nullable single",
            "pos.1 double Double regular - nullable single",
            "pos.2 double Double regular - nullable single",
            "tags set<text> String regular - nullable multivalued",
            "value double Double regular - nullable single"),
        fields.stream().map(CassandraConnectorTest::describe).collect(Collectors.toList()));
  }

  /**
   * Joins seven attributes with spaces, giving for example "day date Date clustering ASC not-null
   * single". FIELD_KIND is read with getRequired, so a field without it throws, while a missing
   * clustering order prints "-".
   */
  private static String describe(SourceField field) {
    return String.join(
        " ",
        field.name(),
        field.nativeType(),
        field.dataType().name(),
        field.sourceProperties().getRequired(CassandraMetadata.FIELD_KIND),
        field.sourceProperties().get(CassandraMetadata.CLUSTERING_ORDER).orElse("-"),
        field.nullable() ? "nullable" : "not-null",
        field.multivalued() ? "multivalued" : "single");
  }

  @Test
  void extractDescribesTheViewAndItsBaseTable() {
    List<SourceItem> items = extract(KEYSPACE + "/readings_by_day");
    assertEquals(1, items.size());
    PropertyValueMap metadata = items.get(0).technicalMetadata();
    // A view is typed materialized_view, names readings as its base table, and takes its primary
    // key from its own definition rather than from the base table.
    assertEquals("materialized_view", metadata.getRequired(CassandraMetadata.ITEM_TYPE));
    assertEquals("readings", metadata.getRequired(CassandraMetadata.BASE_TABLE_NAME));
    assertEquals(List.of("day", "sensor", "at"), items.get(0).primaryKey());
  }

  @Test
  void malformedOrMissingPathsGiveNoItem() {
    // A bare keyspace path, a missing table and a missing keyspace each give an empty list rather
    // than an exception.
    assertEquals(List.of(), extract(KEYSPACE));
    assertEquals(List.of(), extract(KEYSPACE + "/missing"));
    assertEquals(List.of(), extract("missing_keyspace/readings"));
  }
}
