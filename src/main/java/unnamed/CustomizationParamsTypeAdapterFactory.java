/*
 * Gson adapter factory that builds a DelegatingTypeAdapter around one customization-params
 * handler. It claims one exact type token or, when matchSubtypes is set, any token whose raw type
 * is the stored token's key.
 */
package unnamed;

import com.belbeza.notifications.customization.CustomizationParamsGsonTypeHandler;

public final class CustomizationParamsTypeAdapterFactory implements JsonAdapterFactory {
   public final CustomizationParamsGsonTypeHandler typeHandler;
   public final CustomizationParamsGsonTypeHandler typeHandlerCopy;
   public final TypeToken typeToken;
   public final boolean matchSubtypes;

   public CustomizationParamsTypeAdapterFactory(CustomizationParamsGsonTypeHandler type, TypeToken token, boolean match) {
      this.typeHandler = type;
      this.typeHandlerCopy = type;
      this.typeToken = token;
      this.matchSubtypes = match;
   }

   @Override
   public TypeAdapter create(Gson gson, TypeToken exception) {
      TypeToken token = this.typeToken;
      // The key is compared by reference with the requested raw type, so only that identical Class
      // object matches.
      if (token.equals(exception) || this.matchSubtypes && token.key == exception.rawType) {
         return (TypeAdapter)(new DelegatingTypeAdapter(this.typeHandler, this.typeHandlerCopy, gson, exception, this));
      }
      // Returning null follows Gson's factory convention, so Gson goes on to its other factories
      // for types this one does not claim.
      return null;
   }
}
