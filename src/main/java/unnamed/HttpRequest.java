/*
 * Holds an HTTP request's method, URL, headers, optional body and query map, and builds the final
 * URL by adding the non-blank query pairs ahead of any fragment. Equality, hashing and the text
 * form cover all five fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpRequest {
    public final String method;
    public final String url;
    public final Map<String, String> headers;
    public final String body;
    public final Map<String, String> query;

    /**
     * Bits of i select defaults: 4 replaces headers with an empty map, 8 sets body to null, and 16
     * replaces query with an empty map. Other bits are ignored, so i = 28 keeps only method and
     * url from the arguments.
     */
    public HttpRequest(String method, String url, Map headers, String body, LinkedHashMap query, int i) {
        Map defaultMap = java.util.Collections.emptyMap();
        Map<String, String> headers1 = (i & 4) != 0 ? defaultMap : headers;
        String body1 = (i & 8) != 0 ? null : body;
        Map<String, String> query1 = (i & 16) != 0 ? defaultMap : query;

        this.method = method;
        this.url = url;
        this.headers = headers1;
        this.body = body1;
        this.query = query1;
    }

    public final String buildUrl() {
        if (query.isEmpty()) return url;

        // Keep only entries whose key and value are not blank
        ArrayList<Map.Entry<String, String>> entries = new ArrayList<>();
        for (Map.Entry<String, String> entry : this.query.entrySet()) {
            if (!kotlin.text.StringsKt.isBlank(entry.getKey())) {
                String value = entry.getValue();
                if (value != null && !kotlin.text.StringsKt.isBlank(value)) {
                    entries.add(entry);
                }
            }
        }

        // Pairs are joined as key=value with "&" in the map's iteration order, with no limit and
        // no encoding, so {a=1, b=2} gives "a=1&b=2".
        String query = kotlin.collections.CollectionsKt.joinToString(entries, "&", "", "", -1, "...", entry -> ((Map.Entry) entry).getKey() + "=" + ((Map.Entry) entry).getValue());

        // The string is blank when every entry was filtered out, and then the URL is returned
        // unchanged.
        if (kotlin.text.StringsKt.isBlank(query)) return url;

        int hashIdx = url.indexOf('#');

        // The query goes before the fragment, so url "p#top" with "x=1" becomes "p?x=1#top".
        if (hashIdx >= 0) {
            String urlBeforeHash = url.substring(0, hashIdx);
            return urlBeforeHash + "?" + query + url.substring(hashIdx);
        } else {
            return url + "?" + query;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (other instanceof HttpRequest) {
            HttpRequest request = (HttpRequest)other;
            return this.method.equals(request.method) &&
                    kotlin.jvm.internal.Intrinsics.areEqual(this.url, request.url) &&
                    this.headers.equals(request.headers) &&
                    kotlin.jvm.internal.Intrinsics.areEqual(this.body, request.body) &&
                    this.query.equals(request.query);
        }
        else return false;
    }

    @Override
    public int hashCode() {
        // method and url must be non-null here, while a null body adds 0 instead.
        int result = (this.method.hashCode() * 31 + this.url.hashCode()) * 31;
        result = (result + this.headers.hashCode()) * 31;
        String body = this.body;
        int bodyHash;
        if (body == null) {
            bodyHash = 0;
        } else {
            bodyHash = body.hashCode();
        }

        return (result + bodyHash) * 31 + this.query.hashCode();
    }

    @Override
    public String toString() {
        return "HttpRequest(method=" + this.method + ", url=" + this.url + ", headers=" + this.headers + ", body=" + this.body + ", query=" + this.query + ")";
    }
}
