// Stands in for the host's connector SDK: a property of a connector's configuration form.
package almero.connector.source;

import almero.connector.config.ConfigPropertyKey;

public interface SourceConnectionConfigurationProperty extends SourceProperty {
  ConfigPropertyKey key();

  boolean required();
}
