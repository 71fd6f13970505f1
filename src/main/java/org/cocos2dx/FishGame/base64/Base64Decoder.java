/*
 * Decodes one base64 atom of two to four characters per call, using an alphabet that NativeWrapper
 * supplies at class load. A static 256-entry table maps each character code to its 6-bit index.
 * decodeAtom reads the atom into a per-instance four-byte buffer, trims it for padding, looks up
 * each character and packs the 6-bit values into one to three bytes. Because the buffer is shared,
 * one instance cannot serve two streams at once.
 */
package org.cocos2dx.FishGame.base64;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

import org.cocos2dx.lib.NativeWrapper;

public final class Base64Decoder
  extends CharacterDecoder
{
  private static final char[] alphabet;
  private static final byte[] decodeTable;
  byte[] buffer = new byte[4];
  
  static
  {
    alphabet = NativeWrapper.getJavaBase64Chars().toCharArray();
    // The table is indexed by character code, so any alphabet character with a code of 256 or more
    // makes the store below throw.
    decodeTable = new byte[256];
    for (int i = 0; i < 255; i++) {
      decodeTable[i] = -1;
    }
    for (int i = 0; i < alphabet.length; i++) {
      decodeTable[alphabet[i]] = ((byte)i);
    }
  }
  
  @Override
  protected final void decodeAtom(PushbackInputStream in, OutputStream out, int length)
    throws IOException
  {
    byte fourth = -1;
    // An atom shorter than two characters cannot yield a byte.
    if (length < 2) {
      throw new DecodeException("BASE64Decoder: Not enough bytes for an atom.");
    }
    int read;
    // skip line breaks before the atom
    do
    {
      read = in.read();
      if (read == -1) {
        throw new EndOfStreamException();
      }
    } while ((read == 10) || (read == 13));
    this.buffer[0] = ((byte)read);
    int remaining = length - 1;
    int count = 0;
    // Reads up to length - 1 more characters; running out before the second character is an error.
    for (;;)
    {
      if (count >= remaining)
      {
        count = remaining;
        break;
      }
      int next = in.read();
      if (next != -1)
      {
        this.buffer[(count + 1)] = ((byte)next);
        count++;
        continue;
      }
      if (count == 0) {
        count = -1;
      }
      break;
    }
    if (count == -1) {
      throw new EndOfStreamException();
    }
    // '=' padding shortens the atom
    if ((length > 3) && (this.buffer[3] == 61)) {
      length = 3;
    }
    if ((length > 2) && (this.buffer[2] == 61)) {
      length = 2;
    }
    byte third;
    byte second;
    byte first;
    switch (length)
    {
    case 2: 
      third = -1;
      second = decodeTable[(this.buffer[1] & 0xFF)];
      first = decodeTable[(this.buffer[0] & 0xFF)];
      break;
    case 4: 
      fourth = decodeTable[(this.buffer[3] & 0xFF)];
      // fall through
    case 3: 
      third = decodeTable[(this.buffer[2] & 0xFF)];
      second = decodeTable[(this.buffer[1] & 0xFF)];
      first = decodeTable[(this.buffer[0] & 0xFF)];
      break;
    default: 
      third = -1;
      second = -1;
      first = -1;
      break;
    }
    // With 6-bit values a, b and c, a trimmed length of 3 gives two bytes, a<<2|b>>>4 and
    // (b&15)<<4|c>>>2. For example, a = 19 and b = 16 make the first byte 76|1 = 77.
    switch (length)
    {
    case 2: 
      out.write((byte)(first << 2 & 0xFC | second >>> 4 & 0x3));
      break;
    case 3: 
      out.write((byte)(first << 2 & 0xFC | second >>> 4 & 0x3));
      out.write((byte)(second << 4 & 0xF0 | third >>> 2 & 0xF));
      break;
    case 4: 
      out.write((byte)(first << 2 & 0xFC | second >>> 4 & 0x3));
      out.write((byte)(second << 4 & 0xF0 | third >>> 2 & 0xF));
      // The low six bits of the fourth value are joined with the low two bits of the third.
      out.write((byte)(fourth & 0x3F | third << 6 & 0xC0));
      break;
    default: 
      break;
    }
  }
}
