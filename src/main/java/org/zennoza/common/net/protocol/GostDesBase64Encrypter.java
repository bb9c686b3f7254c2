/*
 * Encrypts a string by padding its bytes in front with zeros to a multiple of 8. Each 8-byte block
 * is then encrypted on its own with a 32-round Feistel cipher keyed by a 32-byte key, and the
 * result is Base64 encoded; decode reverses these steps. gost_enc and gost_dec share the
 * substitution table, the round function f and the subkey order, and differ only in reading that
 * order backwards.
 */
package org.zennoza.common.net.protocol;

import java.nio.ByteOrder;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class GostDesBase64Encrypter {

	/**
	 * Eight substitution rows, one for each 4-bit nibble of the 32-bit round value: row i replaces
	 * nibble i, which is bits 4i to 4i+3.
	 */
	private static long[][] table = {
	    // S-box 1
	    {
	    	4, 10, 9, 2, 13, 8, 0, 14, 6, 11, 1, 12, 7, 15, 5, 3
	    },
	    // S-box 2
	    {
	    	14, 11, 4, 12, 6, 13, 15, 10, 2, 3, 8, 1, 0, 7, 5, 9
	    },
	    // S-box 3
	    {
	    	5, 8, 1, 13, 10, 3, 4, 2, 14, 15, 12, 7, 6, 0, 9, 11
	    },
	    // S-box 4
	    {
	    	7, 13, 10, 1, 0, 8, 9, 15, 14, 4, 6, 12, 11, 2, 5, 3
	    },
	    // S-box 5
	    {
	    	6, 12, 7, 1, 5, 15, 13, 8, 4, 10, 9, 14, 0, 3, 11, 2
	    },
	    // S-box 6
	    {
	    	4, 11, 10, 0, 7, 2, 1, 13, 3, 6, 8, 5, 9, 12, 15, 14
	    },
	    // S-box 7
	    {
	    	13, 11, 4, 1, 3, 15, 5, 9, 0, 10, 14, 7, 6, 8, 2, 12
	    },
	    // S-box 8
	    {
	    	1, 15, 13, 0, 5, 7, 10, 4, 9, 2, 3, 14, 6, 11, 8, 12
	    }
	};
	
	// 32轮所用子密钥的下标顺序
	private static int[] key = new int[32]; 
	static {
		// Entries that are not set stay 0. Rounds 0-23 therefore use subkeys 0 to 7 three times in
		// order, and rounds 24-31 use 7 down to 0; subkey k is key bytes 4k to 4k+3.
		key[1] = 1; key[2] = 2; key[3] = 3; key[4] = 4; key[5] = 5; key[6] = 6; key[7] = 7;
		key[9] = 1; key[10] = 2; key[11] = 3; key[12] = 4; key[13] = 5; key[14] = 6; key[15] = 7;
		key[17] = 1; key[18] = 2; key[19] = 3; key[20] = 4; key[21] = 5; key[22] = 6; key[23] = 7;
		key[24] = 7; key[25] = 6; key[26] = 5; key[27] = 4; key[28] = 3; key[29] = 2; key[30] = 1;
	}

	/**
	 * base64(gost_enc(pad(src)))
	 * @param src
	 * @param key32 32字节str
	 */
	public static String encode(String src,String key32){
		// A null or empty src is returned unchanged.
		if(!StringUtils.isEmpty(src)){
			byte[] srcbyte = src.getBytes();
			int len = srcbyte.length;
			// Example: 13 bytes gives (8-5)%8 = 3 zeros, making 16; 16 bytes gives 0.
			int addcount = (8-(len%8))%8;
			byte[] paddingValue = new byte[len+addcount];
			// The zeros go in front, which is what decode relies on to strip them.
			System.arraycopy(srcbyte, 0, paddingValue, addcount, srcbyte.length);
			final int times = paddingValue.length/8;
			for(int j = 0;j< times;j++){
				final byte[] currentStr = ArrayUtils.subarray(paddingValue, j*8, j*8+8);
				// The key must have at least 32 bytes, since subkey 7 reads bytes 28-31. Identical
				// plaintext blocks give identical ciphertext blocks.
				final byte[] t = GostDesBase64Encrypter.gost_enc(currentStr,key32.getBytes());
				System.arraycopy(t, 0, paddingValue, j*8, t.length);	
			}
			// Uses the URL-safe alphabet, without '=' padding.
			src = new String(Base64.encodeBase64URLSafe(paddingValue));
		}
		return src;
	}
	
    /**
	 * gost_dec(base64_decode(src))
	 * src请求字符串 key32 32字节str
	 */
	public static String decode(String src,String key32){
		if(!StringUtils.isEmpty(src)){
			final byte reb[] = Base64.decodeBase64(src);
			// Any bytes past the last whole 8-byte block stay as they are.
			final int times = reb.length/8;
			for(int j = 0;j< times;j++){
				final byte[] currentStr = ArrayUtils.subarray(reb, j*8, j*8+8);
				final byte[] t = GostDesBase64Encrypter.gost_dec(currentStr,key32.getBytes());
				System.arraycopy(t, 0,  reb, j*8, t.length);	
			}
			// Drops everything up to and including the last zero byte, so the text itself must
			// contain no zero byte. With 3 pad bytes n is 2 and the text starts at index 3; with
			// no zero byte n is -1 and all is kept.
			final int n = ArrayUtils.lastIndexOf(reb, (byte)0);
			src = new String(reb, n+1, reb.length-n-1);
		}
		return src;
	}
	
	/**
	 * gost加密，8字节数据加密，8字节输出
	 * @param data 8字节数据
	 * @param key256 32字节密钥
	 * @return 8字节编码结果
	 */
	private static byte[] gost_enc(byte[] data,byte[] key256) {
		// Left is bytes 0-3 and right is bytes 4-7, each read as a little-endian unsigned word.
		long left = ByteUtils.byte2UnSignedInt(data, 0,ByteOrder.LITTLE_ENDIAN);
		long right = ByteUtils.byte2UnSignedInt(data, 4, ByteOrder.LITTLE_ENDIAN);
		for(int i = 0; i < 32; i++) {
			// The sum can exceed 32 bits, but f reads only its low 32 bits, so the key is in
			// effect added mod 2^32.
			right ^= f(ByteUtils.byte2UnSignedInt(key256, key[i] * 4,ByteOrder.LITTLE_ENDIAN) + left);
			long t = left;
			left = right;
			right = t;
		}
		// Undoes the swap made by the last round. Without it, gost_dec run with the reversed
		// subkey order would not invert gost_enc.
		long t = left;
		left = right;
		right = t;
		final byte[] enc = new byte[data.length];
		System.arraycopy(ByteUtils.unsignedInt2byte(left,ByteOrder.LITTLE_ENDIAN), 0, enc, 0, 4);
		System.arraycopy(ByteUtils.unsignedInt2byte(right, ByteOrder.LITTLE_ENDIAN), 0, enc, 4, 4);
		return enc;
	}
	/**
	 * gost 8字节数据解密，8字节输出
	 * @param data 8字节数据
	 * @param key256 32字节密钥
	 * @return 8字节解码结果
	 */
	private static byte[] gost_dec(byte[] data,byte[] key256) {
		long left = ByteUtils.byte2UnSignedInt(data, 0,ByteOrder.LITTLE_ENDIAN);
		long right = ByteUtils.byte2UnSignedInt(data, 4, ByteOrder.LITTLE_ENDIAN);
		for(int i = 0; i < 32; i++) {
			// Reversed subkey order: rounds use subkeys 0 to 7 first, then 7 down to 0 three
			// times.
			right ^= f(ByteUtils.byte2UnSignedInt(key256, key[31 - i] * 4,ByteOrder.LITTLE_ENDIAN)+ left);
			long t = left;
			left = right;
			right = t;
		}
		long t = left;
		left = right;
		right = t;
		final byte[] enc = new byte[data.length];
		System.arraycopy(ByteUtils.unsignedInt2byte(left,ByteOrder.LITTLE_ENDIAN), 0, enc, 0, 4);
		System.arraycopy(ByteUtils.unsignedInt2byte(right, ByteOrder.LITTLE_ENDIAN), 0, enc, 4, 4);
		return enc;
	}

	/**
	 * 错位，替换
	 * @param xx
	 */
	private static long f(long xx) {
		long v = 0; 
		// Runs from nibble 7 down, so each substituted nibble shifts back into its own position.
		for(int i = 7; i >= 0; i--) {
			v <<= 4;
			v |= table[i][(int)((xx >> (i * 4)) & 0xF)];
		}
		long t = v;
		// Rotates the 32-bit value left by 11: the low 21 bits move up and the top 11 bits wrap
		// around, so 0x80000000 becomes 0x400.
		t&= 0x1fffffL;
		t<<=11;
		v>>=21;
		return t | v;
	}
}
