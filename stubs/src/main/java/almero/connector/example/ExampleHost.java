// The example host: does the host scanner's part, so that the plug-in's jobs can be run by hand.
// Arguments: the plug-in jar, then key=value pairs for the connector's form, then optional paths
// keyspace/name to extract (by default, every inventoried path).
package almero.connector.example;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pf4j.DefaultPluginManager;
import org.pf4j.PluginManager;

import almero.connector.jdk.JConnectorFactory;
import almero.connector.jdk.JDatasetCollect;
import almero.connector.jdk.PropertyValueMap;
import almero.connector.source.SourceConnectionConfigurationProperty;
import almero.connector.source.SourceItem;
import almero.connector.source.SourcePropertyForm;
import almero.connector.source.SourceSection;
import almero.connector.source.ZeePath;
import almero.connector.spi.SourceConnectorConfiguration;

public final class ExampleHost {
  public static void main(String[] args) {
    if (args.length == 0) {
      System.err.println("usage: ExampleHost <plug-in jar> [key=value ...] [keyspace/name ...]");
      System.exit(2);
    }
    PluginManager plugins = new DefaultPluginManager();
    int status = 0;
    try {
      String pluginId = plugins.loadPlugin(Path.of(args[0]));
      plugins.startPlugin(pluginId);
      run(plugins.getExtensions(JConnectorFactory.class, pluginId).get(0), args);
    } catch (RuntimeException e) {
      System.err.println("example: " + e);
      status = 1;
    } finally {
      plugins.stopPlugins();
    }
    if (status != 0) {
      System.exit(status);
    }
  }

  private static void run(JConnectorFactory factory, String[] args) {
    SourceConnectorConfiguration configuration = factory.configuration();
    System.out.println("connector " + configuration.connectorId().value());
    SourcePropertyForm form = configuration.dataStorageForm();
    Map<String, SourceConnectionConfigurationProperty> properties = new HashMap<>();
    for (SourceSection section : form.sections()) {
      for (SourceConnectionConfigurationProperty property : section.properties()) {
        System.out.printf("form %s / %s: %s, key %s%s%n", form.label(), section.label(),
            property.label(), property.key().value(), property.required() ? ", required" : "");
        properties.put(property.key().value(), property);
      }
    }

    PropertyValueMap values = PropertyValueMap.create();
    List<ZeePath> paths = new ArrayList<>();
    for (int i = 1; i < args.length; i++) {
      String[] pair = args[i].split("=", 2);
      if (pair.length == 1) {
        paths.add(new ZeePath(args[i]));
      } else if (properties.containsKey(pair[0])) {
        values.put(properties.get(pair[0]), pair[1]);
      } else {
        System.out.println("the form has no key " + pair[0] + ": ignored");
      }
    }

    boolean extractAll = paths.isEmpty();
    try (JDatasetCollect connector = factory.newConnector(values, "example")) {
      connector.doInventory().forEachRemaining(sourcePath -> {
        System.out.println("inventory " + sourcePath.path());
        if (extractAll) {
          paths.add(sourcePath.path());
        }
      });
      for (ZeePath path : paths) {
        for (SourceItem item : connector.doExtractItems(path)) {
          System.out.printf("item %s: name %s, primary key %s, description %s, updated %s%n",
              item.nativePath(), item.name(), item.primaryKey(), item.description(),
              item.updateTime());
          System.out.println("  metadata " + item.technicalMetadata());
          item.fields().forEach(field -> System.out.println("  " + field));
        }
      }
    }
  }
}
