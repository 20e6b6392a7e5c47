/*
 * Carries Compose AnnotatedString text through the Android system clipboard and keeps span styling
 * across copy and paste. setText turns each SpanStyle range into a tagged binary record in a
 * Parcel. It Base64-encodes that record and attaches it as an android.text.Annotation over the
 * same range of a SpannableString, then places the result in a plain-text clip. getText works in
 * reverse: it reads the first clip item, picks out annotations with the matching key, walks each
 * record tag by tag and rebuilds a SpanStyle range. The numeric tags and the order of fields
 * within each tag must match between encoder and decoder, so a change on one side needs the same
 * change on the other.
 */
package androidx.compose.ui.platform

import android.content.ClipData
import android.content.Context
import android.os.Parcel
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.util.Base64

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.AnnotatedString.Range
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.util.fastForEach

/**
 * Implements the Compose ClipboardManager on the platform clipboard service taken from the given
 * Context; that service handle is its only state.
 */
class AndroidClipboardManager(context: Context) : ClipboardManager {
    private val clipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager

    /**
     * Text without span styles goes on the clipboard as the bare string. Otherwise a
     * SpannableString with one encoded annotation per span style is used, so the characters paste
     * the same anywhere while getText can recover the styling. Only spanStyles are encoded;
     * paragraph styles and other annotations of the AnnotatedString are not written.
     */
    override fun setText(annotatedString: AnnotatedString) {
        var text: CharSequence = annotatedString.text
        val spans = annotatedString.spanStyles
        if (spans.isNotEmpty()) {
            val str = SpannableString(text)
            val tmp = EncodeHelper()
            // A parcel must exist before the loop because each iteration recycles the current one
            // before doing anything else.
            tmp.parcel = Parcel.obtain()
            // Each span style is written as tagged fields into a Parcel and stored as a Base64 annotation.
            spans.fastForEach { span ->
                val item = span.item
                val start = span.start
                val end = span.end
                // Each span gets a fresh Parcel, so fields written for an earlier span never end
                // up in this span's payload; the previous one is recycled before it is replaced.
                tmp.parcel.recycle()
                tmp.parcel = Parcel.obtain()

                val background = item.background
                val letterSpacing = item.letterSpacing
                val fontSize = item.fontSize
                val color = item.color
                // Unspecified values are left out, and the decoder keeps any missing field at its
                // unspecified or null default. The ULong color bits are stored through toLong and
                // turned back with toULong, so the 64-bit value round-trips unchanged.
                if (color != Color.Unspecified) {
                    // color
                    tmp.a(1)
                    tmp.parcel.writeLong(color.value.toLong())
                }

                if (fontSize != TextUnit.Unspecified) {
                    // font size
                    tmp.a(2)
                    tmp.c(fontSize)
                }

                item.fontWeight?.let {
                    // font weight
                    tmp.a(3)
                    tmp.parcel.writeInt(it.weight)
                }

                item.fontStyle?.let {
                    // font style
                    tmp.a(4)
                    // Styles other than Normal and Italic are stored as 0 and therefore come back
                    // as Normal.
                    tmp.a(
                        when (it) {
                            FontStyle.Normal -> 0
                            FontStyle.Italic -> 1
                            else -> 0
                        }.toByte(),
                    )
                }

                item.fontSynthesis?.let {
                    // font synthesis
                    tmp.a(5)
                    // Codes 0 to 3 must match the decoder's case 5 table; any other synthesis
                    // value is stored as 0 and reads back as None.
                    tmp.a(
                        when (it) {
                            FontSynthesis.None -> 0
                            FontSynthesis.All -> 1
                            FontSynthesis.Weight -> 2
                            FontSynthesis.Style -> 3
                            else -> 0
                        }.toByte(),
                    )
                }

                item.fontFeatureSettings?.let {
                    // font feature settings
                    tmp.a(6)
                    tmp.parcel.writeString(it)
                }

                if (letterSpacing != TextUnit.Unspecified) {
                    // letter spacing
                    tmp.a(7)
                    tmp.c(letterSpacing)
                }

                item.baselineShift?.let {
                    // baseline shift
                    tmp.a(8)
                    tmp.b(it.multiplier)
                }

                // scaleX is written before skewX, and the decoder passes the two floats it reads
                // to TextGeometricTransform in that same order.
                item.textGeometricTransform?.let {
                    // geometric transform
                    tmp.a(9)
                    tmp.b(it.scaleX)
                    tmp.b(it.skewX)
                }

                if (background != Color.Unspecified) {
                    // background
                    tmp.a(10)
                    tmp.parcel.writeLong(background.value.toLong())
                }

                item.textDecoration?.let {
                    // text decoration
                    tmp.a(11)
                    // The raw mask is stored, but the decoder keeps only the Underline and
                    // LineThrough bits.
                    tmp.parcel.writeInt(it.mask)
                }

                // Four values follow in a fixed order: color as a long, then offset x, offset y
                // and blur radius, which the decoder reads back as a long and three floats.
                item.shadow?.let {
                    // shadow
                    tmp.a(12)
                    tmp.parcel.writeLong(it.color.value.toLong())
                    tmp.b(it.offset.x)
                    tmp.b(it.offset.y)
                    tmp.b(it.blurRadius)
                }

                // The fixed key is what getText filters on, so other Annotation spans in pasted
                // text are ignored. SPAN_EXCLUSIVE_EXCLUSIVE keeps the annotation from growing
                // when text is inserted at either edge.
                str.setSpan(
                    Annotation(
                        "androidx.compose.text.SpanStyle",
                        Base64.encodeToString(tmp.parcel.marshall(), 0),
                    ),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
            text = str
        }
        // newPlainText keeps the CharSequence it is given, so the clip item holds the
        // SpannableString with its annotations; the label is only a description.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("plain text", text))
    }

    /**
     * Returns null when there is no primary clip, the clip has no items or the first item has no
     * text. Only the first item is read, and text that is not Spanned comes back as an unstyled
     * AnnotatedString.
     */
    override fun getText(): AnnotatedString? {
        return clipboardManager.primaryClip
            ?.takeIf { it.itemCount > 0 }
            ?.getItemAt(0)
            ?.text
            ?.let { text ->
                if (text is Spanned) {
                    val ranges = mutableListOf<Range<SpanStyle>>()
                    // getSpans over the whole length returns every Annotation, and the key check
                    // below keeps only those written by setText.
                    val spans = text.getSpans(0, text.length, Annotation::class.java)
                    for (i in spans.indices) {
                        val span = spans[i]
                        if (span.key != "androidx.compose.text.SpanStyle") {
                            continue
                        }
                        val start = text.getSpanStart(span)
                        val end = text.getSpanEnd(span)
                        // DecodeHelper is given the annotation's stored value, and all reads below
                        // go through its parcel.
                        val tmp = DecodeHelper(span.value)

                        // Every field starts unspecified or null, so a field absent from the
                        // payload stays unset in the rebuilt SpanStyle.
                        val spanStyle =
                            MutableSpanStyle().apply {
                                this.color = Color.Unspecified
                                this.fontSize = TextUnit.Unspecified
                                this.fontWeight = null
                                this.fontStyle = null
                                this.fontSynthesis = null
                                this.fontFeatureSettings = null
                                this.letterSpacing = TextUnit.Unspecified
                                this.baselineShift = null
                                this.textGeometricTransform = null
                                this.background = Color.Unspecified
                                this.textDecoration = null
                                this.shadow = null
                            }

                        // Stops at the first field whose data is truncated; unknown tags are skipped.
                        loop@ while (tmp.parcel.dataAvail() > 1) {
                            val tag = tmp.parcel.readByte().toInt()
                            when (tag) {
                                1 -> {
                                    if (tmp.parcel.dataAvail() < 8) break@loop
                                    spanStyle.color = Color(tmp.parcel.readLong().toULong())
                                }

                                2 -> {
                                    if (tmp.parcel.dataAvail() < 5) break@loop
                                    spanStyle.fontSize = tmp.a()
                                }

                                3 -> {
                                    if (tmp.parcel.dataAvail() < 4) break@loop
                                    spanStyle.fontWeight = FontWeight(tmp.parcel.readInt())
                                }

                                4 -> {
                                    if (tmp.parcel.dataAvail() < 1) break@loop
                                    spanStyle.fontStyle =
                                        when (tmp.parcel.readByte().toInt()) {
                                            0 -> FontStyle.Normal
                                            1 -> FontStyle.Italic
                                            else -> FontStyle.Normal
                                        }
                                }

                                5 -> {
                                    if (tmp.parcel.dataAvail() < 1) break@loop
                                    spanStyle.fontSynthesis =
                                        when (tmp.parcel.readByte().toInt()) {
                                            0 -> FontSynthesis.None
                                            1 -> FontSynthesis.All
                                            // The cases are listed in a different order than in
                                            // setText, but the code-to-value pairs are the same: 2
                                            // is Weight and 3 is Style.
                                            3 -> FontSynthesis.Style
                                            2 -> FontSynthesis.Weight
                                            else -> FontSynthesis.None
                                        }
                                }

                                6 -> {
                                    spanStyle.fontFeatureSettings = tmp.parcel.readString()
                                }

                                7 -> {
                                    if (tmp.parcel.dataAvail() < 5) break@loop
                                    spanStyle.letterSpacing = tmp.a()
                                }

                                8 -> {
                                    if (tmp.parcel.dataAvail() < 4) break@loop
                                    spanStyle.baselineShift = BaselineShift(tmp.parcel.readFloat())
                                }

                                9 -> {
                                    if (tmp.parcel.dataAvail() < 8) break@loop
                                    spanStyle.textGeometricTransform =
                                        TextGeometricTransform(
                                            tmp.parcel.readFloat(),
                                            tmp.parcel.readFloat(),
                                        )
                                }

                                10 -> {
                                    if (tmp.parcel.dataAvail() < 8) break@loop
                                    spanStyle.background = Color(tmp.parcel.readLong().toULong())
                                }

                                11 -> {
                                    if (tmp.parcel.dataAvail() < 4) break@loop

                                    val mask = tmp.parcel.readInt()
                                    // The infix and binds tighter than !=, so each of these lines
                                    // tests one bit of the stored mask.
                                    val underline = mask and TextDecoration.Underline.mask != 0
                                    val lineThrough = mask and TextDecoration.LineThrough.mask != 0

                                    spanStyle.textDecoration =
                                        when {
                                            // When both bits are set, the result is a combined
                                            // decoration whose mask is LineThrough.mask or
                                            // Underline.mask. Other bits in the stored value are
                                            // dropped, and a mask with neither bit gives None.
                                            underline && lineThrough ->
                                                TextDecoration(
                                                    listOf(
                                                        TextDecoration.LineThrough,
                                                        TextDecoration.Underline,
                                                    ).fold(0) { acc, decoration ->
                                                        acc or decoration.mask
                                                    },
                                                )

                                            lineThrough -> TextDecoration.LineThrough
                                            underline -> TextDecoration.Underline
                                            else -> TextDecoration.None
                                        }
                                }

                                12 -> {
                                    // The 20 bytes cover the 8-byte color long plus the three
                                    // 4-byte floats read after it.
                                    if (tmp.parcel.dataAvail() < 20) break@loop
                                    spanStyle.shadow =
                                        Shadow(
                                            color = Color(tmp.parcel.readLong().toULong()),
                                            offset =
                                                Offset(
                                                    tmp.parcel.readFloat(),
                                                    tmp.parcel.readFloat(),
                                                ),
                                            blurRadius = tmp.parcel.readFloat(),
                                        )
                                }

                                else -> continue@loop
                            }
                        }

                        // setText never encodes fontFamily or localeList, so they are always null
                        // here. Start and end come from where the annotation sits in the pasted
                        // text.
                        ranges +=
                            Range(
                                SpanStyle(
                                    color = spanStyle.color,
                                    fontSize = spanStyle.fontSize,
                                    fontWeight = spanStyle.fontWeight,
                                    fontStyle = spanStyle.fontStyle,
                                    fontSynthesis = spanStyle.fontSynthesis,
                                    fontFamily = null,
                                    fontFeatureSettings = spanStyle.fontFeatureSettings,
                                    letterSpacing = spanStyle.letterSpacing,
                                    baselineShift = spanStyle.baselineShift,
                                    textGeometricTransform = spanStyle.textGeometricTransform,
                                    localeList = null,
                                    background = spanStyle.background,
                                    textDecoration = spanStyle.textDecoration,
                                    shadow = spanStyle.shadow,
                                ),
                                start,
                                end,
                            )
                    }
                    // Span ranges appear in the order in which getSpans returned the annotations.
                    return AnnotatedString(
                        text.toString(),
                        ranges,
                    )
                } else {
                    return AnnotatedString(text.toString())
                }
            }
    }
}
