/*
 * Collects serializer settings and type adapter factories, then assembles them into a zc0 in
 * build. The combined list holds the registered factories in reverse order, then the hierarchy
 * factories in reverse order, then date adapters when the styles allow. Pretty printing starts on
 * and lenient starts off; the version bounds, date styles and config are fixed at construction.
 */
package unnamed;

import com.belbeza.notifications.customization.CustomizationParams;
import com.belbeza.notifications.customization.CustomizationParamsGsonTypeHandler;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public final class JsonSerializerBuilder {

    public final HashMap instanceCreators;
    public final ArrayList factories;
    public final ArrayList hierarchyFactories;
    public boolean prettyPrinting;
    public boolean lenient;
    public final int minVersion;
    public final int maxVersion;
    public final x30 config;

    public final int dateStyle;
    public final int timeStyle;

    public JsonSerializerBuilder() {
        this.config = x30.c;
        this.minVersion = 1;
        this.maxVersion = 1;
        this.instanceCreators = new HashMap();
        this.factories = new ArrayList();
        this.hierarchyFactories = new ArrayList();
        this.dateStyle = java.text.DateFormat.DEFAULT;
        this.timeStyle = java.text.DateFormat.DEFAULT;
        this.prettyPrinting = true;
        this.lenient = false;
    }

    public final void registerTypeHandler(CustomizationParamsGsonTypeHandler handler) {
        ut1 type = new ut1(CustomizationParams.class);
        boolean isSubtype = type.b == type.a;
        CustomizationParamsTypeAdapterFactory newFactory = new CustomizationParamsTypeAdapterFactory(handler, type, isSubtype);
        // The factory is added to factories only; build reverses this list, so it lands ahead of
        // factories registered before it.
        this.factories.add(newFactory);
    }

    public final zc0 build() {
        // Capacity reserves three extra slots for the three date factories.
        ArrayList list = new ArrayList(this.hierarchyFactories.size() + this.factories.size() + 3);
        list.addAll(this.factories);
        // Reversal puts the most recently added factory first; for example, registrations A then B
        // yield B, A.
        Collections.reverse(list);

        ArrayList hierarchyList = new ArrayList(this.hierarchyFactories);
        Collections.reverse(hierarchyList);
        list.addAll(hierarchyList);

        int type = this.dateStyle;
        int style = this.timeStyle;
        // Date adapters are added only when neither style is 2, the int value of
        // DateFormat.DEFAULT, and they follow all other factories.
        if (type != 2 && style != 2) {
            FlexibleTypeAdapter dateType = new FlexibleTypeAdapter(Date.class, type, style);
            FlexibleTypeAdapter timestampType = new FlexibleTypeAdapter(Timestamp.class, type, style);
            FlexibleTypeAdapter sqlDateType = new FlexibleTypeAdapter(java.sql.Date.class, type, style);
            // reading the field initializes TypeAdapterConstants before the date factories are added
            SingleTypeAdapterFactory sharedFactory = TypeAdapterConstants.FACTORY;

            list.add(new SingleTypeAdapterFactory(Date.class, dateType, 0));
            list.add(new SingleTypeAdapterFactory(Timestamp.class, timestampType, 0));
            list.add(new SingleTypeAdapterFactory(java.sql.Date.class, sqlDateType, 0));
        }

        // zc0 receives the unreversed factory lists alongside the combined ordered list.
        return new zc0(
                this.config,
                this.maxVersion,
                this.instanceCreators, this.prettyPrinting, this.lenient,
                this.minVersion, this.factories, this.hierarchyFactories, list);
    }
}
