/*
 * Wraps a native AES object, reached through a numeric handle from AESCryptoJNI, to encrypt and
 * decrypt byte arrays and files. Calls must run in order: constructor, then init (license check,
 * default Parameter, native handle), then the optional key and parameter setters, then the
 * encrypt/decrypt methods, then destroy. Each crypt call picks its key source anew: a key file
 * name first, then an in-memory key, then three keys read from MProfile. The chosen key, block
 * size, padding and chaining mode are pushed into the handle before every operation. When
 * CryptConstants.SAVE_DATA is on, inputs and outputs are also dumped under PATH_FILE_SAVE with a
 * timestamp prefix.
 */
package com.quariro.form.data;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.quariro.form.crypt.AESCryptoJNI;
import com.quariro.form.crypt.CommonJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.quariro.form.util.CommonUtils.log;

/**
 * 사용 : 생성자 > init
 */
@Deprecated
class SecureData {
	/**
	 * Holds the three cipher settings that are pushed to the native object before every operation;
	 * defaults are a 32-byte block, blank padding and ECB chaining.
	 */
	public static class Parameter {
		private int blockSize = BLOCK_SIZE_256_BIT;
		private int blockPaddingMode = BLOCK_PADDING_MODE_BLANKS;
		private int chaningOperMode = CHANING_OPERATION_MODE_ECB;

		public int getBlockPaddingMode() {
			return blockPaddingMode;
		}

		public int getBlockSize() {
			return blockSize;
		}

		public int getChaningOperMode() {
			return chaningOperMode;
		}

		public void setBlockPaddingMode(int blockPaddingMode) {
			this.blockPaddingMode = blockPaddingMode;
		}

		public void setBlockSize(int blockSize) {
			this.blockSize = blockSize;
		}

		public void setChaningOperMode(int chaningOperMode) {
			this.chaningOperMode = chaningOperMode;
		}
	}

	/**
	 * Block sizes are in bytes, so 16 bytes is 128 bits; the value goes straight to
	 * AESCryptoJNI.SetBlockSize.
	 */
	public static final int BLOCK_SIZE_128_BIT = 16;
	public static final int BLOCK_SIZE_192_BIT = 24;
	public static final int BLOCK_SIZE_256_BIT = 32;
	/**
	 * Chaining and padding codes are plain ints passed unchanged to the native setters, so their
	 * values must match what the native side expects.
	 */
	public static final int CHANING_OPERATION_MODE_ECB = 0;
	public static final int CHANING_OPERATION_MODE_CBC = 1;
	public static final int CHANING_OPERATION_MODE_CFB = 2;
	public static final int BLOCK_PADDING_MODE_ZEROS = 0;
	public static final int BLOCK_PADDING_MODE_BLANKS = 1;
	public static final int BLOCK_PADDING_MODE_PKCS7 = 2;

	private Context mContext;
	/**
	 * Key file name; when non-null it takes priority over mKeyData in every crypt call.
	 */
	private String mKeyFileName = null;
	/**
	 * Stores the caller's array by reference, so destroy zeroes the caller's own copy too.
	 */
	private byte[] mKeyData = null;
	/**
	 * Native handle from CreateObj; zero means no object, either before init or after destroy.
	 */
	private long mCryptObjRef = 0;
	/**
	 * Set by init and cleared by destroy; the crypt methods dereference it, so they need a
	 * successful init first.
	 */
	private Parameter mParam;

	/**
	 * Computed once at class load from the external storage root; it is used only when SAVE_DATA
	 * is on.
	 */
	private static final String PATH_FILE_SAVE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MLCrypt";
	
	/**
	 * 디버그 출력 및 데이터 저장 없이 생성
	 * @param context
	 */
	public SecureData(Context context) {
		// Both flags default to false, so nothing is logged or dumped to external storage.
		this(context, false, false);
	}

