/*
 * Holds an insertion-ordered name set, an insertion-ordered value map and a fixed UTF-8 charset,
 * with no logic of its own.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class RequestHeaderStore {
    public final LinkedHashSet names = new LinkedHashSet<>();
    public final LinkedHashMap values = new LinkedHashMap<>();
    public final Charset charset = StandardCharsets.UTF_8;
}
