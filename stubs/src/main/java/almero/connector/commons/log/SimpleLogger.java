// Stands in for the host's connector SDK: structured log entries (a name, a context and values),
// written through slf4j.
package almero.connector.commons.log;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SimpleLogger {
  private final Logger logger;

  private SimpleLogger(Logger logger) {
    this.logger = logger;
  }

  public static SimpleLogger of(Class<?> type) {
    return new SimpleLogger(LoggerFactory.getLogger(type));
  }

  public Entry entry(String name) {
    return new Entry(name);
  }

  /** Builds the exception to throw from the entry's message. */
  @FunctionalInterface
  public interface ExceptionFactory<E extends RuntimeException> {
    E create(String message);
  }

  public final class Entry {
    private final String name;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private TracingContext context;

    private Entry(String name) {
      this.name = name;
    }

    public Entry context(TracingContext context) {
      this.context = context;
      return this;
    }

    public Entry with(String key, Object value) {
      values.put(key, value);
      return this;
    }

    public void info() {
      logger.info("{}", this);
    }

    public void warn() {
      logger.warn("{}", this);
    }

    public void error(Throwable cause) {
      logger.error(toString(), cause);
    }

    /** Logs the entry and returns the exception that the caller throws. */
    public <E extends RuntimeException> E error(ExceptionFactory<E> factory) {
      logger.error("{}", this);
      return factory.create(toString());
    }

    @Override
    public String toString() {
      return name + (context == null ? "" : " " + context) + (values.isEmpty() ? "" : " " + values);
    }
  }
}
