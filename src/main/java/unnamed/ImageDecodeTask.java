/*
 * Runs one of five actions chosen by kind against payload, whose runtime type must match that
 * action; the main one decodes an image from a SourceResponse into a DecodedImage. That decode
 * reads the data through peeked views of one okio buffer, first for bounds and mime type, then
 * optionally for ExifInterface, and finally in a full decode that consumes it. Between passes it
 * picks a bitmap config, a power-of-two sample size and a density pair for the remaining scale
 * from the MediaFileInfo settings, then flips and rotates the result. Any Throwable from any
 * branch reaches the caller unwrapped.
 */
package unnamed;

import air.com.sgn.cookiejam.gp.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.exifinterface.media.ExifInterface;

import com.solvivo.paymentlinks.CheckoutService;

import java.io.InputStream;
import java.util.Set;

import okio.BufferedSource;
import okio.Okio;

public final class ImageDecodeTask extends FunctionBase implements ValueProvider {
    /**
     * Fixed per instance: 0 delegates to a ValueProvider, 1 reads a lazy MediaRequest, 2 decodes
     * an image, 3 builds a StateHolder, and any other value builds a checkout notification;
     * payload is cast to the matching type, so a mismatch fails with ClassCastException.
     */
    public final int kind;
    public final Object payload;

