// Stands in for the host's connector SDK: a text metadata that a connector declares and writes.
package almero.connector.source;

import java.util.UUID;

public record StringSourceTechnicalMetadata(UUID id, String label, boolean required)
    implements SourceProperty {}
