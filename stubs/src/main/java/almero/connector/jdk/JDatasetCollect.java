// Stands in for the host's connector SDK: a dataset connector, as the host runs it.
package almero.connector.jdk;

import java.util.Iterator;

import almero.connector.source.SourceItem;
import almero.connector.source.SourcePath;
import almero.connector.source.ZeePath;

public abstract class JDatasetCollect implements AutoCloseable {
  public abstract Iterator<SourcePath> doInventory();

  public abstract Iterable<SourceItem> doExtractItems(ZeePath path);

  @Override
  public abstract void close();
}
