/*
 * Wraps a KType and hands annotations, arguments, classifier, nullability and hashCode to it,
 * prefixing toString with the wrapper name. Equality is narrower than the wrapped type's: two
 * wrappers are equal only when their wrapped types are equal and both classifiers are KClasses
 * that map to the same Java class.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;

public final class KTypeWrapper implements KType {
   public final KType type;

   public KTypeWrapper(KType type) {
      this.type = type;
   }

   public boolean equals(Object other) {
      boolean result;
      if(other == null) {
         result = false;
      } else {
         KClassifier otherClassifier = null;
         KTypeWrapper wrapper;
         if(other instanceof KTypeWrapper) {
            wrapper = (KTypeWrapper)other;
         } else {
            wrapper = null;
         }

         KType wrappedType;
         if(wrapper != null) {
            wrappedType = wrapper.type;
         } else {
            wrappedType = null;
         }

         // Any object that is not a KTypeWrapper is compared as null here.
         if(!Intrinsics.areEqual(this.type, wrappedType)) {
            result = false;
         } else {
            KClassifier ownClassifier = this.type.getClassifier();
            // A type whose classifier is not a KClass, such as a type parameter, falls through to
            // false even when the wrapped types are equal.
            if(ownClassifier instanceof KClass) {
               KType otherType;
               if(other instanceof KType) {
                  otherType = (KType)other;
               } else {
                  otherType = null;
               }

               if(otherType != null) {
                  otherClassifier = otherType.getClassifier();
               }

               if(otherClassifier != null && otherClassifier instanceof KClass) {
                  // Compares the Java classes, so the result depends on the KClass-to-Class
                  // mapping rather than on KClass equality.
                  result = JvmClassMappingKt.getJavaClass((KClass)ownClassifier).equals(JvmClassMappingKt.getJavaClass((KClass)otherClassifier));
                  return result;
               }
            }

            result = false;
         }
      }

      return result;
   }

   public List getAnnotations() {
      return this.type.getAnnotations();
   }

   public List getArguments() {
      return this.type.getArguments();
   }

   public KClassifier getClassifier() {
      return this.type.getClassifier();
   }

   public int hashCode() {
      return this.type.hashCode();
   }

   public boolean isMarkedNullable() {
      return this.type.isMarkedNullable();
   }

   public String toString() {
      return "KTypeWrapper: " + this.type;
   }
}