    public ImageDecodeTask(Object payload, int kind) {
        super(0);
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        try {
            switch (kind) {
                case 0:
                    return ((ValueProvider) payload).invoke();
                case 1:
                    return (MediaRequest) ((LazyRequestOwner) payload).requestLazy.getValue();
                case 2: {
                    BitmapStreamDecoder decoder = (BitmapStreamDecoder) payload;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    MediaFileInfo fileInfo = decoder.fileInfo;
                    SourceResponse response = decoder.response;
                    BufferedSource source = response.source();
                    // The wrapper stores a read failure in its exception field, and each pass
                    // below checks that field afterwards, so an I/O error surfaces as itself
                    // rather than only as a missing or partial decode.
                    ErrorTrackingSource trackingSource = new ErrorTrackingSource(source);
                    BufferedSource bufferedSource = Okio.buffer(trackingSource);
                    // First pass only reads the image bounds and mime type
                    options.inJustDecodeBounds = true;
                    // peek() reads ahead without consuming, so the later passes still start at the
                    // first byte.
                    BitmapFactory.decodeStream(bufferedSource.peek().inputStream(), null, options);
                    Exception thr = trackingSource.exception;
                    if (thr != null) {
                        throw thr;
                    }
                    options.inJustDecodeBounds = false;
                    Paint paint = DecodePaints.paint;
                    String outMimeType = options.outMimeType;
                    Set mimeTypes = ExifMimeTypes.supported;
                    // Orientation policy: 0 skips correction, 1 corrects only when the mime type
                    // is known and in ExifMimeTypes.supported, and 2 always corrects; any other
                    // value ends in NullChecks.unexpectedBranch.
                    int exifPolicy = MiscUtils2.minusOne(2);
                    ConfigFlags flags;
                    if (exifPolicy == 0 || exifPolicy == 1 && (outMimeType == null || !ExifMimeTypes.supported.contains(outMimeType))) {
                        flags = ConfigFlags.NONE;
                    } else if (exifPolicy == 1 || exifPolicy == 2) {
                        boolean exifFlag = ExifInterface.k;
                        InputStream exifStream = bufferedSource.peek().inputStream();
                        ExifInterface exif = new ExifInterface(new ExifStreamWrapper(exifStream));
                        int orientation = exif.c();
                        // Values 2, 4, 5 and 7 from c() set the horizontal flip; the switch below
                        // maps 3 and 4 to 180 degrees, 5 and 8 to 270, 6 and 7 to 90, and
                        // everything else to 0.
                        boolean flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5;
                        int rotation;
                        switch (exif.c()) {
                            case 3:
                            case 4:
                                rotation = 180;
                                break;
                            case 5:
                            case 8:
                                rotation = 270;
                                break;
                            case 6:
                            case 7:
                                rotation = 90;
                                break;
                            default:
                                rotation = 0;
                                break;
                        }
                        flags = new ConfigFlags(flipped, rotation);
                    } else {
                        NullChecks.unexpectedBranch();
                        return null;
                    }
                    int rotation = flags.rotationDegrees;
                    boolean flipped = flags.isFlipped;
                    // Rechecked because the ExifInterface pass read the data again.
                    Exception th5 = trackingSource.exception;
                    if (th5 != null) {
                        throw th5;
                    }
                    options.inMutable = false;
                    int sdkInt = Build.VERSION.SDK_INT;
                    boolean premultiplied = fileInfo.premultiplied;
                    Context context = fileInfo.context;
                    TargetSize size = fileInfo.size;
                    options.inPremultiplied = premultiplied;
                    Bitmap.Config config = fileInfo.config;
                    // A flip or rotation is applied later by drawing through a Canvas onto a new
                    // bitmap made with the decoded bitmap's config, so a missing or HARDWARE
                    // config is replaced with ARGB_8888 here.
                    if ((flipped || rotation > 0) && (config == null || (sdkInt >= 26 && config == Bitmap.Config.HARDWARE))) {
                        config = Bitmap.Config.ARGB_8888;
                    }
                    // JPEG data carries no alpha, so when fileInfo.allowRgb565 is set an ARGB_8888
                    // request is narrowed to RGB_565.
                    if (fileInfo.allowRgb565 && config == Bitmap.Config.ARGB_8888 && InstanceCreator.areEqual(options.outMimeType, "image/jpeg")) {
                        config = Bitmap.Config.RGB_565;
                    }
                    // outConfig comes from the bounds pass; an RGBA_F16 source keeps that config
                    // unless a HARDWARE bitmap was asked for.
                    options.inPreferredConfig = sdkInt >= 26 && options.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE ? Bitmap.Config.RGBA_F16 : config;
                    SourceMetadata metadata = response.metadata();
                    // For a resource decoded at original size, BitmapFactory scales from the
                    // resource's density to the display's density instead of using the width and
                    // height computation below.
                    if ((metadata instanceof ResourceMetadata) && InstanceCreator.areEqual(size, TargetSize.ORIGINAL)) {
                        options.inSampleSize = 1;
                        options.inScaled = true;
                        options.inDensity = ((ResourceMetadata) metadata).density;
                        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                    } else {
                        int outWidth = options.outWidth;
                        int outHeight = options.outHeight;
                        if (outWidth > 0 && outHeight > 0) {
                            boolean rotated = rotation == 90 || rotation == 270;
                            // A 90 or 270 degree turn swaps the axes, so the source size is
                            // compared with the target in its final orientation.
                            int srcWidth = rotated ? outHeight : outWidth;
                            int srcHeight = rotated ? outWidth : outHeight;
                            int scale = fileInfo.scale;
                            TargetSize original = TargetSize.ORIGINAL;
                            // ORIGINAL keeps the source size; otherwise each target dimension is
                            // converted to pixels by SizeUtils.dimensionToPx with fileInfo.scale.
                            int dstWidth = InstanceCreator.areEqual(size, original) ? srcWidth : SizeUtils.dimensionToPx(size.width, scale);
                            int dstHeight = InstanceCreator.areEqual(size, original) ? srcHeight : SizeUtils.dimensionToPx(size.height, scale);
                            // Integer division, then rounding down to a power of two: source
                            // 4000x3000 with target 1000x1000 gives 4 for width and
                            // highestOneBit(3) = 2 for height, while a target larger than the
                            // source gives 0.
                            int widthSample = Integer.highestOneBit(srcWidth / dstWidth);
                            int heightSample = Integer.highestOneBit(srcHeight / dstHeight);
                            int samplePolicy = MiscUtils2.minusOne(scale);
                            int sampleSize;
                            // The policy taken from fileInfo.scale picks the smaller sample (2 in
                            // the example, so each sampled side stays at least the target size) or
                            // the larger one (4).
                            if (samplePolicy == 0) {
                                sampleSize = Math.min(widthSample, heightSample);
                            } else if (samplePolicy == 1) {
                                sampleSize = Math.max(widthSample, heightSample);
                            } else {
                                NullChecks.unexpectedBranch();
                                return null;
                            }
                            // Raises the 0 from an oversized target to 1, meaning no subsampling.
                            if (sampleSize < 1) {
                                sampleSize = 1;
                            }
                            options.inSampleSize = sampleSize;
                            double sampled = sampleSize;
                            // This is the scale still needed after sampling. With sample 2, the
                            // example gives 1000/2000 = 0.5 and 1000/1500 ≈ 0.667, and the first
                            // policy keeps 0.667 so both sides cover the target. With sample 4,
                            // the second policy gets 1.0 and 1.333, keeps 1.0 and decodes to
                            // 1000x750, inside the target.
                            double widthRatio = dstWidth / (srcWidth / sampled);
                            double heightRatio = dstHeight / (srcHeight / sampled);
                            int ratioPolicy = MiscUtils2.minusOne(scale);
                            double ratio;
                            if (ratioPolicy == 0) {
                                ratio = Math.max(widthRatio, heightRatio);
                            } else if (ratioPolicy == 1) {
                                ratio = Math.min(widthRatio, heightRatio);
                            } else {
                                NullChecks.unexpectedBranch();
                                return null;
                            }
                            // With fileInfo.allowInexactSize the image is never scaled up past its
                            // sampled size.
                            if (fileInfo.allowInexactSize && ratio > 1.0) {
                                ratio = 1.0;
                            }
                            boolean exact = ratio == 1.0;
                            options.inScaled = !exact;
                            if (!exact) {
                                // The remaining scale is expressed through the density pair
                                if (ratio > 1.0) {
                                    // Both densities sit near Integer.MAX_VALUE, so their quotient
                                    // carries the ratio with little rounding error; a ratio of 0.5
                                    // gives density MAX_VALUE and a target of about 1073741824,
                                    // which BitmapFactory reads as a halving.
                                    options.inDensity = MathUtils.roundToInt(2.147483647E9 / ratio);
                                    options.inTargetDensity = Integer.MAX_VALUE;
                                } else {
                                    options.inDensity = Integer.MAX_VALUE;
                                    options.inTargetDensity = MathUtils.roundToInt(2.147483647E9 * ratio);
                                }
                            }
                        } else {
                            // The bounds pass reported no positive size, so the full image is
                            // decoded without scaling.
                            options.inSampleSize = 1;
                            options.inScaled = false;
                        }
                    }
                    Bitmap bitmap;
                    try {
                        // Unlike the earlier passes, this reads the buffer itself and consumes the
                        // data.
                        bitmap = BitmapFactory.decodeStream(bufferedSource.inputStream(), null, options);
                    } catch (Throwable e) {
                        // On failure the source is closed with the error passed along before the
                        // error is rethrown; on success it is closed and the tracked read error is
                        // checked once more.
                        CloseUtils.closeFinally(bufferedSource, e);
                        throw e;
                    }
                    bufferedSource.close();
                    Exception th6 = trackingSource.exception;
                    if (th6 != null) {
                        throw th6;
                    }
                    if (bitmap != null) {
                        // Tags the bitmap with the display density so the BitmapDrawable built
                        // from it with the same resources is not rescaled again.
                        bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                        if (flipped || rotation > 0) {
                            Matrix matrix = new Matrix();
                            float centerX = ((float) bitmap.getWidth()) / 2.0f;
                            float centerY = ((float) bitmap.getHeight()) / 2.0f;
                            if (flipped) {
                                matrix.postScale(-1.0f, 1.0f, centerX, centerY);
                            }
                            if (rotation > 0) {
                                matrix.postRotate((float) rotation, centerX, centerY);
                            }
                            float width = (float) bitmap.getWidth();
                            float height = (float) bitmap.getHeight();
                            RectF rectF = new RectF(0.0f, 0.0f, width, height);
                            // Turning about the center can push the bounds negative: 200x100
                            // turned 90 degrees about (100, 50) maps to left 50, top -50, so
                            // translating by (-50, 50) moves it back to the origin.
                            matrix.mapRect(rectF);
                            float left = rectF.left;
                            if (left != 0.0f || rectF.top != 0.0f) {
                                matrix.postTranslate(-left, -rectF.top);
                            }
                            Bitmap bitmap2;
                            // For 90 or 270 degrees the new bitmap swaps width and height; a null
                            // config falls back to ARGB_8888.
                            if (rotation != 90 && rotation != 270) {
                                Bitmap.Config config2 = bitmap.getConfig();
                                bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                                        config2 == null ? Bitmap.Config.ARGB_8888 : config2);
                            } else {
                                Bitmap.Config config3 = bitmap.getConfig();
                                bitmap2 = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(),
                                        config3 == null ? Bitmap.Config.ARGB_8888 : config3);
                            }
                            new Canvas(bitmap2).drawBitmap(bitmap, matrix, DecodePaints.paint);
                            bitmap.recycle();
                            bitmap = bitmap2;
                        }
                        Resources resources = context.getResources();
                        // The flag is true whenever subsampling or density scaling was requested,
                        // even when the densities end up equal.
                        DecodedImage decodedImage = new DecodedImage(new BitmapDrawable(resources, bitmap), options.inSampleSize > 1 || options.inScaled);
                        return decodedImage;
                    }
                    // A null bitmap with no tracked read error is logged through CronetLog and
                    // yields null rather than an exception.
                    CronetLog.error("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.");
                    return null;
                }
                case 3:
                    StateOwner composer = (StateOwner) payload;
                    return new StateHolder(composer);
                default:
                    return new CheckoutNotificationFactory((CheckoutService) payload).invoke();
            }
        } catch (Throwable undeclared) {
            // Any Throwable, checked ones included, leaves invoke unchanged and unwrapped.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so this throws the given Throwable as is and never
        // returns.
        throw (T) thrown;
    }
}
