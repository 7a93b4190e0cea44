// Stands in for the host's connector SDK: a connector's identifier.
package almero.connector.source;

public record ConnectorId(String value) {}
