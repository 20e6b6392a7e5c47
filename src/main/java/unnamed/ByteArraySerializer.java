/*
 * Serializes byte arrays as a sequence of single-byte elements. Encoding in k writes each byte
 * under descriptor b, and decoding in f appends each decoded byte to a growable we builder. Method
 * g turns an existing array into such a builder whose position starts at the array's length, and j
 * supplies the empty array to start from.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

/**
 * Serializer for byte arrays, built element by element through a {@link we} builder.
 */
public final class ByteArraySerializer extends l51 {
	public static final ByteArraySerializer INSTANCE = new ByteArraySerializer(ng.a);

	public ByteArraySerializer(KSerializer arg) {
		super(arg);
	}

	@Override
	public final int d(Object obj) {
		byte[] byteArray = (byte[]) obj;
		byteArray.getClass();
		return byteArray.length;
	}

	@Override
	public final Object g(Object obj) {
		byte[] byteArray = (byte[]) obj;
		byteArray.getClass();
		we weVar = new we();
		weVar.a = byteArray;
		weVar.b = byteArray.length;
		weVar.b(10);
		return weVar;
	}

	@Override
	public final Object j() {
		return new byte[0];
	}

	@Override
	public final void k(pp encoder, Object obj, int size) {
		byte[] content = (byte[]) obj;
		encoder.getClass();
		content.getClass();
		for (int i = 0; i < size; ++i) {
			// The loop is bounded by size rather than by content.length, and each byte is written
			// as element i of descriptor b.
			encoder.g(b, i, content[i]);
		}
	}

	@Override
	public final void f(op decoder, int i, Object obj) {
		we weVar = (we) obj;
		weVar.getClass();
		byte b = decoder.l(this.b, i);
		j51.c(weVar);
		byte[] array = weVar.a;
		// The post-increment of b both picks the slot for this byte and advances the write
		// position, so decoded bytes land in order.
		int i2 = weVar.b++;
		array[i2] = b;
	}
}