	/**
	 * 디버그 출력 여부와 데이터 저장 여부를 지정하여 생성
	 * @param context
	 * @param debug	디버그 출력 여부
	 * @param save	데이터 저장 여부
	 */
	public SecureData(Context context, boolean debug, boolean save) {
		this.mContext = context;
		// These flags are static, so the most recently constructed instance sets debug and save
		// behaviour for every instance.
		CryptConstants.DEBUGGABLE = debug;
		CryptConstants.SAVE_DATA = save;
	}
	
	/**
	 * Copies a file for the SAVE_DATA dumps; if external storage is not mounted it only logs, and
	 * the destination is not created.
	 */
	private void copyFile(String srcFile, String dstFile) throws Exception {
		if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
			FileInputStream fis = new FileInputStream(srcFile);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(dstFile);
				FileChannel fcin = fis.getChannel();
				FileChannel fcout = fos.getChannel();
				// Transfers the whole source, from position 0 to its current size, in a single
				// channel call.
				fcin.transferTo(0, fcin.size(), fcout);
				fcout.close();
				fcin.close();
			} finally {
				if (fos != null) {
					fos.close();
				}
				fis.close();
			}
		} else {
			log("d", "external storage unmounted");
		}
	}
	
	/**
	 * Returns a 14-digit local timestamp from year to second; two calls within the same second
	 * give the same prefix, so a later dump overwrites an earlier one.
	 */
	private String getCurrentTime() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		return sdf.format(cal.getTime());
	}

	/**
	 * Makes sure the key file exists in the app's private files directory, copying it from the APK
	 * assets on first use, and returns its absolute path.
	 */
	private String saveEncFile(Context context) {
		String keyFileName = mKeyFileName;
		File file = new File(context.getFilesDir(), keyFileName);
		String filePath = file.getAbsolutePath();	// 파라미터에 전달할 파일 전체 경로
		// An existing file is reused as is and is never compared again with the asset.
		if(file.exists()) {
			return filePath; //이미 키파일이 만들어 져 있으면 기존거 사용
		}

		byte [] readBuf = new byte [1024];
		int readSize;
		FileOutputStream fos;
		InputStream is=null;
		fos=null;

		try {	
			is = context.getAssets().open(keyFileName);
			// openFileOutput writes into getFilesDir, so it targets the same path computed above.
			fos = context.openFileOutput(keyFileName, Context.MODE_PRIVATE);
			// Copies in 1 KB chunks until read returns -1 at the end of the stream.
			while((readSize=is.read(readBuf))>0){
				fos.write(readBuf,0,readSize);
			}
			is.close();
		} catch (Exception e) {
			// Removes a partly written copy so the next call tries again; the path is still
			// returned, pointing at a file that is now gone.
			context.deleteFile(keyFileName);
			if(CryptConstants.DEBUGGABLE)
				if(MProfile.getInstance().DEBUGABLE)
					e.printStackTrace();
				else
					log("e", "error 10");
		}finally {
			try {
				if(is!=null){
					is.close();
				}
				if(fos!=null){
					fos.close();
				}
			}catch(Exception e) {
				if(CryptConstants.DEBUGGABLE)
					if(MProfile.getInstance().DEBUGABLE)
						e.printStackTrace();
					else
						log("e", "error 11");
			}
		}
					
		return filePath;
	}
	
	/**
	 * Falls back to the profile's file name only when neither a file name nor a memory key has
	 * been set; if the profile value is null, the crypt methods go on to the three profile keys.
	 */
	private void setKeyFromProfile() {
		if(TextUtils.isEmpty(mKeyFileName) && mKeyData == null) {
			mKeyFileName = MProfile.getInstance().ENC_FILE_NAME;
		}
	}
	
	/**
	 * Overwrites the file with buf, but only when external storage is mounted; otherwise it only
	 * logs and returns.
	 */
	private void write(File file, byte[] buf) throws IOException {
		if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(buf);
			} finally {
				fos.close();
			}
		} else {
			log("d", "external storage unmounted");
		}
	}
	
	/**
	 * 파일 복호화
	 * @param filePath		복호화할 파일 경로
	 * @return	복호화된 데이타. 실패하면 null
	 */
	public byte[] decryptFile(String filePath) {
		// Decrypts a file on disk and returns the plaintext, or null when the path is empty, the
		// key cannot be set, the header check fails or decryption fails.
		log("d", "decryptFile");

		String currentTime = getCurrentTime();
		String errMsg = null;
		byte[]	decryptedData = null;
		boolean bSetKeyResult = false;

		if(TextUtils.isEmpty(filePath)) {
			errMsg = "filePath is empty";
			log("d", errMsg);
			return null;
			
		}

		File originalFile = new File(filePath);
		
		if(originalFile.exists()) {
			// The encrypted input is copied for inspection only when the file exists; a failed
			// copy is logged and does not stop decryption.
			if(CryptConstants.SAVE_DATA) {
				try {
					copyFile(filePath, PATH_FILE_SAVE + File.separator + currentTime + "_decrypt_origin.dat");
				} catch (Exception e) {
					if(MProfile.getInstance().DEBUGABLE)
						e.printStackTrace();
					else
						log("e", "error 8");
				}
			}
		}
		
		
		// Key selection runs on every call: the file name is checked before the memory key, so if
		// both are set the file wins.
		setKeyFromProfile();

		// 에러는 AESCryptoJNI.SetXXX()함수에서 리턴하는 값을 보고 판단하기로 함.
		if(mKeyFileName != null) {
			log("d", "key type : file");
			String keyFile = saveEncFile(mContext);
			bSetKeyResult = AESCryptoJNI.SetKeysFromFile(mCryptObjRef, keyFile);
			
		} else if(mKeyData != null) {
			log("d", "key type : memory");
			bSetKeyResult = AESCryptoJNI.SetKeysFromMemory(mCryptObjRef, mKeyData);
			
		} else {
			
			// All three profile keys must be non-empty; the setters' return values are not
			// checked, so success here depends only on the strings being present.
			if( !TextUtils.isEmpty(MProfile.getInstance().ENC_KEY_RANDOM) &&
				!TextUtils.isEmpty(MProfile.getInstance().ENC_KEY_EXTERNAL) &&
				!TextUtils.isEmpty(MProfile.getInstance().ENC_KEY_INTERNAL)) {
				bSetKeyResult = true;
				
				AESCryptoJNI.SetInternalKey(mCryptObjRef, MProfile.getInstance().ENC_KEY_INTERNAL);
				AESCryptoJNI.SetExternalKey(mCryptObjRef, MProfile.getInstance().ENC_KEY_EXTERNAL);
				AESCryptoJNI.SetRandomKey(mCryptObjRef, MProfile.getInstance().ENC_KEY_RANDOM);
			}
		}
		
		// Any error number shown here comes from the native object's last failing call.
		if(!bSetKeyResult) {
			errMsg = "set key error (" + getErrNo() + ")";
			log("d", errMsg);
			
			return null;
			
		} else {
			// The settings are applied again on every call, so a Parameter changed through
			// setParameter takes effect on the next operation.
			AESCryptoJNI.SetBlockSize(mCryptObjRef, mParam.blockSize);
			AESCryptoJNI.SetBlockPaddingMode(mCryptObjRef, mParam.blockPaddingMode);
			AESCryptoJNI.SetChainingOperMode(mCryptObjRef, mParam.chaningOperMode);
	
			int encVer[] = new int[0];
			int encVerext[] = new int[0];
			// Reads the format version from the file before it is sized and decrypted; a false
			// result ends the call with null.
			boolean bGetEncVerResult = AESCryptoJNI.GetEncVer(mCryptObjRef, filePath, encVer, encVerext);
			
			if(!bGetEncVerResult) {
				errMsg = "GetEncVer error (" + getErrNo() + ")";
				log("d", errMsg);
				
				return null;
				
			} else {
				// The plaintext buffer is sized exactly by the native side before Decrypt fills
				// it.
				int nDecryptDataSize = AESCryptoJNI.GetDecryptDataSize(mCryptObjRef, filePath);
				decryptedData = new byte[nDecryptDataSize];
				boolean bDecryptResult = AESCryptoJNI.Decrypt(mCryptObjRef, filePath, decryptedData);
				
				log("d", "decryptFile result : " + getErrNo());

				if(bDecryptResult) {
					if(CryptConstants.SAVE_DATA) {
						try {
							File file = new File(PATH_FILE_SAVE, currentTime + "_decrypt_result.dat");
							write(file, decryptedData);
						} catch (IOException e) {
							if(MProfile.getInstance().DEBUGABLE)
								e.printStackTrace();
							else
								log("e", "error 9");
						}
					}

					return decryptedData;

				} else {
					return null;
				}
			}
		}
	}

	/**
	 * 메모리 복호화
	 * @param encData		암호화 메모리
	 * @return	복호화된 데이타. 실패하면 null
	 */
	public byte[] decryptMem(byte[] encData) {
		log("d", "decryptMem");

		String currentTime = getCurrentTime();
		String errMsg = null;
		byte[]	decryptedData = null;
		boolean bSetKeyResult = false;

		// A null input is refused before anything is logged to disk or any key is set.
		if(encData == null) {
			errMsg = "encrypt data is null";
			log("d", errMsg);
			
			return null;
			
		}
		
		// The ciphertext is dumped before key setup, so it is saved even if decryption later
		// fails.
		if(CryptConstants.SAVE_DATA) {
			try {
				File file = new File(PATH_FILE_SAVE, currentTime + "_decrypt_origin.dat");
				write(file, encData);
			} catch (IOException e) {
				if(MProfile.getInstance().DEBUGABLE)
					e.printStackTrace();
				else
					log("e", "error 6");
			}
		}
		
		setKeyFromProfile();

		// 에러는 AESCryptoJNI.SetXXX()함수에서 리턴하는 값을 보고 판단하기로 함.
		if(mKeyFileName != null) {
			log("d", "key type : file");
			
			String keyFile = saveEncFile(mContext);
			bSetKeyResult = AESCryptoJNI.SetKeysFromFile(mCryptObjRef, keyFile);
			
		} else if(mKeyData != null) {
			log("d", "key type : memory");
			bSetKeyResult = AESCryptoJNI.SetKeysFromMemory(mCryptObjRef, mKeyData);
			
		}  else {
			if( !TextUtils.isEmpty(MProfile.getInstance().ENC_KEY_RANDOM) &&
				!TextUtils.isEmpty(MProfile.getInstance().ENC_KEY_EXTERNAL) &&
				!TextUtils.isEmpty(MProfile.getInstance().ENC_KEY_INTERNAL)) {
				bSetKeyResult = true;
				
				AESCryptoJNI.SetInternalKey(mCryptObjRef, MProfile.getInstance().ENC_KEY_INTERNAL);
				AESCryptoJNI.SetExternalKey(mCryptObjRef, MProfile.getInstance().ENC_KEY_EXTERNAL);
				AESCryptoJNI.SetRandomKey(mCryptObjRef, MProfile.getInstance().ENC_KEY_RANDOM);
			}
		}
		
		if(!bSetKeyResult) {
			errMsg = "set key error (" + getErrNo() + ")";
			log("d", errMsg);
			
			return null;
			
		} else {
			AESCryptoJNI.SetBlockSize(mCryptObjRef, mParam.blockSize);
			AESCryptoJNI.SetBlockPaddingMode(mCryptObjRef, mParam.blockPaddingMode);
			AESCryptoJNI.SetChainingOperMode(mCryptObjRef, mParam.chaningOperMode);
	
			int encVer[] = new int[0];
			int encVerext[] = new int[0];
			// Same sequence as decryptFile (version check, size query, decrypt), but with the
			// ciphertext held in memory.
			boolean bGetEncVerResult = AESCryptoJNI.GetEncVer(mCryptObjRef, encData, encVer, encVerext);
			
			if(!bGetEncVerResult) {
				errMsg = "GetEncVer error (" + getErrNo() + ")";
				log("d", errMsg);
				
				return null;
				
			} else {
				int nDecryptDataSize = AESCryptoJNI.GetDecryptDataSize(mCryptObjRef, encData);
				decryptedData = new byte[nDecryptDataSize];
				boolean bDecrypt = AESCryptoJNI.Decrypt(mCryptObjRef, encData, decryptedData);
				
				log("d", "decryptMem result : " + getErrNo());

				if(bDecrypt) {
					if(CryptConstants.SAVE_DATA) {
						try {
							File file = new File(PATH_FILE_SAVE, currentTime + "_decrypt_result.dat");
							write(file, decryptedData);
						} catch (IOException e) {
							if(MProfile.getInstance().DEBUGABLE)
								e.printStackTrace();
							else
								log("e", "error 7");
						}
					}

					return decryptedData;

				} else {
					return null;
				}
			}
		}
	}

	/**
	 * 모든 자원 해제
	 */
	public void destroy() {
		// After this the instance has no Parameter and no handle, so init must run again before
		// any crypt call.
		log("d", "destroy");

		mKeyFileName = null;
		// Overwrites the key bytes with zeros before dropping the reference; because the array is
		// shared, the caller's array is zeroed as well.
		if(mKeyData != null) {
			for(int index = 0; index < mKeyData.length; index++) {
				mKeyData[index] = 0;
			}
			mKeyData = null;
		}
		mParam = null;

		// Frees the native object, then clears the handle so that later calls pass 0.
		AESCryptoJNI.DestroyObj(mCryptObjRef);
		mCryptObjRef = 0;
	}

	/**
	 * 파일을 암호화
	 * @param source	암호화할 데이타
	 * @param target	암호화된 결과 출력 파일경로
	 * @return	암호화 여부
	 */
	public boolean encryptFile(byte[] source, String target) {
		// Encrypts a byte array into the file at target and returns whether the native Encrypt
		// reported success.
		log("d", "encryptFile");

		String currentTime = getCurrentTime();
		String errMsg = null;
		boolean bSetKeyResult = false;
		
		if(source == null) {
			errMsg = "original data is null";
			log("d", errMsg);
			
			return false;
			
		}
		
		// The source is dumped before target is validated, so it is saved even when the call then
		// fails on an empty path.
		if(CryptConstants.SAVE_DATA) {
			try {

				File file = new File(PATH_FILE_SAVE, currentTime + "_encrypt_origin.dat");
				write(file, source);

			} catch (IOException e) {
				if(MProfile.getInstance().DEBUGABLE)
					e.printStackTrace();
				else
					log("e", "error 4");
			}
		}
		
		if(TextUtils.isEmpty(target)) {
			errMsg = "filePath is empty";
			log("d", errMsg);
			
			return false;
		}
		
		setKeyFromProfile();

		// 에러는 AESCryptoJNI.SetXXX()함수에서 리턴하는 값을 보고 판단하기로 함.
		if(mKeyFileName != null) {
			log("d", "key type : file");
			
			String keyFile = saveEncFile(mContext);
			bSetKeyResult = AESCryptoJNI.SetKeysFromFile(mCryptObjRef, keyFile);
			
		} else if(mKeyData != null) {
			log("d", "key type : memory");
			bSetKeyResult = AESCryptoJNI.SetKeysFromMemory(mCryptObjRef, mKeyData);
			
		}  else {
			if( !TextUtils.isEmpty(MProfile.getInstance().ENC_KEY_RANDOM) &&
				!TextUtils.isEmpty(MProfile.getInstance().ENC_KEY_EXTERNAL) &&
				!TextUtils.isEmpty(MProfile.getInstance().ENC_KEY_INTERNAL)) {
				bSetKeyResult = true;
				
				AESCryptoJNI.SetInternalKey(mCryptObjRef, MProfile.getInstance().ENC_KEY_INTERNAL);
				AESCryptoJNI.SetExternalKey(mCryptObjRef, MProfile.getInstance().ENC_KEY_EXTERNAL);
				AESCryptoJNI.SetRandomKey(mCryptObjRef, MProfile.getInstance().ENC_KEY_RANDOM);
			}
		}
		
		if(!bSetKeyResult) {
			errMsg = "set key error (" + getErrNo() + ")";
			log("d", errMsg);
			
			return false;
			
		} else {

			AESCryptoJNI.SetBlockSize(mCryptObjRef, mParam.blockSize);
			AESCryptoJNI.SetBlockPaddingMode(mCryptObjRef, mParam.blockPaddingMode);
			AESCryptoJNI.SetChainingOperMode(mCryptObjRef, mParam.chaningOperMode);
	
			// The returned size is not used here; the native Encrypt writes its output to the
			// target path itself.
			AESCryptoJNI.GetEncryptDataSize(mCryptObjRef, target);
	
			boolean bEncrypt = AESCryptoJNI.Encrypt(mCryptObjRef, source, target, true);
			log("d", "encryptFile result : " + getErrNo());

			if(bEncrypt) {
				if(CryptConstants.SAVE_DATA) {
					try {

						// The result is copied back from target, so this dump reflects what was
						// actually written to disk.
						copyFile(target, PATH_FILE_SAVE + File.separator + currentTime + "_encrypt_result.dat");
						
					} catch (Exception e) {
						if(MProfile.getInstance().DEBUGABLE)
							e.printStackTrace();
						else
							log("e", "error 5");
					}
				}
			}
			
			return bEncrypt;
		}
	}

	/**
	 * 데이타를 암호화
	 * @param source	암호화할 데이타
	 * @return	암호화된 결과
	 */
	public byte[] encryptMem(byte[] source) {
		// Encrypts a byte array and returns the ciphertext, or null on a null input, a key
		// failure, a zero size or an Encrypt failure.
		log("d", "encryptMem");

		byte[] encryptedData = null;
		String currentTime = getCurrentTime();
		String errMsg = null;
		boolean bSetKeyResult = false;

		if(source == null) {
			errMsg = "original data is null";
			log("d", errMsg);
			
			return null;
			
		}
		
		if(CryptConstants.SAVE_DATA) {
			try {

				File file = new File(PATH_FILE_SAVE, currentTime + "_encrypt_origin.dat");
				write(file, source);

			} catch (IOException e) {
				if(MProfile.getInstance().DEBUGABLE)
					e.printStackTrace();
				else
					log("e", "error 2");
			}
		}
		
		setKeyFromProfile();

		// 에러는 AESCryptoJNI.SetXXX()함수에서 리턴하는 값을 보고 판단하기로 함.
		if(mKeyFileName != null) {
			log("d", "key type : file");
			
			String keyFile = saveEncFile(mContext);
			bSetKeyResult = AESCryptoJNI.SetKeysFromFile(mCryptObjRef, keyFile);
			
		} else if(mKeyData != null) {
			log("d", "key type : memory");
			bSetKeyResult = AESCryptoJNI.SetKeysFromMemory(mCryptObjRef, mKeyData);
			
		} else {

			if( !TextUtils.isEmpty(MProfile.getInstance().ENC_KEY_RANDOM) &&
					!TextUtils.isEmpty(MProfile.getInstance().ENC_KEY_EXTERNAL) &&
					!TextUtils.isEmpty(MProfile.getInstance().ENC_KEY_INTERNAL)) {
				bSetKeyResult = true;
				
				AESCryptoJNI.SetInternalKey(mCryptObjRef, MProfile.getInstance().ENC_KEY_INTERNAL);
				AESCryptoJNI.SetExternalKey(mCryptObjRef, MProfile.getInstance().ENC_KEY_EXTERNAL);
				AESCryptoJNI.SetRandomKey(mCryptObjRef, MProfile.getInstance().ENC_KEY_RANDOM);
			}
		}
		
		if(!bSetKeyResult) {
			errMsg = "set key error (" + getErrNo() + ")";
			log("d", errMsg);
			
			return null;
			
		} else {
			AESCryptoJNI.SetBlockSize(mCryptObjRef, mParam.blockSize);
			AESCryptoJNI.SetBlockPaddingMode(mCryptObjRef, mParam.blockPaddingMode);
			AESCryptoJNI.SetChainingOperMode(mCryptObjRef, mParam.chaningOperMode);
	
			// The output buffer is sized by the native side for this source under the settings
			// just applied.
			int encSize = AESCryptoJNI.GetEncryptDataSize(mCryptObjRef, source);
	
			// A size of zero is treated as an error: encryptedData stays null and null is returned
			// after the log line.
			if(encSize != 0) {
				encryptedData = new byte[encSize];
				boolean bEncrypt = AESCryptoJNI.Encrypt(mCryptObjRef, source, encryptedData, true);
				log("d", "encryptMem result : " + getErrNo());
				if(!bEncrypt) {
					return null;
				}

				if(CryptConstants.SAVE_DATA) {
					try {
	
						File file = new File(PATH_FILE_SAVE, currentTime + "_encrypt_result.dat");
						write(file, encryptedData);
	
					} catch (IOException e) {
						if(MProfile.getInstance().DEBUGABLE)
							e.printStackTrace();
						else
							log("e", "error 3");
					}
				}
			} else {
				errMsg = "GetEncryptDataSize error ( " + getErrNo() + ")";
				log("d", errMsg);
			}

			return encryptedData;
		}
	}

	/**
	 * 암호화 모듈에서 전달한 에러번호를 전달
	 * @return	에러번호
	 */
	public int getErrNo() {
		// Reads the last error code from the native object; callers log it after each failing
		// step.
		return AESCryptoJNI.GetErrNo(mCryptObjRef);
	}

	/**
	 * 암호화 객체 생성 및 초기화
	 * 라이선스 확인이나 객체 생성을 실패하면 false를 반환함
	 */
	public boolean init() {
		// Returns true only when the license check passes and the native object is created; on any
		// earlier return, mParam and the handle stay unset.
		log("d", "init");
		
		boolean result = false;
		
		try {
			// A negative result from the license check means rejection; zero and positive values
			// let init continue.
			if (CommonJNI.CheckLicenseForAndroid(mContext) < 0) {
				log("d", "license check failed");
				return false;
			}
		} catch (UnsatisfiedLinkError e) {
			// An UnsatisfiedLinkError means the native library is not available; init then returns
			// false instead of throwing.
			if (MProfile.getInstance().DEBUGABLE) {
				if(MProfile.getInstance().DEBUGABLE)
					e.printStackTrace();
				else
					log("e", "error 1");
			}
			
			return false;
		}
		
		// Fresh defaults replace any Parameter given earlier, so setParameter only has an effect
		// if called after init.
		mParam = new Parameter();

		mCryptObjRef = AESCryptoJNI.CreateObj();
		if(mCryptObjRef == 0) {
			log("d", "create obj failed");
			
			return false;
		} else {
			result = true;
			
			// The dump directory is created here once, so the write and copy calls in the crypt
			// methods can assume it exists.
			if(CryptConstants.SAVE_DATA) {
				// Check directory.
				File dirFile = new File(PATH_FILE_SAVE);
				if(!dirFile.exists()) {
					dirFile.mkdirs();
				}
			}
		}

		com.quariro.form.crypt.LibInfo.printInfo();
		return result;
	}

	/**
	 * A non-null name makes the crypt calls load the key from this asset, copied to private
	 * storage, ahead of any memory key.
	 */
	public void setEncFileName(String fileName) {
		this.mKeyFileName = fileName;
	}
	
	/**
	 * The array is kept by reference rather than copied; it is used only while no file name is
	 * set.
	 */
	public void setKeyFromMemory(byte[] bytKey) {
		this.mKeyData = bytKey;
	}
	
	/**
	 * Replaces the settings applied on the next call; passing null makes the following crypt call
	 * fail on its dereference.
	 */
	public void setParameter(Parameter param) {
		this.mParam= param;
	}
}
