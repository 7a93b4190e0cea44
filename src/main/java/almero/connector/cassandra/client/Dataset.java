/*
 * Holds an immutable description of a Cassandra table or materialized view: keyspace, name, kind,
 * optional comment, replication, base and clustering-order strings, column descriptors and
 * primary-key names. Instances come from the nested Builder, whose setters can run in any order
 * and whose build call hands the builder to the constructor, where the required values are
 * checked. Lists are copied when handed to the builder and exposed read-only, and equality,
 * hashing and the string form all cover the same nine fields.
 */
package almero.connector.cassandra.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Dataset {
    @NotNull
    private final String keyspace;
    @NotNull
    private final String name;
    @NotNull
    private final DatasetType type;
    @Nullable
    private final String comment;
    @Nullable
    private final String replication;
    @Nullable
    private final String base;
    @Nullable
    private final String clusteringOrder;
    /**
     * Column descriptors in the order given to the builder; never null after construction.
     */
    @NotNull
    private final List<Field> fields;
    @NotNull
    private final List<String> primaryKeys;

    /**
     * A missing required value throws NullPointerException whose message names it, checked in
     * keyspace, name, type, fields, primaryKeys order; a builder with only keyspace and name set
     * fails with message "type". Comment, replication, base and clustering order may stay null.
     */
    public Dataset(Builder builder) {
        this.keyspace = Objects.requireNonNull(builder.keyspace, "keyspace");
        this.name = Objects.requireNonNull(builder.name, "name");
        this.type = Objects.requireNonNull(builder.type, "type");
        this.comment = builder.comment;
        this.replication = builder.replication;
        // The Builder already holds unmodifiable copies, so later changes to the caller's list
        // don't reach the dataset.
        this.fields = Objects.requireNonNull(builder.fields, "fields");
        this.primaryKeys = Objects.requireNonNull(builder.primaryKeys, "primaryKeys");
        this.base = builder.base;
        this.clusteringOrder = builder.clusteringOrder;
    }

    /**************************************** Builder Pattern Helper ****************************************/

    public static Builder builder() {
        return new Builder();
    }

    /**************************************** Accessors ****************************************/

    public String getKeyspace() {
        return keyspace;
    }

    public String getName() {
        return name;
    }

    public DatasetType getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }

    public String getReplication() {
        return replication;
    }

    public String getBase() {
        return base;
    }

    public String getClusteringOrder() {
        return clusteringOrder;
    }

    public List<Field> getFields() {
        // Returns a read-only view, so add or remove calls on it throw
        // UnsupportedOperationException.
        return Collections.unmodifiableList(fields);
    }

    public List<String> getPrimaryKeys() {
        return Collections.unmodifiableList(primaryKeys);
    }

    /**************************************** Basic methods ****************************************/

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Dataset dataset = (Dataset) o;
        // Required fields are compared directly because the constructor rejected null for them,
        // optional strings go through Objects.equals so two nulls match, and the enum type is
        // compared by identity.
        return keyspace.equals(dataset.keyspace) &&
                name.equals(dataset.name) &&
                type == dataset.type &&
                Objects.equals(comment, dataset.comment) &&
                Objects.equals(replication, dataset.replication) &&
                Objects.equals(base, dataset.base) &&
                Objects.equals(clusteringOrder, dataset.clusteringOrder) &&
                fields.equals(dataset.fields) &&
                primaryKeys.equals(dataset.primaryKeys);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal datasets get equal hash
        // codes.
        return Objects.hash(keyspace, name, type, comment, replication, base, clusteringOrder, fields, primaryKeys);
    }

    @Override
    public String toString() {
        // Produces text such as Dataset[keyspace='ks', name='users', type=table, ...]; the type
        // prints through DatasetType.toString and an unset optional string prints as null.
        return new StringJoiner(", ", Dataset.class.getSimpleName() + "[", "]")
                .add("keyspace='" + keyspace + "'")
                .add("name='" + name + "'")
                .add("type=" + type)
                .add("comment='" + comment + "'")
                .add("replication='" + replication + "'")
                .add("base=" + base)
                .add("clusteringOrder=" + clusteringOrder)
                .add("fields=" + fields)
                .add("primaryKeys=" + primaryKeys)
                .toString();
    }

    /**************************************** Inner Builder ****************************************/

    public static class Builder {
        /**
         * Every field starts null; required ones left unset are reported only when build runs.
         */
        private String keyspace;
        private String name;
        private DatasetType type;
        private String comment;
        private String replication;
        private String base;
        private String clusteringOrder;

        private List<Field> fields;
        private List<String> primaryKeys;

        public Builder() {
        }

        /**
         * Each setter stores the value and returns this builder for chaining; calling one twice
         * keeps the last value.
         */
        public Builder keyspace(String keyspace) {
            this.keyspace = keyspace;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder type(DatasetType type) {
            this.type = type;
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder replication(String replication) {
            this.replication = replication;
            return this;
        }

        public Builder base(String base) {
            this.base = base;
            return this;
        }

        public Builder clusteringOrder(String clusteringOrder) {
            this.clusteringOrder = clusteringOrder;
            return this;
        }

        public Builder fields(List<Field> fields) {
            // Copies the list at call time so later edits to the caller's list are not seen; a
            // null list throws NullPointerException here rather than in build.
            this.fields = Collections.unmodifiableList(new ArrayList<>(fields));
            return this;
        }

        public Builder primaryKeys(List<String> primaryKeys) {
            this.primaryKeys = Collections.unmodifiableList(new ArrayList<>(primaryKeys));
            return this;
        }

        public Dataset build() {
            // The builder is not reset, so calling build again yields another dataset equal to the
            // first.
            return new Dataset(this);
        }
    }
}
