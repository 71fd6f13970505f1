/*
 * Encodes groups of up to three bytes into four characters of an alphabet that NativeWrapper
 * supplies at class load. Short groups are padded with '=' (61). CharacterEncoder decides the
 * group sizes.
 */
package org.cocos2dx.FishGame.base64;

import java.io.IOException;
import java.io.OutputStream;

import org.cocos2dx.lib.NativeWrapper;

public final class Base64Encoder
  extends CharacterEncoder
{
  private static final char[] alphabet = NativeWrapper.getJavaBase64Chars().toCharArray();
  
  @Override
  protected final void encodeAtom(OutputStream out, byte[] data, int offset, int length)
    throws IOException
  {
    if (length == 1)
    {
      byte first = data[offset];
      // Bytes are sign-extended to int, but the & 0x3F mask keeps only six bits, so a byte of -1
      // still gives index 63.
      out.write(alphabet[(first >>> 2 & 0x3F)]);
      out.write(alphabet[((first << 4 & 0x30) + 0)]);
      out.write(61);
      out.write(61);
    }
    else if (length == 2)
    {
      byte first = data[offset];
      byte second = data[(offset + 1)];
      out.write(alphabet[(first >>> 2 & 0x3F)]);
      out.write(alphabet[((first << 4 & 0x30) + (second >>> 4 & 0xF))]);
      out.write(alphabet[((second << 2 & 0x3C) + 0)]);
      out.write(61);
    }
    else
    {
      // Any length other than 1 or 2 is treated as a full group of three.
      byte first = data[offset];
      byte second = data[(offset + 1)];
      byte third = data[(offset + 2)];
      out.write(alphabet[(first >>> 2 & 0x3F)]);
      out.write(alphabet[((first << 4 & 0x30) + (second >>> 4 & 0xF))]);
      out.write(alphabet[((second << 2 & 0x3C) + (third >>> 6 & 0x3))]);
      out.write(alphabet[(third & 0x3F)]);
    }
  }
}
