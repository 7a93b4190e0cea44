// Stands in for the host's connector SDK: parses a path, then processes what was parsed; a path
// that the parser rejects with InvalidZeePathException gives the default result.
package almero.connector.commons.zeepath;

import java.util.function.Function;
import java.util.function.Supplier;

import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.source.ZeePath;

public record ZeePathProcessor<P, R>(
    String name, Function<ZeePath, P> parser, Function<P, R> processor, Supplier<R> defaultResult) {
  private static final SimpleLogger log = SimpleLogger.of(ZeePathProcessor.class);

  public static <P, R> Builder<P, R> builder(String name) {
    return new Builder<>(name);
  }

  public R process(TracingContext ctx, ZeePath path) {
    P parsed;
    try {
      parsed = parser.apply(path);
    } catch (InvalidZeePathException e) {
      log.entry(name + "_invalid_path").context(ctx).with("reason", e.getMessage()).warn();
      return defaultResult.get();
    }
    return processor.apply(parsed);
  }

  public static final class Builder<P, R> {
    private final String name;
    private Function<ZeePath, P> parser;
    private Function<P, R> processor;
    private Supplier<R> defaultResult;

    private Builder(String name) {
      this.name = name;
    }

    public Builder<P, R> parser(Function<ZeePath, P> parser) {
      this.parser = parser;
      return this;
    }

    public Builder<P, R> processor(Function<P, R> processor) {
      this.processor = processor;
      return this;
    }

    public Builder<P, R> defaultResult(Supplier<R> defaultResult) {
      this.defaultResult = defaultResult;
      return this;
    }

    public ZeePathProcessor<P, R> build() {
      return new ZeePathProcessor<>(name, parser, processor, defaultResult);
    }
  }
}
