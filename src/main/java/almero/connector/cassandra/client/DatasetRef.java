/*
 * Identifies a dataset by keyspace and name and converts between that pair and a two-segment
 * ZeePath, or a SourcePath built from it. Parsing with of and rendering with toZeePath use the
 * same segment order, keyspace first.
 */
package almero.connector.cassandra.client;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

import org.jetbrains.annotations.NotNull;

import almero.connector.commons.zeepath.InvalidZeePathException;
import almero.connector.commons.zeepath.ZeePaths;
import almero.connector.source.SourcePath;
import almero.connector.source.ZeePath;

public final class DatasetRef {
    @NotNull
    private final String keyspace;
    @NotNull
    private final String name;

    /**
     * Both parts are required; a null throws NullPointerException naming the missing argument.
     */
    public DatasetRef(String keyspace, String name) {
        this.keyspace = Objects.requireNonNull(keyspace, "keyspace");
        this.name = Objects.requireNonNull(name, "name");
    }

    /**************************************** accessors ****************************************/

    @NotNull
    public String getKeyspace() {
        return keyspace;
    }

    @NotNull
    public String getName() {
        return name;
    }

    /**************************************** ZeePath helpers *****************************************************/

    public static DatasetRef of(ZeePath zeepath) {
        // Accepts only paths that split into exactly two segments: segments [sales, orders] give
        // keyspace sales and name orders, while one or three segments are rejected.
        List<String> elements = ZeePaths.segments(zeepath);
        if (elements.size() != 2) {
            throw new InvalidZeePathException("cassandra_zeepath_malformed");
        }

        return new DatasetRef(elements.get(0), elements.get(1));
    }

    public ZeePath toZeePath() {
        // Builds the path from the two parts in keyspace, name order, matching how of reads them.
        return ZeePaths.zeePath(Arrays.asList(keyspace, name));
    }

    public SourcePath toSourcePath() {
        // Wraps the ZeePath produced by toZeePath in a SourcePath.
        return SourcePath.apply(toZeePath());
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
        DatasetRef datasetRef = (DatasetRef) o;
        // Equality and hashing use only keyspace and name.
        return Objects.equals(keyspace, datasetRef.keyspace) &&
                Objects.equals(name, datasetRef.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyspace, name);
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", DatasetRef.class.getSimpleName() + "[", "]")
                .add("keyspace='" + keyspace + "'")
                .add("name='" + name + "'")
                .toString();
    }
}
