/*
 * Name/value header parameter whose equality ignores case in both parts; hashing lower-cases both
 * with the root locale so that equal params hash alike.
 */
package unnamed;

import java.util.Locale;

import kotlin.text.StringsKt;

public final class HeaderParam {

    public final String name;
    public final String value;

    public HeaderParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof HeaderParam) {
            HeaderParam o = (HeaderParam) other;
            if (StringsKt.equals(o.name, this.name, true)
                    && StringsKt.equals(o.value, this.value, true)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Locale locale = Locale.ROOT;
        int nameHash = this.name.toLowerCase(locale).hashCode();
        // Yields the value hash plus 32 times the name hash; for example, name hash 1 and value
        // hash 2 give 2 + 31 + 1 = 34.
        return this.value.toLowerCase(locale).hashCode() + nameHash * 31 + nameHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("HeaderValueParam(name=").append(this.name).append(", value=");
        // Prints escapeValue=false as fixed text; no escape flag is stored.
        return ProtocolHelpers.appendTwo(this.value, ", escapeValue=false)", builder);
    }
}
