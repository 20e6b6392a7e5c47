/*
 * Reads and writes one form of JSON value, chosen at construction. Each constructor fixes kind and
 * fills target and elements; a then reads from a jo0 reader and b writes to a to0 writer, both
 * switching on kind. Kind 0 handles arrays, 1 collections, 2 dates, 3 a type-checked delegate, and
 * 4 enum constants by name. target and elements are plain Object fields whose real type depends on
 * kind, so each branch casts them the way its constructor set them. The list of date formats is
 * locked on every read and write because DateFormat is not thread-safe.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.security.AccessController;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public final class FlexibleTypeAdapter extends ht1 {
  public final int kind;
  /**
   * Depending on kind, this holds the array component class, the collection supplier m11, the date
   * class, the expected class, or the name-to-constant map.
   */
  public final Object target;
  /**
   * Depending on kind, this holds the element adapter cu0 (kinds 0 and 1), the list of date
   * formats, the delegate holder jt1, or the constant-to-name map.
   */
  public final Object elements;
  public static final o7 FACTORY = new o7(0);

  public FlexibleTypeAdapter(Class cls) {
    this.kind = 4;
    this.target = new HashMap();
    this.elements = new HashMap();
    try {
      for (Field field : cls.getDeclaredFields()) {
        if (field.isEnumConstant()) {
          mt1 privilegedAction = new mt1(field);
          AccessController.doPrivileged(privilegedAction);
          Enum constant = (Enum) field.get(null);
          String name = constant.name();
          zf1 serializedName = field.getAnnotation(zf1.class);
          // With a zf1 annotation, its value replaces name(), and each alternate also maps to the
          // constant for reading only. For example, value "red" with alternate "r" reads both
          // "red" and "r" as the constant, writes "red", and leaves name() unmapped.
          if (serializedName != null) {
            name = serializedName.value();
            for (String alternate : serializedName.alternate()) {
              ((HashMap) this.target).put(alternate, constant);
            }
          }
          ((HashMap) this.target).put(name, constant);
          ((HashMap) this.elements).put(constant, name);
        }
      }
    } catch (IllegalAccessException e) {
      NullChecks.rethrow(e);
      throw null;
    }
  }

  @Override
  public final Object a(jo0 jsonReader) {
    switch (this.kind) {
      case 0:
        // When d0() reports 9, U() consumes that token and null is returned without reading any
        // elements.
        if (jsonReader.d0() == 9) {
          jsonReader.U();
          return null;
        }
        // Elements are collected in a list first because the length is known only once k() closes
        // the array. For example, [1,2,3] gives a list of 3 and then an array of target's type
        // with length 3.
        ArrayList arrayList = new ArrayList();
        jsonReader.b();
        while (jsonReader.t()) {
          arrayList.add(((cu0) this.elements).c.a(jsonReader));
        }
        jsonReader.k();
        int size = arrayList.size();
        Object newInstance = Array.newInstance((Class<?>) this.target, size);
        for (int i = 0; i < size; i++) {
          Array.set(newInstance, i, arrayList.get(i));
        }
        return newInstance;
      case 1:
        if (jsonReader.d0() == 9) {
          jsonReader.U();
          return null;
        }
        Collection collection = (Collection) ((m11) this.target).g();
        jsonReader.b();
        while (jsonReader.t()) {
          collection.add(((cu0) this.elements).c.a(jsonReader));
        }
        jsonReader.k();
        return collection;
      case 2:
        if (jsonReader.d0() == 9) {
          jsonReader.U();
          return null;
        }
        String text = jsonReader.b0();
        ArrayList formats = (ArrayList) this.elements;
        Date date = null;
        synchronized (formats) {
          // Formats are tried in list order and the first one that parses wins; a ParseException
          // just moves on to the next format.
          Iterator it = ((ArrayList) this.elements).iterator();
          while (it.hasNext()) {
            try {
              date = ((DateFormat) it.next()).parse(text);
              break;
            } catch (ParseException ignored) {
            }
          }
          // Only when no format parsed does ri0.b try, starting at ParsePosition(0). Its failure
          // becomes a JsonSyntaxException that carries the text.
          if (date == null) {
            try {
              date = ri0.b(text, new ParsePosition(0));
            } catch (ParseException e) {
              throw new JsonSyntaxException(text, e);
            }
          }
        }
        // The constructor admits only these three classes, so one of the returns below applies to
        // the parsed Date.
        Class dateType = (Class) this.target;
        if (dateType == Date.class) {
          return date;
        }
        if (dateType == Timestamp.class) {
          return new Timestamp(date.getTime());
        }
        if (dateType == java.sql.Date.class) {
          return new java.sql.Date(date.getTime());
        }
        com.facebook.appevents.q.b();
        return null;
      case 3:
        Class cls = (Class) this.target;
        Object read = ((jt1) this.elements).c.a(jsonReader);
        // A null read passes through, and any other value must be an instance of target. For
        // example, an Integer target that reads a String throws "Expected a java.lang.Integer but
        // was java.lang.String".
        if (read == null || cls.isInstance(read)) {
          return read;
        }
        throw new JsonSyntaxException("Expected a " + cls.getName() + " but was " + read.getClass().getName());
      default:
        if (jsonReader.d0() == 9) {
          jsonReader.U();
          return null;
        }
        // An unknown name, including name() of an annotated constant, yields null rather than an
        // error.
        return (Enum) ((HashMap) this.target).get(jsonReader.b0());
    }
  }

  @Override
  public final void b(to0 jsonWriter, Object obj) {
    boolean isNull = false;
    switch (this.kind) {
      case 0:
        if (obj == null) {
          jsonWriter.w();
        } else {
          jsonWriter.c();
          int length = Array.getLength(obj);
          for (int i = 0; i < length; i++) {
            ((cu0) this.elements).b(jsonWriter, Array.get(obj, i));
          }
          jsonWriter.k();
        }
        return;
      case 1:
        Collection collection = (Collection) obj;
        if (collection == null) {
          jsonWriter.w();
        } else {
          jsonWriter.c();
          for (Object element : collection) {
            ((cu0) this.elements).b(jsonWriter, element);
          }
          jsonWriter.k();
        }
        return;
      case 2:
        Date date = (Date) obj;
        if (date == null) {
          jsonWriter.w();
        } else {
          ArrayList arrayList = (ArrayList) this.elements;
          synchronized (arrayList) {
            // Writing always uses the first format, the US-locale one, so the output does not
            // depend on the default locale, while reading still accepts the other formats.
            jsonWriter.J(((DateFormat) ((ArrayList) this.elements).get(0)).format(date));
          }
        }
        return;
      case 3:
        ((jt1) this.elements).c.b(jsonWriter, obj);
        return;
      default:
        Enum constant = (Enum) obj;
        if (constant == null) {
          isNull = true;
        }
        // A null constant passes null to J; otherwise the output name comes from elements.
        jsonWriter.J(isNull ? null : (String) ((HashMap) this.elements).get(constant));
        return;
    }
  }

  @Override
  public String toString() {
    switch (this.kind) {
      case 2:
        DateFormat dateFormat = (DateFormat) ((ArrayList) this.elements).get(0);
        return dateFormat instanceof SimpleDateFormat ? "DefaultDateTypeAdapter(" + ((SimpleDateFormat) dateFormat).toPattern() + ")" : "DefaultDateTypeAdapter(" + dateFormat.getClass().getSimpleName() + ")";
      default:
        return super.toString();
    }
  }

  public FlexibleTypeAdapter(zc0 gson, Type type, ht1 typeAdapter, m11 valueSupplier) {
    this.kind = 1;
    this.elements = new cu0(gson, typeAdapter, type);
    this.target = valueSupplier;
  }

  public FlexibleTypeAdapter(jt1 factory, Class cls) {
    this.kind = 3;
    this.elements = factory;
    this.target = cls;
  }

  public FlexibleTypeAdapter(zc0 gson, ht1 typeAdapter, Class cls) {
    this.kind = 0;
    this.elements = new cu0(gson, typeAdapter, cls);
    this.target = cls;
  }

  public FlexibleTypeAdapter(Class cls, int dateStyle, int timeStyle) {
    this.kind = 2;
    this.elements = new ArrayList();
    // Any other class is rejected here, which keeps the conversion in a down to three cases.
    if (cls == Date.class || cls == java.sql.Date.class || cls == Timestamp.class) {
      this.target = cls;
      ((ArrayList) this.elements).add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
      // A default-locale format is added only when the default differs from US, and a k80.z format
      // only when nm0.a is at least 9. For example, a French default with nm0.a at 11 gives the
      // order US, French, k80.z.
      if (!Locale.getDefault().equals(Locale.US)) {
        ((ArrayList) this.elements).add(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
      }
      if (nm0.a >= 9) {
        ((ArrayList) this.elements).add(k80.z(dateStyle, timeStyle));
        return;
      }
      return;
    }
    throw new IllegalArgumentException("Date type must be one of " + Date.class + ", " + Timestamp.class + ", or " + java.sql.Date.class + " but was " + cls);
  }
}
