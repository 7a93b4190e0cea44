// Stands in for the host's connector SDK: a labelled section of a configuration form.
package almero.connector.source;

import java.util.ArrayList;
import java.util.List;

public record SourceSection(String label, List<SourceConnectionConfigurationProperty> properties) {
  public static final class Builder {
    private final String label;
    private final List<SourceConnectionConfigurationProperty> properties = new ArrayList<>();

    public Builder(String label) {
      this.label = label;
    }

    public Builder property(SourceConnectionConfigurationProperty property) {
      properties.add(property);
      return this;
    }

    public SourceSection build() {
      return new SourceSection(label, List.copyOf(properties));
    }
  }
}
