/*
 * Describes a fixed reflective type parameter named PluginConfigT with a stored variance. Two
 * instances are equal when their classifiers are equal, and the hash combines the classifier's
 * hash with a constant. The upper bound is built on first request as a single nullable Object
 * type, then cached.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.TypeReference;
import kotlin.reflect.KTypeParameter;
import kotlin.reflect.KVariance;

public final class PluginConfigTypeParameter implements KTypeParameter {
    public final ClassReference classifier;
    /**
     * Volatile so that a list stored by one thread is seen by others; calls that arrive together
     * before the first store may each build and store a list.
     */
    public volatile List upperBoundsCache;
    public final KVariance variance;

    public PluginConfigTypeParameter(ClassReference classReference, KVariance kVariance) {
        this.variance = kVariance;
        this.classifier = classReference;
    }

    @Override
    public final boolean equals(Object obj) {
        // Variance plays no part in equality or hashing, so in and out parameters over the same
        // classifier compare equal.
        return (obj instanceof PluginConfigTypeParameter) && this.classifier.equals(((PluginConfigTypeParameter) obj).classifier);
    }

    @Override
    public final String getName() {
        return "PluginConfigT";
    }

    @Override
    public final KVariance getVariance() {
        return this.variance;
    }

    @Override
    public final int hashCode() {
        return this.classifier.hashCode() * 31 + 749883007;
    }

    @Override
    public final boolean isReified() {
        return false;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        KVariance kVariance = this.variance;
        // Adds "in " or "out " according to the variance and nothing for invariant; for example,
        // OUT gives "out PluginConfigT".
        switch (kVariance) {
            case IN:
                stringBuilder.append("in ");
                break;
            case OUT:
                stringBuilder.append("out ");
                break;
            case INVARIANT:
                break;
            default:
                NullChecks.noBranchMatched();
                return null;
        }
        stringBuilder.append("PluginConfigT");
        return stringBuilder.toString();
    }

    @Override
    public final List getUpperBounds() {
        List list = this.upperBoundsCache;
        if (list == null) {
            // The final true marks the bound as nullable, so the only upper bound is a nullable
            // Object.
            list = CollectionsKt.listOf(new TypeReference(Reflection.getOrCreateKotlinClass(Object.class), Collections.EMPTY_LIST, true));
            this.upperBoundsCache = list;
        }
        return list;
    }
}
