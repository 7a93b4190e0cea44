/*
 * Kind of dataset a Dataset describes; toString prints lower-case names.
 */
package almero.connector.cassandra.client;

import java.util.Locale;

public enum DatasetType {
    TABLE,
    MATERIALIZED_VIEW;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
