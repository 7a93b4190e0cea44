/*
 * Wraps a DataStax driver CqlSession and reads only the session's schema metadata. getDatasetRefs
 * lists the tables of every keyspace, followed by the views, as keyspace/name pairs. getDataset
 * resolves one pair back into a Dataset carrying type, comment, replication, base table,
 * clustering order, fields and primary key. When a relation fails to convert, the error is logged
 * and null is returned; callers drop the null through a filter or Optional.map, so one bad
 * relation does not abort the listing. The nested Builder collects the connection settings and
 * opens the session in build(). The client owns that session and close() releases it.
 */
package almero.connector.cassandra.client;

import com.datastax.oss.driver.api.core.CqlIdentifier;
import com.datastax.oss.driver.api.core.CqlSession;
import com.datastax.oss.driver.api.core.CqlSessionBuilder;
import com.datastax.oss.driver.api.core.metadata.schema.ClusteringOrder;
import com.datastax.oss.driver.api.core.metadata.schema.ColumnMetadata;
import com.datastax.oss.driver.api.core.metadata.schema.KeyspaceMetadata;
import com.datastax.oss.driver.api.core.metadata.schema.RelationMetadata;
import com.datastax.oss.driver.api.core.metadata.schema.TableMetadata;
import com.datastax.oss.driver.api.core.metadata.schema.ViewMetadata;

import java.io.Closeable;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;

public class CassandraClient implements Closeable {
  private static final SimpleLogger log = SimpleLogger.of(CassandraClient.class);
  /**
   * Never null, because the constructor rejects null with requireNonNull.
   */
  @NotNull private final CqlSession session;

  public CassandraClient(CqlSession session) {
    this.session = Objects.requireNonNull(session);
  }

  public static Builder builder(TracingContext ctx) {
    return new Builder(ctx);
  }

  @Override
  public void close() {
    log.entry("cassandra_client_close").info();
    session.close();
  }

  public Stream<DatasetRef> getDatasetRefs(TracingContext ctx) {
    log.entry("cassandra_client_getDatasetRefs").context(ctx).info();
    // Tables come first and views second. Each part reads the session metadata separately, so a
    // schema change between the two reads can show up in only one of them.
    return Stream.concat(getTables(ctx), getViews(ctx));
  }

  public Stream<DatasetRef> getTables(TracingContext ctx) {
    return this.getRelationRefs(ctx, KeyspaceMetadata::getTables);
  }

  public Stream<DatasetRef> getViews(TracingContext ctx) {
    return this.getRelationRefs(ctx, KeyspaceMetadata::getViews);
  }

  private Stream<DatasetRef> getRelationRefs(
      TracingContext ctx,
      Function<KeyspaceMetadata, Map<CqlIdentifier, ? extends RelationMetadata>> getter) {
    // Keyspaces are fetched eagerly, but relations are converted only when the returned stream is
    // consumed. Null results from failed conversions are filtered out.
    return session.getMetadata().getKeyspaces().values().stream()
        .flatMap(k -> getter.apply(k).values().stream())
        .map(t -> toDatasetRef(ctx, t))
        .filter(Objects::nonNull);
  }

  /**
   * asInternal gives the exact case-sensitive name. getKeyspace and getRelation rebuild
   * identifiers with fromInternal, so a mixed-case name like "MyTable" resolves back to the same
   * relation.
   */
  @Nullable
  private DatasetRef toDatasetRef(TracingContext ctx, RelationMetadata metadata) {
    try {
      DatasetRef datasetRef =
          new DatasetRef(
              metadata.getKeyspace().asInternal(), metadata.getName().asInternal());

      log.entry("cassandra_client_datasetref").context(ctx).with("datasetref", datasetRef).info();
      return datasetRef;
    } catch (Exception e) {
      log.entry("cassandra_client_datasetref_failed")
          .context(ctx)
          .with("metadata", metadata)
          .error(e);
      return null;
    }
  }

  public Optional<Dataset> getDataset(TracingContext ctx, DatasetRef datasetRef) {
    log.entry("cassandra_client_getDataset").context(ctx).with("datasetRef", datasetRef).info();
    Optional<KeyspaceMetadata> keyspace = getKeyspace(ctx, datasetRef.getKeyspace());
    // keyspace.get() is safe in the map step because that step only runs when the keyspace was
    // present. A null from toDataset makes the Optional empty.
    return keyspace
        .flatMap(k -> getRelation(ctx, k, datasetRef.getName()))
        .map(r -> toDataset(ctx, keyspace.get(), r));
  }

  @Nullable
  private Dataset toDataset(TracingContext ctx, KeyspaceMetadata keyspace, RelationMetadata r) {
    try {
      // Any relation that is not a TableMetadata is labelled a materialized view; here relations
      // only come from getTable or getView. A missing comment option yields null, and a non-String
      // value throws ClassCastException, which the catch turns into null. Clustering order reads
      // like "ts DESC, id ASC" and is empty when there are no clustering columns. primaryKeys
      // follows the driver's getPrimaryKey order.
      Dataset dataset =
          Dataset.builder()
              .keyspace(r.getKeyspace().asInternal())
              .name(r.getName().asInternal())
              .type(
                  r instanceof TableMetadata
                      ? DatasetType.TABLE
                      : DatasetType.MATERIALIZED_VIEW)
              .comment(
                  (String) r.getOptions().get(CqlIdentifier.fromInternal("comment")))
              .replication(getReplication(keyspace))
              .base(
                  r instanceof ViewMetadata
                      ? ((ViewMetadata) r).getBaseTable().asInternal()
                      : null)
              .clusteringOrder(
                  r.getClusteringColumns().entrySet().stream()
                      .map(
                          entry ->
                              String.format(
                                  "%s %s",
                                  entry.getKey().getName().asInternal(),
                                  entry.getValue().name()))
                      .collect(Collectors.joining(", ")))
              .fields(getFields(r))
              .primaryKeys(
                  r.getPrimaryKey().stream()
                      .map(c -> c.getName().asInternal())
                      .collect(Collectors.toList()))
              .build();

      log.entry("cassandra_client_dataset").context(ctx).with("dataset", dataset).info();
      return dataset;
    } catch (Exception e) {
      // Any exception in the conversion is logged together with the relation metadata. null is
      // returned instead of the exception being rethrown.
      log.entry("cassandra_client_dataset_failed").context(ctx).with("metadata", r).error(e);
      return null;
    }
  }

