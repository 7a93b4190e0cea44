// Stands in for the host's connector SDK: a text property of the configuration form.
package almero.connector.source;

import java.util.UUID;

import almero.connector.config.ConfigPropertyKey;

public record StringSourceConnectionConfigurationProperty(
    UUID id, ConfigPropertyKey key, String label, boolean required)
    implements SourceConnectionConfigurationProperty {}
