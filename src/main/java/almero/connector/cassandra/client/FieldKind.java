/*
 * Key role of a column; toString gives lower-case names such as partition_key.
 */
package almero.connector.cassandra.client;

import java.util.Locale;

public enum FieldKind {
    REGULAR,
    PARTITION_KEY,
    CLUSTERING;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
