/*
 * pf4j plugin entry point for the Cassandra connector; creating it only writes a debug log line.
 */
package almero.connector.cassandra;

import org.pf4j.Plugin;
import org.pf4j.PluginWrapper;

public class CassandraPlugin extends Plugin {
  public CassandraPlugin(PluginWrapper wrapper) {
    super(wrapper);
    log.debug("cassandra_plugin_created");
  }
}
