/*
 * Splits input into 57-byte blocks and hands each group of up to three bytes to the subclass's
 * encodeAtom, writing a line separator after each full block. Since three bytes become four
 * characters, a full block fills a 76-character line.
 */
package org.cocos2dx.FishGame.base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

abstract class CharacterEncoder
{
  protected PrintStream lineStream;
  
  /**
   * Returns how many bytes it filled before end of stream, or 0 for an already exhausted stream.
   */
  private static int readBlock(InputStream in, byte[] block)
    throws IOException
  {
    for (int i = 0; i < block.length; i++)
    {
      int read = in.read();
      if (read == -1) {
        return i;
      }
      block[i] = ((byte)read);
    }
    return block.length;
  }
  
  public String encode(byte[] data)
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayInputStream in = new ByteArrayInputStream(data);
    try
    {
      encodeBuffer(in, out);
      // ISO-8859-1 maps bytes to characters one to one, so the encoded bytes come back unchanged.
      // Any failure becomes an Error.
      return out.toString("8859_1");
    }
    catch (Exception e)
    {
      throw new Error("CharacterEncoder.encode internal error");
    }
  }
  
  public void encodeBuffer(InputStream in, OutputStream out)
    throws IOException
  {
    byte[] block = new byte[57];
    this.lineStream = new PrintStream(out);
    for (;;)
    {
      int count = readBlock(in, block);
      // If the input length is an exact multiple of 57, the last line still gets a separator, and
      // the loop ends here on the next empty read.
      if (count == 0) {
        return;
      }
      for (int i = 0; i < count; i += 3)
      {
        if (i + 3 <= count) {
          encodeAtom(out, block, i, 3);
        } else {
          encodeAtom(out, block, i, count - i);
        }
      }
      // a short block is the last one
      if (count < 57) {
        break;
      }
      this.lineStream.println();
    }
  }
  
  protected abstract void encodeAtom(OutputStream out, byte[] data, int offset, int length)
    throws IOException;
}
