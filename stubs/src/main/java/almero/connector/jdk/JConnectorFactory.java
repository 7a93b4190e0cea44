// Stands in for the host's connector SDK: the extension point by which the host finds a plug-in's
// connector, declares its form and creates it from the values typed into that form.
package almero.connector.jdk;

import org.pf4j.ExtensionPoint;

import almero.connector.spi.SourceConnectorConfiguration;

public abstract class JConnectorFactory implements ExtensionPoint {
  public abstract SourceConnectorConfiguration configuration();

  public abstract JDatasetCollect newConnector(PropertyValueMap configuration, String name);
}