  private Optional<KeyspaceMetadata> getKeyspace(TracingContext ctx, String id) {
    Optional<KeyspaceMetadata> keyspace =
        session.getMetadata().getKeyspace(CqlIdentifier.fromInternal(id));
    if (!keyspace.isPresent()) {
      log.entry("cassandra_client_keyspace_not_found").context(ctx).with("keyspace", id).warn();
    }
    return keyspace;
  }

  // Looks the relation up among tables first, then among materialized views.
  private Optional<? extends RelationMetadata> getRelation(
      TracingContext ctx, KeyspaceMetadata keyspace, String id) {
    // Tables are tried before views. A view sharing a name with a table in the same keyspace would
    // therefore never be returned.
    CqlIdentifier relationId = CqlIdentifier.fromInternal(id);
    Optional<? extends RelationMetadata> relation = keyspace.getTable(relationId);
    if (!relation.isPresent()) {
      relation = keyspace.getView(relationId);
      if (!relation.isPresent()) {
        log.entry("cassandra_client_relation_not_found")
            .context(ctx)
            .with("relation", id)
            .warn();
      }
    }
    return relation;
  }

  /**
   * Each map entry becomes "key : value", with the driver's package prefix and single quotes
   * removed. For example, {class=org.apache.cassandra.locator.SimpleStrategy,
   * replication_factor=3} becomes "class : SimpleStrategy, replication_factor : 3".
   */
  private String getReplication(KeyspaceMetadata keyspace) {
    return keyspace.getReplication().entrySet().stream()
        .map(
            e -> {
              String value =
                  e.getValue().replace("org.apache.cassandra.locator.", "").replace("'", "");
              return String.format("%s : %s", e.getKey(), value);
            })
        .collect(Collectors.joining(", "));
  }

  /**
   * A column matching a partition-key column by name is marked PARTITION_KEY. Otherwise, a column
   * found in the clustering map is marked CLUSTERING and its order name is recorded. Any other
   * column leaves kind and clustering order unset on the builder.
   */
  private List<Field> getFields(RelationMetadata relation) {
    return relation.getColumns().values().stream()
        .map(
            c -> {
              Field.Builder builder =
                  Field.builder().name(c.getName().asInternal()).type(c.getType());
              Optional<ColumnMetadata> partitionKey =
                  relation.getPartitionKey().stream()
                      .filter(f -> c.getName().equals(f.getName()))
                      .findFirst();
              if (partitionKey.isPresent()) {
                builder.kind(FieldKind.PARTITION_KEY);
              } else {
                ClusteringOrder clusteringOrder = relation.getClusteringColumns().get(c);
                if (clusteringOrder != null) {
                  builder.kind(FieldKind.CLUSTERING);
                  builder.clusteringOrder(clusteringOrder.name());
                }
              }

              return builder.build();
            })
        .flatMap(Field::completeWithChildren)
        .collect(Collectors.toList());
  }

  @NotNull
  private Stream<Field> getFieldWithChildren(Field field) {
    List<Field> fields = new ArrayList<>();
    fields.add(field);
    fields.addAll(field.getChildren());
    return fields.stream();
  }

  public static class Builder {
    /**
     * Used only to tag the log entry when build() fails.
     */
    private TracingContext ctx;
    private String username;
    private String password;
    private String datacenter;
    private List<InetSocketAddress> contactPoints;

    public Builder(TracingContext ctx) {
      this.ctx = ctx;
    }

    public Builder username(String username) {
      this.username = username;
      return this;
    }

    public Builder password(String password) {
      this.password = password;
      return this;
    }

    public Builder datacenter(String datacenter) {
      this.datacenter = datacenter;
      return this;
    }

    /**
     * Copies the given list into a new one, so later changes to the caller's list do not reach the
     * builder. A null list becomes empty.
     */
    public Builder contactPoints(List<InetSocketAddress> contactPoints) {
      this.contactPoints =
          Optional.ofNullable(contactPoints)
              .map(Collection::stream)
              .orElseGet(Stream::empty)
              .collect(Collectors.toList());
      return this;
    }

    /**
     * Building the CqlSession connects to the cluster. Any RuntimeException raised during that
     * step is logged with the contact points, datacenter and username, but not the password, and
     * is rethrown as CassandraClientException.
     */
    public CassandraClient build() {
      try {
        CqlSessionBuilder builder =
            CqlSession.builder().addContactPoints(contactPoints).withLocalDatacenter(datacenter);
        // Credentials are attached only when a username is set. A username without a password
        // passes a null password to the driver.
        if (username != null) {
          builder.withAuthCredentials(username, password);
        }
        return new CassandraClient(builder.build());
      } catch (RuntimeException e) {
        throw log.entry("cassandra_client_connection_failed")
            .context(ctx)
            .with("contact_points", contactPoints)
            .with("datacenter", datacenter)
            .with("username", username)
            .error(CassandraClientException::new);
      }
    }
  }
}
