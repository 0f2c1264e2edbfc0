/*
 * Holds a raw LEA secret key of 16, 24 or 32 bytes. It copies the bytes in when constructed and
 * out again in getEncoded, so its internal array is not handed to callers. Externalizable
 * serialization writes a one-byte length followed by the bytes, and reading applies the same
 * length check as the constructor. zeroize overwrites the held bytes in place.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.Zeroizable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.security.InvalidKeyException;

public class LeaKey implements SecretKey, Zeroizable, Externalizable, javax.crypto.SecretKey
{
	  private byte[] key;
	  
	  /**
	   * Externalizable needs a public no-argument constructor; the key stays null until
	   * readExternal fills it.
	   */
	  public LeaKey(){
	  }
	  
	  /**
	   * LEA 128,192,256bit의 키중의 하나를 입력받는다. 
	   * @param key byte[]
	   * @throws InvalidKeyException
	   */
	  public LeaKey(byte[] key) throws InvalidKeyException {
		    if ((key.length != 16) && (key.length != 24) && (key.length != 32)) throw new InvalidKeyException("Invaild key size.('LeaKey ???\u7531\u044a????\u317b? 128,192,256 bit \uf9cd?\uf9de???\u2478???')");
		    this.key = new byte[key.length];
		    System.arraycopy(key, 0, this.key, 0, key.length);
		  }
	  
	  public String getAlgorithm()
	  {
		    return "LEA";
	  }
	  
	  public byte[] getEncoded()
	  {
			byte[] newKey = new byte[this.key.length];
		    System.arraycopy(this.key, 0, newKey, 0, this.key.length);
		    return newKey;
	  }
	  
	  public String getFormat()
	  {
		    return "RAW";
	  }
	  
	  public void readExternal(ObjectInput in) throws IOException  {
		    // in.read() returns one unsigned byte, or -1 at end of stream, which the length check
		    // then rejects.
		    int length = in.read();
		    if ((length != 16) && (length != 24) && (length != 32)) throw new IOException("InvalidKeyException : Invaild key size.('LEA ???\u7531\u044a????\u317b? 128,192,256 bit \uf9cd?\uf9de???\u2478???')");
		    this.key = new byte[length];
		    in.readFully(this.key, 0, length);
	  }
	  
	  public void writeExternal(ObjectOutput out) throws IOException {
		    // 16, 24 and 32 each fit in one byte, matching the single read() in readExternal.
		    out.write((byte)this.key.length);
		    out.write(this.key);
	  }
	  
	  public void zeroize() {
		    for (int i = 0; i < this.key.length; i++)
		      this.key[i] = 0;
	  }
}
