package org.cocos2dx.IAPAliTV;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSASign
{
  public static final String SIGN_ALGORITHMS = "SHA1WithRSA";
  
  public static String sign(String content, String privateKey, String charset)
  {
    String result;
    try
    {
      PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, 0));
      PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
      Signature signature = Signature.getInstance("SHA1WithRSA");
      signature.initSign(key);
      signature.update(content.getBytes(charset));
      result = Base64.encodeToString(signature.sign(), 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = null;
    }
    return result;
  }
}
