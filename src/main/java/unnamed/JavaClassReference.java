/*
 * ClassReference over a plain Java Class for use without Kotlin reflection. It returns the wrapped
 * class, compares and hashes by that class, and throws KotlinReflectionNotSupportedError when
 * asked for members.
 */
package unnamed;

import java.util.Collection;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.Intrinsics;

public final class JavaClassReference implements ClassReference {
    public final Class jClass;

    public JavaClassReference(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public final Class getJavaClass() {
        return this.jClass;
    }

    /**
     * True only for another JavaClassReference that wraps an equal Class; null and any other type
     * give false.
     */
    @Override
    public final boolean equals(Object object) {
        boolean indicator = true;
        if (!(object instanceof JavaClassReference)) {
            indicator = false;
        } else if (!Intrinsics.areEqual(this.jClass, ((JavaClassReference) object).jClass)) {
            indicator = false;
        }
        return indicator;
    }

    @Override
    public final Collection getMembers() {
        throw new KotlinReflectionNotSupportedError();
    }

    /**
     * Requires jClass to be non-null.
     */
    @Override
    public final int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass + " (Kotlin reflection is not available)";
    }
}
