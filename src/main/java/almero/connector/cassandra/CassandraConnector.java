/*
 * Exposes a Cassandra cluster's tables and materialized views to the connector framework, working
 * from schema metadata through a CassandraClient. doInventory turns every relation the client
 * lists into a source path. doExtractItems parses a path back into a DatasetRef, asks the client
 * for that relation's Dataset, and maps it to one source dataset with fields, primary key and
 * technical metadata. Each call builds its own TracingContext tagged with the connection code, so
 * log entries can be traced to a connection. The connector owns the client it is given and
 * releases it in close().
 */
package almero.connector.cassandra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import almero.connector.cassandra.client.CassandraClient;
import almero.connector.cassandra.client.Dataset;
import almero.connector.cassandra.client.DatasetRef;
import almero.connector.cassandra.client.Field;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.zeepath.ZeePathProcessor;
import almero.connector.jdk.ConnectorBuilders;
import almero.connector.jdk.JDatasetCollect;
import almero.connector.jdk.PropertyValueMap;
import almero.connector.libs.time.TimeKeeper;
import almero.connector.source.SourceField;
import almero.connector.source.SourceItem;
import almero.connector.source.SourcePath;
import almero.connector.source.ZeePath;

public class CassandraConnector extends JDatasetCollect {
  private static final SimpleLogger log = SimpleLogger.of(CassandraConnector.class);
  /**
   * The connection name from the factory, used only to tag tracing contexts.
   */
  private final String connectionCode;
  private final CassandraClient client;

  public CassandraConnector(String connectionCode, CassandraClient client) {
    this.connectionCode = connectionCode;
    this.client = client;
  }

  public CassandraClient getClient() {
    return client;
  }

  @Override
  public Iterator<SourcePath> doInventory() {
    TracingContext ctx = TracingContext.inventory(connectionCode);
    log.entry("cassandra_inventory").context(ctx).info();

    // Only the keyspace collection is fetched before the iterator is returned. Each relation is
    // converted to a DatasetRef as the iterator is consumed, and relations whose conversion fails
    // are dropped by the client, so the inventory can be shorter than the schema.
    return client.getDatasetRefs(ctx).map(DatasetRef::toSourcePath).iterator();
  }

  @Override
  public Iterable<SourceItem> doExtractItems(ZeePath path) {
    TracingContext ctx = TracingContext.extractItem(connectionCode, path);
    log.entry("cassandra_extract_items_start").context(ctx).info();

    // The path is parsed with DatasetRef::of and the result is passed to extractDataset. An empty
    // list is registered as the processor's fallback result.
    ZeePathProcessor<DatasetRef, List<SourceItem>> processor =
        ZeePathProcessor.<DatasetRef, List<SourceItem>>builder("cassandra_extract_items")
            .parser(DatasetRef::of)
            .processor(ref -> extractDataset(ctx, ref))
            .defaultResult(Collections::emptyList)
            .build();

    return processor.process(ctx, path);
  }

  /**
   * Yields at most one item. The result is empty when the keyspace or relation is missing. It is
   * also empty when the client fails to convert the relation, because its null result becomes an
   * empty Optional.
   */
  private List<SourceItem> extractDataset(TracingContext ctx, DatasetRef datasetRef) {
    Optional<Dataset> datasetOpt = client.getDataset(ctx, datasetRef);
    if (!datasetOpt.isPresent()) {
      log.entry("cassandra_item_not_found").context(ctx).with("datasetRef", datasetRef).warn();
      return Collections.emptyList();
    }

    Dataset dataset = datasetOpt.get();

    // BASE_TABLE_NAME is null for plain tables and holds the base table's name for views.
    // CLUSTERING_ORDER is the joined list of clustering columns built by the client, for example
    // "ts DESC, id ASC". It is an empty string when there are no clustering columns.
    PropertyValueMap technicalMetaData =
        PropertyValueMap.create()
            .put(CassandraMetadata.KEYSPACE_NAME, dataset.getKeyspace())
            .put(CassandraMetadata.REPLICATION, dataset.getReplication())
            .put(CassandraMetadata.ITEM_TYPE, dataset.getType().toString())
            .put(CassandraMetadata.CLUSTERING_ORDER, dataset.getClusteringOrder())
            .put(CassandraMetadata.BASE_TABLE_NAME, dataset.getBase());

    // updateTime records when the extraction ran, not when the schema last changed.
    return Collections.singletonList(
        ConnectorBuilders.sourceDataset(dataset.getName())
            .nativePath(datasetRef.toZeePath())
            .fields(getSourceFields(dataset.getFields()))
            .primaryKey(dataset.getPrimaryKeys())
            .description(dataset.getComment())
            .technicalMetadata(technicalMetaData)
            .updateTime(TimeKeeper.now())
            .build());
  }

  /**
   * Null entries are filtered out before numbering. For fields [a, null, b], a gets index 0 and b
   * gets index 1, so indices stay contiguous in list order.
   */
  private List<SourceField> getSourceFields(List<Field> fields) {
    // The lambda needs a mutable counter, which a local int cannot provide. This works because the
    // stream is sequential, so getAndIncrement follows encounter order.
    AtomicInteger index = new AtomicInteger();

    // The field name serves as both the display name and the key. Per-field kind and clustering
    // order go into source properties, using the same CLUSTERING_ORDER descriptor as the dataset
    // level.
    return fields.stream()
        .filter(Objects::nonNull)
        .map(
            field ->
                ConnectorBuilders.sourceField(field.getName())
                    .key(field.getName())
                    .nativeIndex(index.getAndIncrement())
                    .nativeType(field.getNativeType())
                    .dataType(field.getDataType())
                    .description(field.getComment())
                    .nullable(field.isNullable())
                    .multivalued(field.isMultivalued())
                    .sourceProperties(
                        PropertyValueMap.create()
                            .put(CassandraMetadata.FIELD_KIND, field.getKind().toString())
                            .put(CassandraMetadata.CLUSTERING_ORDER, field.getClusteringOrder()))
                    .build()
        )
        .collect(Collectors.toList());
  }

  /**
   * Closing the client closes its CqlSession, so the connector cannot be used afterwards.
   */
  @Override
  public void close() {
    client.close();
  }
}
