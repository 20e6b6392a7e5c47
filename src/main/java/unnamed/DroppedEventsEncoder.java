package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/**
 * Writes eventsDroppedCount with proto tag 1 and reason with tag 3. Changing a tag changes the
 * encoded output.
 */
public final class DroppedEventsEncoder implements ObjectEncoder {
    public static final DroppedEventsEncoder INSTANCE;
    public static final FieldDescriptor EVENTS_DROPPED_COUNT_DESCRIPTOR;
    public static final FieldDescriptor REASON_DESCRIPTOR;

    @Override
    public final void encode(Object obj, Object object2) throws IOException {
        DroppedEventsInfo dropped = (DroppedEventsInfo) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) object2;
        context.add(EVENTS_DROPPED_COUNT_DESCRIPTOR, dropped.eventsDroppedCount);
        context.add(REASON_DESCRIPTOR, dropped.reason);
    }

    static {
        // INSTANCE is created first, but encode reads the descriptors only when it is called,
        // after static init has finished.
        INSTANCE = new DroppedEventsEncoder();
        EVENTS_DROPPED_COUNT_DESCRIPTOR = EncoderHelpers.withProtoTag(1, FieldDescriptor.builder("eventsDroppedCount"));
        REASON_DESCRIPTOR = EncoderHelpers.withProtoTag(3, FieldDescriptor.builder("reason"));
    }
}
