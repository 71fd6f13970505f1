/*
 * Signs text with an RSA private key given as base64 PKCS#8 and returns the SHA1withRSA signature
 * in base64.
 */
package org.cocos2dx.IAPAliTV;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSASign
{
  public static final String SIGN_ALGORITHMS = "SHA1WithRSA";
  
  /**
   * The content is encoded with the given charset before signing. DEFAULT flags wrap the output
   * with line breaks. Any failure, such as a bad key or an unknown charset, is printed and yields
   * null.
   */
  public static String sign(String content, String privateKey, String charset)
  {
    String result;
    try
    {
      PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
      PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
      Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
      signature.initSign(key);
      signature.update(content.getBytes(charset));
      result = Base64.encodeToString(signature.sign(), Base64.DEFAULT);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = null;
    }
    return result;
  }
}
