/*
 * Reads a PEM-style key stream into a single string.
 */
package org.cocos2dx.IAPAliTV;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CommonUtil
{
  /**
   * Joins the lines without separators, dropping any whose first five characters are dashes, and
   * trims the result; lines of four characters or fewer are always kept. For example,
   * "-----BEGIN-----", "AB12", "CD34", "-----END-----" gives "AB12CD34". Returns null on a read
   * error.
   */
  public static String readRSAKey(InputStream in)
  {
    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      StringBuffer buffer = new StringBuffer();
      for (;;)
      {
        String line = reader.readLine();
        if (line == null) {
          return buffer.toString().trim();
        }
        // skip the PEM header and footer lines
        if ((line != "") && ((line.length() <= 4) || (!line.substring(0, 5).equals("-----")))) {
          buffer.append(line);
        }
      }
    }
    catch (IOException e)
    {
      Log.e("error", "InputStream to string error ,", e);
      return null;
    }
  }
}
