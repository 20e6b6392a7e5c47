/*
 * Encodes a LogEventDropped with the Firebase protobuf encoders by writing its dropped-event count
 * and its reason into the encoder context, using the shared INSTANCE and two static field
 * descriptors.
 */
package unnamed;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

public final class DroppedEventsEncoder implements ObjectEncoder {
    public static final DroppedEventsEncoder INSTANCE;
    public static final FieldDescriptor EVENTS_DROPPED_COUNT_DESCRIPTOR;
    public static final FieldDescriptor REASON_DESCRIPTOR;

    @Override
    public final void encode(Object obj, Object object2) throws IOException {
        // Both casts assume the caller passes a LogEventDropped and an ObjectEncoderContext;
        // anything else throws ClassCastException.
        LogEventDropped dropped = (LogEventDropped) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) object2;
        context.add(EVENTS_DROPPED_COUNT_DESCRIPTOR, dropped.getEventsDroppedCount());
        context.add(REASON_DESCRIPTOR, dropped.getReason());
    }

    static {
        INSTANCE = new DroppedEventsEncoder();
        // The count goes out as protobuf field 1 and the reason, below, as field 3. A protobuf
        // decoder matches fields by these numbers, not by the names.
        EVENTS_DROPPED_COUNT_DESCRIPTOR = FieldDescriptor.builder("eventsDroppedCount").withProperty(AtProtobuf.builder().tag(1).build()).build();
        REASON_DESCRIPTOR = FieldDescriptor.builder("reason").withProperty(AtProtobuf.builder().tag(3).build()).build();
    }
}
