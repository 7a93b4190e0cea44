// Stands in for the host's connector SDK: one extracted item, such as a dataset.
package almero.connector.source;

import java.time.Instant;
import java.util.List;

import almero.connector.jdk.PropertyValueMap;

public record SourceItem(
    String name,
    ZeePath nativePath,
    List<SourceField> fields,
    List<String> primaryKey,
    String description,
    PropertyValueMap technicalMetadata,
    Instant updateTime) {
  public static final class Builder {
    private final String name;
    private ZeePath nativePath;
    private List<SourceField> fields;
    private List<String> primaryKey;
    private String description;
    private PropertyValueMap technicalMetadata;
    private Instant updateTime;

    public Builder(String name) {
      this.name = name;
    }

    public Builder nativePath(ZeePath nativePath) {
      this.nativePath = nativePath;
      return this;
    }

    public Builder fields(List<SourceField> fields) {
      this.fields = fields;
      return this;
    }

    public Builder primaryKey(List<String> primaryKey) {
      this.primaryKey = primaryKey;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    public Builder technicalMetadata(PropertyValueMap technicalMetadata) {
      this.technicalMetadata = technicalMetadata;
      return this;
    }

    public Builder updateTime(Instant updateTime) {
      this.updateTime = updateTime;
      return this;
    }

    public SourceItem build() {
      return new SourceItem(
          name, nativePath, fields, primaryKey, description, technicalMetadata, updateTime);
    }
  }
}
