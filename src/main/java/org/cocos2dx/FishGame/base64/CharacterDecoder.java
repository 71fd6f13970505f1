/*
 * Declares the one step a subclass supplies: decode one atom of length bytes from in to out.
 */
package org.cocos2dx.FishGame.base64;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

abstract class CharacterDecoder
{
  protected abstract void decodeAtom(PushbackInputStream in, OutputStream out, int length)
    throws IOException;
}
