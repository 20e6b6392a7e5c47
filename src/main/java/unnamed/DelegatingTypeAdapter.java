/*
 * Adapts one type to and from a JSON stream through optional custom handlers. Reading parses the
 * stream into a tree and passes it to the deserializer. Writing turns the value into a tree
 * through the serializer and then streams that tree out. When the handler for a direction is null,
 * that direction falls back to a delegate adapter, which is looked up from the mapper and cached
 * in a field that both directions share.
 */
package unnamed;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.belbeza.notifications.customization.CustomizationParamsGsonTypeHandler;

import java.io.EOFException;
import java.io.IOException;

public final class DelegatingTypeAdapter extends BaseTypeAdapter {
    public final JsonAdapterFactory adapterFactory;
    public final JsonMapper gson;
    /**
     * Filled by whichever of read or write first needs a fallback, then reused by both.
     */
    public BaseTypeAdapter delegateAdapter;
    public final CustomizationParamsGsonTypeHandler deserializer;
    /**
     * Passed as the context argument to every serialize and deserialize call.
     */
    public final ReusableBuffer contextHelper = new ReusableBuffer(9);
    public final CustomizationParamsGsonTypeHandler serializer;
    public final TypeDescriptor typeInfo;

    public DelegatingTypeAdapter(CustomizationParamsGsonTypeHandler ctgTypeHandler, CustomizationParamsGsonTypeHandler ctgTypeHandler2, JsonMapper gson, TypeDescriptor typeToken, CustomizationParamsTypeAdapterFactory ctgTypeAdapterFactory) {
        this.serializer = ctgTypeHandler;
        this.deserializer = ctgTypeHandler2;
        this.gson = gson;
        this.typeInfo = typeToken;
        this.adapterFactory = ctgTypeAdapterFactory;
    }

    @Override
    public final Object read(JsonInput jsonReader) {
        TypeDescriptor typeToken = this.typeInfo;
        CustomizationParamsGsonTypeHandler ctgTypeHandler = this.deserializer;
        if (ctgTypeHandler == null) {
            BaseTypeAdapter delegateAdapter = this.delegateAdapter;
            if (delegateAdapter == null) {
                JsonMapper gson = this.gson;
                JsonAdapterFactory jsonAdapterFactory = this.adapterFactory;
                // The lookup is given this adapter's factory together with the type token, and
                // runs only while the cached field is still null.
                delegateAdapter = gson.getDelegateAdapter(jsonAdapterFactory, typeToken);
                this.delegateAdapter = delegateAdapter;
            }
            return delegateAdapter.read(jsonReader);
        }
        // An empty document reads as null; a document cut off after its start is a syntax error
        boolean isEmpty = true;
        JsonNode element;
        try {
            // isEmpty becomes false only after peek returns, which lets the EOF handler below tell
            // whether the stream ended before any token or partway through one.
            jsonReader.peek();
            isEmpty = false;
            TypeAdapterFactoryImpl typeAdapterFactoryImpl = TypeAdapterConstants.ELEMENT_ADAPTER;
            element = JsonElementAdapters.parse(jsonReader);
        } catch (EOFException e) {
            if (!isEmpty) {
                throw new JsonSyntaxException(e);
            }
            element = JsonNullNode.INSTANCE;
        } catch (MalformedJsonException e2) {
            throw new JsonSyntaxException(e2);
        } catch (IOException e3) {
            throw new JsonIOException(e3);
        } catch (NumberFormatException e4) {
            throw new JsonSyntaxException(e4);
        }
        // A JSON null, whether read from the stream or produced by an empty document, returns null
        // without calling the deserializer.
        if (element instanceof JsonNullNode) {
            return null;
        }
        return ctgTypeHandler.deserialize(element, typeToken.type, this.contextHelper);
    }

    @Override
    public final void write(JsonOutput jsonWriter, Object obj) {
        TypeDescriptor typeToken = this.typeInfo;
        CustomizationParamsGsonTypeHandler ctgTypeHandler = this.serializer;
        if (ctgTypeHandler == null) {
            BaseTypeAdapter delegateAdapter = this.delegateAdapter;
            if (delegateAdapter == null) {
                JsonMapper gson = this.gson;
                JsonAdapterFactory jsonAdapterFactory = this.adapterFactory;
                delegateAdapter = gson.getDelegateAdapter(jsonAdapterFactory, typeToken);
                this.delegateAdapter = delegateAdapter;
            }
            delegateAdapter.write(jsonWriter, obj);
            return;
        }
        // A null value is written as JSON null directly, so the serializer is never called with
        // null.
        if (obj == null) {
            jsonWriter.nullValue();
        } else {
            JsonNode serialize = ctgTypeHandler.serialize(obj, typeToken.type, this.contextHelper);
            TypeAdapterFactoryImpl typeAdapterFactoryImpl = TypeAdapterConstants.ELEMENT_ADAPTER;
            JsonElementAdapters.write(jsonWriter, serialize);
        }
    }
}
