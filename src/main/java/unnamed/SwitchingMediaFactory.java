/*
 * One class serves several media and reporting interfaces, with an int kind fixed at construction.
 * Only apply and fromBundle look at kind; the extractor factory methods and the ID3 frame
 * predicate act the same for every instance. Each static helper builds a message from its
 * arguments and always throws, never returning normally.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.MediaParserExtractorAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.source.chunk.MediaParserChunkExtractor;
import com.google.android.datatransport.Transformer;
import com.google.common.base.Function;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import java.net.ProtocolException;
import java.util.List;

public final class SwitchingMediaFactory implements Bundleable.Creator, ChunkExtractor.Factory, ProgressiveMediaExtractor.Factory, Function, Id3Decoder.FramePredicate, Transformer {
    public final int kind;

    public SwitchingMediaFactory(int type) {
        super();
        this.kind = type;
    }

    /**
     * Kind 8 turns a MessagingClientEventExtension into bytes. Any other kind returns the input
     * cast to Track, so a non-Track argument fails with ClassCastException.
     */
    public final Object apply(Object object0) {
        switch(this.kind) {
            case 8: {
                return ((MessagingClientEventExtension)object0).toByteArray();
            }
            default: {
                return (Track)object0;
            }
        }
    }

    /**
     * Every kind builds a MediaParserExtractorAdapter for the given player id.
     */
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId0) {
        return new MediaParserExtractorAdapter(playerId0);
    }

    /**
     * Accepts only COMM and MLLT frame IDs. When i is 2 the fourth character is not checked, so
     * three-letter COM and MLL also pass. E.g. (3, 'C','O','M','M') passes, while (3,
     * 'C','O','M','X') does not.
     */
    public boolean evaluate(int i, int i1, int i2, int i3, int i4) {
        return (i1 == 'C' && i2 == 'O' && i3 == 'M' && (i4 == 'M' || i == 2)) || (i1 == 'M' && i2 == 'L' && i3 == 'L' && (i4 == 'T' || i == 2));
    }

    public Bundleable fromBundle(Bundle bundle0) {
        // Kinds 0-4, 17 and 19-22 have their own creators. Any other kind, 8 included, falls
        // through to Rating's creator.
        switch(this.kind) {
            case 0: {
                return MediaItem.CREATOR.fromBundle(bundle0);
            }
            case 1: {
                return MediaItem.ClippingConfiguration.CREATOR.fromBundle(bundle0);
            }
            case 2: {
                return MediaItem.LiveConfiguration.CREATOR.fromBundle(bundle0);
            }
            case 3: {
                return MediaItem.RequestMetadata.CREATOR.fromBundle(bundle0);
            }
            case 4: {
                return MediaMetadata.CREATOR.fromBundle(bundle0);
            }
            case 17: {
                return PercentageRating.CREATOR.fromBundle(bundle0);
            }
            case 19: {
                return PlaybackException.CREATOR.fromBundle(bundle0);
            }
            case 20: {
                return PlaybackParameters.CREATOR.fromBundle(bundle0);
            }
            case 21: {
                return Player.Commands.CREATOR.fromBundle(bundle0);
            }
            case 22: {
                return Player.PositionInfo.CREATOR.fromBundle(bundle0);
            }
            default: {
                return Rating.CREATOR.fromBundle(bundle0);
            }
        }
    }

    /**
     * Passes every argument unchanged to MediaParserChunkExtractor's factory.
     */
    public ChunkExtractor createProgressiveMediaExtractor(int id, Format format0, boolean z, List list, TrackOutput trackOutput0,
        PlayerId playerId0) {
        return MediaParserChunkExtractor.FACTORY.createProgressiveMediaExtractor(id, format0, z, list, trackOutput0, playerId0);
    }

    public static void throwClassCastException() {
        throw new ClassCastException();
    }

    public static void throwIllegalArgumentWithIndices(int length, int index, Object object) {
        // length only sets the builder's initial capacity. The message is object then index, e.g.
        // "Index " and 5 give "Index 5".
        throw new IllegalArgumentException(new StringBuilder(length).append(object).append(index).toString());
    }

    public static void throwNullSubfield(int id, Object object) {
        throw new IllegalStateException(("Source subfield " + id  + " is present but null: " + object));
    }

    public static void throwIllegalStateWithValue(Object object) {
        // toString is called directly, so a null argument raises NullPointerException instead of
        // IllegalStateException.
        throw new IllegalStateException(object.toString());
    }

    public static void throwIllegalStateWithCause(Object object, Object object1, Object object2, Throwable throwable) {
        // Starting from "" turns null parts into "null"; throwable becomes the cause.
        throw new IllegalStateException((("" + object) + object1) + object2, throwable);
    }

    public static void throwIllegalArgumentWithMessage(Object object, String name) {
        // The message is name, then object, then a full stop, e.g. "Bad value: " and 7 give "Bad
        // value: 7.".
        throw new IllegalArgumentException(new StringBuilder(name).append(object).append('.').toString());
    }

    public static void throwIllegalArgumentPair(Object message, String name, Object count) {
        // The message is name, then message, then " and ", then count.
        throw new IllegalArgumentException(new StringBuilder(name).append(message).append(" and ").append(count).toString().toString());
    }

    public static void throwProtocolException(String message) throws ProtocolException {
        throw new ProtocolException(message);
    }

    public static void throwIndexOutOfBounds(String message, int tag, int index, Object nodeType) {
        // Parts are appended as message, tag, nodeType, index and a closing parenthesis, which is
        // not the parameter order.
        throw new IndexOutOfBoundsException(new StringBuilder(message).append(tag).append(nodeType).append(index).append(')').toString());
    }

    public static void throwIllegalStateFormatted(String message, Object length, Object line, Object column) {
        throw new IllegalStateException(new StringBuilder(message).append(length).append(line).append(column).toString());
    }

    public static void throwIllegalStateListed(String message, Object element, Object element1, Object element2, Object element3) {
        throw new IllegalStateException(new StringBuilder(message).append(element).append(element1).append(element2).append(element3).toString().toString());
    }

    public static void throwIllegalArgumentWithObject(Object intent) {
        throw new IllegalArgumentException(intent.toString());
    }

    public static void throwIllegalStateWithArgs(Object provider, String authParams, Object msg) {
        // The message starts with authParams, followed by provider and then msg.
        throw new IllegalStateException(new StringBuilder(authParams).append(provider).append(msg).toString().toString());
    }
}
