package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * Supplies a map of headers.
 */
public interface HeaderProvider {
  /**
   * An empty {@link HeaderProvider} that provides no headers.
   */
  @Deprecated
  HeaderProvider EMPTY = new HeaderProvider() {
    @Override
    public Map<String, String> getHeaders() {
      // Returns the shared immutable empty map, so callers must not add headers to the result.
      return Collections.emptyMap();
    }
  };

  /**
   * A {@link HeaderProvider} built by a default {@link LazyHeaders.Builder}.
   */
  HeaderProvider DEFAULT = new LazyHeaders.Builder().build();

  /**
   * Returns a {@link Map} of headers.
   *
   * @see #EMPTY
   * @see #DEFAULT
   */
  Map<String, String> getHeaders();
}
