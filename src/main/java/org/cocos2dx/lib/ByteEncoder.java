package org.cocos2dx.lib;

import org.cocos2dx.FishGame.base64.Base64Encoder;

/**
 * Encodes bytes for the game's servers, in the engine's Base64 alphabet.
 */
public class ByteEncoder {
	public static String encode(byte[] data) {
		// A new encoder is made for each call, so no instance is shared.
		return new Base64Encoder().encode(data);
	}
}
