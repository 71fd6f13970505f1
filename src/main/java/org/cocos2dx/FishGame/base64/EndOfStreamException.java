/*
 * IOException without a message; the decoder throws it when input ends before an atom.
 */
package org.cocos2dx.FishGame.base64;

import java.io.IOException;

final class EndOfStreamException
  extends IOException
{}
