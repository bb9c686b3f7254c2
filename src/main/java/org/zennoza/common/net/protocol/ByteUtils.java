package org.zennoza.common.net.protocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Unsigned 32-bit words to and from bytes, for the GOST rounds.
 */
public class ByteUtils {

	/** The four bytes at offset as an unsigned int. */
	public static long byte2UnSignedInt(byte[] b, int offset, ByteOrder order) {
		return ByteBuffer.wrap(b, offset, 4).order(order).getInt() & 0xFFFFFFFFL;
	}

	/** The low 32 bits of value as four bytes. */
	public static byte[] unsignedInt2byte(long value, ByteOrder order) {
		return ByteBuffer.allocate(4).order(order).putInt((int) value).array();
	}
}
