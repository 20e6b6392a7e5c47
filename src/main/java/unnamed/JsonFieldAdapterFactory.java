/*
 * Builds a reflective JSON adapter for a class. It walks from the class up through each superclass
 * to Object, binds every kept field under its JSON names, and pairs the ordered name map with an
 * instance supplier from context. Names come from a JsonName annotation, whose primary name
 * serializes and whose alternates only deserialize, or else from the naming policy. Each field's
 * adapter comes from its AdapterAnnotation when present, otherwise from the engine.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class JsonFieldAdapterFactory implements JsonAdapterFactory {
    public final FieldAccessor defaultPolicy = FieldAccessor.DEFAULT;
    public final InstanceFactories context;
    public final int fieldNamingPolicy;
    public final FieldExcluder excluder;
    public final AnnotationAdapterFactory jsonAdapterFactory;

    public JsonFieldAdapterFactory(InstanceFactories context, int fieldNamingPolicy1, FieldExcluder excluder1, AnnotationAdapterFactory jsonAdapterFactory1) {
        this.context = context;
        this.fieldNamingPolicy = fieldNamingPolicy1;
        this.excluder = excluder1;
        this.jsonAdapterFactory = jsonAdapterFactory1;
    }

    @Override
    public final ValueAdapter create(JsonEngine gson, TypeKey typeToken) {
        TypeKey currentToken = typeToken;
        Class typeTokenRawType = typeToken.rawType;
        // Primitive raw types are not assignable to Object, so this factory returns null for them.
        if (!Object.class.isAssignableFrom(typeTokenRawType)) {
            return null;
        }

        final ValueSupplier m = context.constructorFor(typeToken);
        LinkedHashMap fieldTokenByName = new LinkedHashMap<>();
        // Fields declared in an interface are static, so an interface gets an empty field map and
        // only the instance supplier.
        if (typeTokenRawType.isInterface()) {
            return new ReflectiveAdapter(m, fieldTokenByName);
        }
        Type type = typeToken.type;

        // Subclass fields are bound before superclass fields, because the walk starts at the
        // requested class and climbs one level per pass.
        while (typeTokenRawType != Object.class) {
            Type declaringType = currentToken.type;
            for (Field field : typeTokenRawType.getDeclaredFields()) {

                // excludeField returns true when the field is kept for that direction, so these
                // flags mean the field takes part in writing or reading. A field kept for neither
                // direction is skipped.
                boolean serialize = excludeField(field, true);
                boolean deserialize = excludeField(field, false);
                if (serialize || deserialize) {
                    defaultPolicy.makeAccessible(field);
                    // Resolves the field's generic type in the context of the current declaring
                    // type and raw class.
                    Type fieldType = TypeResolver.resolve(declaringType, typeTokenRawType, field.getGenericType(), new HashMap<>());

                    List fieldNames;
                    JsonName serializedName = field.getAnnotation(JsonName.class);
                    if (serializedName == null) {
                        // Translate the field name according to the configured naming style
                        String translated;
                        // Policy 1 keeps the Java field name as it is; the other policies rewrite
                        // it with FieldNameStyles.
                        switch (fieldNamingPolicy) {
                            case 1:
                                translated = field.getName();
                                break;
                            case 2:
                                translated = FieldNameStyles.upperCaseFirstLetter(field.getName());
                                break;
                            case 3:
                                translated = FieldNameStyles.upperCaseFirstLetter(FieldNameStyles.separateCamelCase(field.getName(), " "));
                                break;
                            case 4:
                                // Locale.ENGLISH keeps lower-casing independent of the device
                                // locale, whose casing rules, such as Turkish ones for I, would
                                // otherwise change the names.
                                translated = FieldNameStyles.separateCamelCase(field.getName(), "_").toLowerCase(Locale.ENGLISH);
                                break;
                            case 5:
                                translated = FieldNameStyles.separateCamelCase(field.getName(), "-").toLowerCase(Locale.ENGLISH);
                                break;
                            // Policy 0 and any value other than 1 to 5 end here.
                            default:
                                translated = FieldNameStyles.separateCamelCase(field.getName(), ".").toLowerCase(Locale.ENGLISH);
                                break;
                        }
                        fieldNames = Collections.singletonList(translated);
                    } else {
                        String primaryName = serializedName.value();
                        String[] alternates = serializedName.alternate();
                        if (alternates.length == 0) {
                            fieldNames = Collections.singletonList(primaryName);
                        } else {
                            ArrayList allNames = new ArrayList<>(alternates.length + 1);
                            allNames.add(primaryName);
                            for (String alternate : alternates) {
                                allNames.add(alternate);
                            }
                            fieldNames = allNames;
                        }
                    }

                    int size = fieldNames.size();
                    BoundJsonField previous = null;
                    for (int i = 0; i < size; i++) {
                        String name = (String) fieldNames.get(i);
                        // Only the primary name is used for serialization
                        if (i != 0) {
                            serialize = false;
                        }
                        // The TypeKey and the adapter lookup are repeated for each name, so a
                        // field with alternates gets one bound entry per name, each with its own
                        // adapter.
                        TypeKey fieldRawType = new TypeKey(fieldType);
                        Class clazz = fieldRawType.rawType;
                        boolean primitive = clazz != null && clazz.isPrimitive();
                        AdapterAnnotation annotationAdapter = field.getAnnotation(AdapterAnnotation.class);
                        ValueAdapter typeAdapter;
                        if (annotationAdapter != null) {
                            typeAdapter = AnnotationAdapterFactory.createAnnotatedAdapter(context, gson, fieldRawType, annotationAdapter);
                        } else {
                            typeAdapter = null;
                        }
                        boolean jsonAdapterPresent = typeAdapter != null;
                        if (typeAdapter == null) {
                            typeAdapter = gson.adapterFor(fieldRawType);
                        }
                        // put returns the entry a name already had. previous keeps the first such
                        // clash seen for this field, and any clash throws below. For example, a
                        // subclass field and a superclass field both named id, or a JsonName whose
                        // alternate repeats its primary, leave previous non-null.
                        BoundJsonField replaced = previous;
                        previous = (BoundJsonField) fieldTokenByName.put(name, new BoundJsonField(name, serialize, deserialize, field, jsonAdapterPresent, typeAdapter, gson, fieldRawType, primitive));
                        if (replaced != null) {
                            previous = replaced;
                        }
                    }
                    if (previous != null) {
                        // The message names the requested type, not the class whose field clashed.
                        throw new IllegalArgumentException(type + " declares multiple JSON fields named " + previous.name);
                    }
                }
            }
            // Moves to the superclass, resolving its generic form against the current declaring
            // type before the next pass.
            Type superType = TypeResolver.resolve(declaringType, typeTokenRawType, typeTokenRawType.getGenericSuperclass(), new HashMap<>());
            currentToken = new TypeKey(superType);
            typeTokenRawType = currentToken.rawType;
        }
        return new ReflectiveAdapter(m, fieldTokenByName);
    }

    /**
     * Returns true when the field is bound for the given direction. It needs a field type that is
     * an enum or neither anonymous nor local, no static or transient modifier, and no synthetic
     * flag. It also needs an empty strategy list for that direction after excluder.prepare. A
     * non-empty list calls StrategyFaults.raise and returns false.
     */
    public final boolean excludeField(Field field, boolean serialize) {
        Class type = field.getType();
        FieldExcluder excluder = this.excluder;
        if (Enum.class.isAssignableFrom(type) || !type.isAnonymousClass() && !type.isLocalClass()) {
            excluder.prepare(serialize);
            // 0x88: static or transient
            if ((0x88 & field.getModifiers()) == 0 && !field.isSynthetic()) {
                Class fieldType = field.getType();
                if (Enum.class.isAssignableFrom(fieldType) || !fieldType.isAnonymousClass() && !fieldType.isLocalClass()) {
                    List strategies = serialize ? excluder.serializationStrategies : excluder.deserializationStrategies;
                    if (!strategies.isEmpty()) {
                        Iterator iterator = strategies.iterator();
                        if (iterator.hasNext()) {
                            iterator.next();
                            StrategyFaults.raise();
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
