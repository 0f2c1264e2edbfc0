/*
 * Implements the LEA block cipher on 16-byte blocks with 128-, 192- or 256-bit keys. setKey must
 * run before any block call. It checks the key length, records the key size in bits and expands
 * the key into roundKeys, one row of six words per round. encryptBlock and decryptBlock each read
 * a block as four little-endian words and pick 24, 28 or 32 rounds from the stored key size. They
 * apply the round keys forward or in reverse and write four little-endian words back. The rotate,
 * byte-swap and packing helpers are shared by the block code and the key schedule.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.cryptox.IllegalBlockSizeException;

import java.security.InvalidKeyException;
import java.security.Key;

public class Lea extends BlockCipher {
	/**
	 * Held per Lea instance. Each block call reassigns it from this instance's keySize
	 * before the round loop reads it.
	 */
	private int rounds;

	/**
	 * Key length in bits (128, 192 or 256), set by setKey; it stays 0 until then, and in that case
	 * the block methods leave rounds as it was.
	 */
	private int keySize = 0;
	/**
	 * Holds one row per round, each row being six 32-bit words. setKey allocates 24, 28 or 32 rows
	 * to match the round count chosen for the key size.
	 */
	private int [][] roundKeys = null;

	public Lea()
	{
		// Each block call reads and writes exactly 16 bytes regardless of the length passed in.
		setBlockSize(16);
	}

	/****************************************************************
	 * Writes an int as four bytes, least significant byte first.
	 ****************************************************************/
	private static byte[] intToBytes(int input) {
		// Example: 0x11223344 becomes {0x44, 0x33, 0x22, 0x11}.
		byte[] result = new byte[4];

		result[3] = (byte) (input >>> 24);
		result[2] = (byte) (input >>> 16);
		result[1] = (byte) (input >>> 8);
		result[0] = (byte) (input);

		return result;
	}

	/****************************************************************
	 * Packs four bytes into an int, first byte most significant.
	 ****************************************************************/
	private static int bytesToInt(byte b3, byte b2, byte b1, byte b0) {
		// Masking with 0xFF stops negative bytes from sign-extending. XOR acts as OR because the
		// shifted bytes never overlap. Example: (0x11, 0x22, 0x33, 0x44) gives 0x11223344.
		int result = (((b3 & 0xFF) << 24) ^ ((b2 & 0xFF) << 16) ^ ((b1 & 0xFF) << 8) ^ (b0 & 0xFF));

		return result;
	}

    /**
     * Rotates left by Y mod 32 and returns the result unsigned in a long; callers cast back to int
     * to keep the low 32 bits. At a count of 0 the long right shift by 32 yields 0, leaving X.
     * Example: ROL(0x80000001, 1) is 3.
     */
    protected long ROL(int X, int Y)
    {
        int x = Y & 31; 
        
        // X << x is an int that sign-extends when ORed with the long, and the final mask clears
        // those high bits.
        return (( ((X & 0xFFFFFFFFL) >> (32- x)) | (X << x)) & 0xFFFFFFFFL);
    }

    /**
     * Rotates right by Y mod 32, unsigned in a long. At a count of 0, Java treats the int shift by
     * 32 as a shift by 0, and ORing with X still gives X. Example: ROR(3, 1) is 0x80000001.
     */
    protected long ROR(int X, int Y)
    {
        int x = Y & 31; 
        
        return ((((X << (32-x)) | ((X & 0xFFFFFFFFL) >> x)) & 0xFFFFFFFFL));
    }   

    // Reverses the byte order of a word
    protected int SWAP(int X)
    {
        // Example with 0x11223344: ROL by 8 and mask gives 0x00330011, ROR by 8 and mask gives
        // 0x44002200, and OR gives 0x44332211. After bytesToInt, this makes four input bytes read
        // as a little-endian word.
        return (int)((ROL(X, 8) & 0x00FF00FFL) | (ROR(X, 8) & 0xFF00FF00L));
    }
        

	protected int decryptBlock(byte[] src, int inOffset, int inLength, byte[] dest, int outOffset) {
	
		 // Exactly 16 bytes from inOffset are read whatever inLength says, and an offset too close
		 // to the end throws ArrayIndexOutOfBoundsException.
		 int [] temp1 = new int[4];
		    temp1[0] = SWAP(bytesToInt(src[inOffset + 0], src[inOffset + 1], src[inOffset + 2], src[inOffset + 3]));
		    temp1[1] = SWAP(bytesToInt(src[inOffset + 4], src[inOffset + 5], src[inOffset + 6], src[inOffset + 7]));
		    temp1[2] = SWAP(bytesToInt(src[inOffset + 8], src[inOffset + 9], src[inOffset + 10], src[inOffset + 11]));
		    temp1[3] = SWAP(bytesToInt(src[inOffset + 12], src[inOffset + 13], src[inOffset + 14], src[inOffset + 15]));

			// The round count follows the key size set by setKey: 128 bits gives 24, 192 gives 28
			// and 256 gives 32, matching the row count of roundKeys.
			if(keySize == 128)
			     rounds = 24;
			else if(keySize == 192)
				rounds = 28;
			else if(keySize == 256)
				rounds = 32;

		    int i = 0;
		    // Round keys are applied in reverse order
		    while(i<rounds){
				// Iteration i uses row rounds-1-i, so the first pass uses the last encryption row.
				// Words 0, 1 and 2 are updated in order, each using the word updated just before
				// it, with word 0 using word 3. In Java subtraction binds tighter than XOR, so the
				// difference is XORed with the second key word, and the int cast keeps the result
				// mod 2^32.
				temp1[0] = (int)(ROR(temp1[0], 9) - (roundKeys[rounds-1-i][0] ^ temp1[3]) ^ roundKeys[rounds-1-i][1]);
				temp1[1] = (int)(ROL(temp1[1], 5) - (roundKeys[rounds-1-i][2] ^ temp1[0]) ^ roundKeys[rounds-1-i][3]);
				temp1[2] = (int)(ROL(temp1[2], 3) - (roundKeys[rounds-1-i][4] ^ temp1[1]) ^ roundKeys[rounds-1-i][5]);

				// Rotates the word array right by one, the opposite direction to the rotation in
				// encryptBlock.
				int last = temp1[3];
				temp1[3] = temp1[2];
				temp1[2] = temp1[1];
				temp1[1] = temp1[0];
				temp1[0] = last;

				i+=1;
		    }
		    // intToBytes writes each word least significant byte first, matching how the words
		    // were read in.
		    System.arraycopy(intToBytes(temp1[0]), 0, dest, outOffset + 0, 4);
		    System.arraycopy(intToBytes(temp1[1]), 0, dest, outOffset + 4, 4);
		    System.arraycopy(intToBytes(temp1[2]), 0, dest, outOffset + 8, 4);
		    System.arraycopy(intToBytes(temp1[3]), 0, dest, outOffset + 12, 4);

		    // Reports inLength, not the 16 bytes actually written.
		    return inLength;
	}

	protected int encryptBlock(byte[] src, int inOffset, int inLength, byte[] dest, int outOffset) throws IllegalBlockSizeException
	{		
 
		 int [] temp1 = new int[4];
		    temp1[0] = SWAP(bytesToInt(src[inOffset + 0], src[inOffset + 1], src[inOffset + 2], src[inOffset + 3]));
		    temp1[1] = SWAP(bytesToInt(src[inOffset + 4], src[inOffset + 5], src[inOffset + 6], src[inOffset + 7]));
		    temp1[2] = SWAP(bytesToInt(src[inOffset + 8], src[inOffset + 9], src[inOffset + 10], src[inOffset + 11]));
		    temp1[3] = SWAP(bytesToInt(src[inOffset + 12], src[inOffset + 13], src[inOffset + 14], src[inOffset + 15]));


			if(keySize == 128)
			     rounds = 24;
			else if(keySize == 192)
				rounds = 28;
			else if(keySize == 256)
				rounds = 32;


		    int i = 0;
		    while(i<rounds){
				// Words 3, 2 and 1 are updated in that order, so each reads its left neighbour
				// before that neighbour changes this round. The sums are computed on longs and
				// cast back mod 2^32. The rotations are 3 right, 5 right and 9 left.
				temp1[3] = (int)(ROR((temp1[2]^roundKeys[i][4]) + (temp1[3] ^ roundKeys[i][5]), 3));
				temp1[2] = (int)(ROR(((temp1[1] ^ roundKeys[i][2]) + (temp1[2] ^ roundKeys[i][3])), 5));
				temp1[1] = (int)(ROL(((temp1[0] ^ roundKeys[i][0]) + (temp1[1] ^ roundKeys[i][1])), 9));

				// Rotates the words left by one: the new order is old words 1, 2, 3, 0, and word 0
				// goes through the round unchanged.
				int first = temp1[0];
				temp1[0] = temp1[1];
				temp1[1] = temp1[2];
				temp1[2] = temp1[3];
				temp1[3] = first;


				i+=1;
		    }
		    System.arraycopy(intToBytes(temp1[0]), 0, dest, outOffset + 0, 4);
		    System.arraycopy(intToBytes(temp1[1]), 0, dest, outOffset + 4, 4);
		    System.arraycopy(intToBytes(temp1[2]), 0, dest, outOffset + 8, 4);
		    System.arraycopy(intToBytes(temp1[3]), 0, dest, outOffset + 12, 4);

			return inLength;
	}

	protected void setKey(Key key) throws InvalidKeyException {
		
		  if (key == null) throw new InvalidKeyException("Input key is null.('LEA ???\u7531\u044a????\u317b? 128,192,256 bit \uf9cd?\uf9de???\u2478???')");
			// The length is checked in bytes and stored in bits by shifting left 3, so 24 bytes
			// gives a keySize of 192.
			byte [] inputKey = key.getEncoded();
			 if (inputKey.length != 16 && 
					  inputKey.length != 24 &&
					  inputKey.length != 32)
			      throw new InvalidKeyException("Invaild key size.('LEA ???\u7531\u044a????\u317b? 128,192,256 bit \uf9cd?\uf9de???\u2478???') Input Key Size : " + (inputKey.length<<3));

			 keySize = inputKey.length<<3;
		    // These are eight fixed schedule constants. The 128-bit path indexes them by i mod 4,
		    // the 192-bit path by i mod 6 and the 256-bit path by i mod 8.
		    int [] delta = new int[]{ (int)0xc3efe9db, 0x44626b02, 0x79e27c8a, 0x78df30ec,
		            0x715ea49e, 0xc785da0a, 0xe04ef22a, 0xe5c40957 };
		    int i = 0;
		
			if (keySize == 128)
			  {
				 
			      // The 128-bit path keeps four state words. Each round adds delta rotated left by
			      // i through i+3 to the words, then rotates them left by 1, 3, 6 and 11.
			      roundKeys = new int[24][6]; 
			      int [] temp1 = new int[4];
                  
			      temp1[0] = SWAP(bytesToInt(inputKey[ 0], inputKey[ 1], inputKey[ 2], inputKey[ 3]));
			      temp1[1] = SWAP(bytesToInt(inputKey[ 4], inputKey[ 5], inputKey[ 6], inputKey[ 7]));
			      temp1[2] = SWAP(bytesToInt(inputKey[ 8], inputKey[ 9], inputKey[10], inputKey[11]));
			      temp1[3] = SWAP(bytesToInt(inputKey[12], inputKey[13], inputKey[14], inputKey[15]));
			      
	
				    while(i<24)
				    {
					    int t = (i%4);
					    temp1[0] = (int)(ROL((int)(temp1[0] + ROL(delta[t], i)), 1));
					    temp1[1] = (int)(ROL((int)(temp1[1] + ROL(delta[t], i + 1)), 3));
					    temp1[2] = (int)(ROL((int)(temp1[2] + ROL(delta[t], i + 2)), 6));
					    temp1[3] = (int)(ROL((int)(temp1[3] + ROL(delta[t], i + 3)), 11));

						// State word 1 is repeated in positions 1, 3 and 5, so the row is (T0, T1,
						// T2, T1, T3, T1). The block rounds read all six positions the same way
						// for every key size.
						roundKeys[i][0] = temp1[0];
						roundKeys[i][1] = temp1[1];
						roundKeys[i][2] = temp1[2];
						roundKeys[i][3] = temp1[1];
						roundKeys[i][4] = temp1[3];
						roundKeys[i][5] = temp1[1];

						i+=1;
				    }
			  }
			  
			  else if(keySize == 192)
			  {
				  roundKeys = new int[28][6];
				  
				  int [] temp1 = new int[6];			      

				  temp1[0] = SWAP(bytesToInt(inputKey[ 0], inputKey[ 1], inputKey[ 2], inputKey[ 3]));
				  temp1[1] = SWAP(bytesToInt(inputKey[ 4], inputKey[ 5], inputKey[ 6], inputKey[ 7]));
				  temp1[2] = SWAP(bytesToInt(inputKey[ 8], inputKey[ 9], inputKey[10], inputKey[11]));
				  temp1[3] = SWAP(bytesToInt(inputKey[12], inputKey[13], inputKey[14], inputKey[15]));
				  temp1[4] = SWAP(bytesToInt(inputKey[16], inputKey[17], inputKey[18], inputKey[19]));
				  temp1[5] = SWAP(bytesToInt(inputKey[20], inputKey[21], inputKey[22], inputKey[23]));
				  // The 192-bit path keeps six state words and stores them directly as the row.
				  // The two extra words rotate by 13 and 17. Because + binds tighter than &, i+1 &
				  // 31 means (i+1) & 31.
				  while(i<28)
				  {
					    int t = i%6;
				        temp1[0] = (int)(ROL((int)((temp1[0])+ ROL(delta[t], (i & 31))), 1));
				        temp1[1] = (int)(ROL((int)((temp1[1])+ ROL(delta[t], (i+1 & 31))), 3));
				        temp1[2] = (int)(ROL((int)((temp1[2])+ ROL(delta[t], (i+2 & 31))), 6));
						temp1[3] = (int)(ROL((int)((temp1[3])+ ROL(delta[t], (i+3 & 31))), 11));
						temp1[4] = (int)(ROL((int)((temp1[4])+ ROL(delta[t], (i+4 & 31))), 13));
						temp1[5] = (int)(ROL((int)((temp1[5])+ ROL(delta[t], (i+5 & 31))), 17));

						roundKeys[i][0] = temp1[0];
						roundKeys[i][1] = temp1[1];
	 					roundKeys[i][2] = temp1[2];
						roundKeys[i][3] = temp1[3];
						roundKeys[i][4] = temp1[4];
						roundKeys[i][5] = temp1[5];
				        i+=1;
				  }
			  }
			  else if(keySize == 256)
			  {
				  roundKeys = new int[32][6];
				  int [] temp1 = new int[8];
				  
				  temp1[0] = SWAP(bytesToInt(inputKey[ 0], inputKey[ 1], inputKey[ 2], inputKey[ 3]));		
				  temp1[1] = SWAP(bytesToInt(inputKey[ 4], inputKey[ 5], inputKey[ 6], inputKey[ 7]));
				  temp1[2] = SWAP(bytesToInt(inputKey[ 8], inputKey[ 9], inputKey[10], inputKey[11]));
				  temp1[3] = SWAP(bytesToInt(inputKey[12], inputKey[13], inputKey[14], inputKey[15]));
				  temp1[4] = SWAP(bytesToInt(inputKey[16], inputKey[17], inputKey[18], inputKey[19]));
				  temp1[5] = SWAP(bytesToInt(inputKey[20], inputKey[21], inputKey[22], inputKey[23]));
				  temp1[6] = SWAP(bytesToInt(inputKey[24], inputKey[25], inputKey[26], inputKey[27]));
				  temp1[7] = SWAP(bytesToInt(inputKey[28], inputKey[29], inputKey[30], inputKey[31]));
				  // The 256-bit path keeps eight state words and updates six per round, starting
				  // at index 6i mod 8. Round 0 uses words 0 to 5, round 1 uses 6, 7, 0, 1, 2, 3
				  // and round 2 uses 4 to 7, 0, 1; the pattern repeats every four rounds.
				  while(i<32)
				  {
					    int t = i%8;

				        temp1[(6*i + 0) & 7] = (int)ROL((int)((temp1[(6*i + 0) & 7])+ ROL(delta[t], i & 31)), 1);
				        temp1[(6*i + 1) & 7] = (int)ROL((int)((temp1[(6*i + 1) & 7])+ ROL(delta[t], i+1 & 31)), 3);
				        temp1[(6*i + 2) & 7] = (int)ROL((int)((temp1[(6*i + 2) & 7])+ ROL(delta[t], i+2 & 31)), 6);
				        temp1[(6*i + 3) & 7] = (int)ROL((int)((temp1[(6*i + 3) & 7])+ ROL(delta[t], i+3 & 31)), 11);
				        temp1[(6*i + 4) & 7] = (int)ROL((int)((temp1[(6*i + 4) & 7])+ ROL(delta[t], i+4 & 31)), 13);
				        temp1[(6*i + 5) & 7] = (int)ROL((int)((temp1[(6*i + 5) & 7])+ ROL(delta[t], i+5 & 31)), 17);
				        
						roundKeys[i][0] = temp1[(6*i + 0) & 7];
						roundKeys[i][1] = temp1[(6*i + 1) & 7];
	 					roundKeys[i][2] = temp1[(6*i + 2) & 7];
						roundKeys[i][3] = temp1[(6*i + 3) & 7];
						roundKeys[i][4] = temp1[(6*i + 4) & 7];
						roundKeys[i][5] = temp1[(6*i + 5) & 7];
						i++;
				  }
			  }

		}
}
