/*
 * Checked decode error carrying a message; the decoder throws it for atoms under two characters.
 */
package org.cocos2dx.FishGame.base64;

import java.io.IOException;

final class DecodeException
  extends IOException
{
  public DecodeException(String message)
  {
    super(message);
  }
}
