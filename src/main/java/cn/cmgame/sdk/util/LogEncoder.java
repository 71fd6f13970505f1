package cn.cmgame.sdk.util;

/**
 * The log upload's body encoding: each byte XORed with the log's name, repeated.
 */
public final class LogEncoder {
	private final byte[] key;

	public LogEncoder(String name) {
		key = name.getBytes();
	}

	public byte[] encode(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// XOR undoes itself: encoding twice with the same name gives the data back. With a
			// 3-byte name, byte 4 uses key[1].
			out[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return out;
	}
}
