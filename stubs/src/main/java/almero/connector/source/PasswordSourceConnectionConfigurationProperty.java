// Stands in for the host's connector SDK: a secret text property of the configuration form.
package almero.connector.source;

import java.util.UUID;

import almero.connector.config.ConfigPropertyKey;

public record PasswordSourceConnectionConfigurationProperty(
    UUID id, ConfigPropertyKey key, String label, boolean required)
    implements SourceConnectionConfigurationProperty {}
