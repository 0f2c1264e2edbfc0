package com.quariro.form.crypt;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.RijndaelEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The library's Rijndael cipher (the face of its crypto library, done in Java): one object per handle holds the key
 * (SHA-256 of the key file or memory and the three key strings), block size 16/24/32, padding (zeros, blanks,
 * PKCS7) and chaining (ECB, CBC, CFB; zero IV). Encrypted data is an 8-byte header ("QRE", version 1, the cleartext
 * length, 4 bytes) and the blocks.
 */
public class AESCryptoJNI {
    private static final byte[] MAGIC = {'Q', 'R', 'E'};
    private static final int VERSION = 1;
    private static final int HEADER = 8;
    private static final int ERR_OK = 0;
    private static final int ERR_NO_KEY = 1;
    private static final int ERR_FORMAT = 2;
    private static final int ERR_IO = 3;
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, State> OBJECTS = new ConcurrentHashMap<>();

    private static final class State {
        byte[] keyMaterial;
        String internal = "";
        String external = "";
        String random = "";
        int blockSize = 32;
        int padding = 1;
        int chaining = 0;
        int error = ERR_OK;
    }

    /** The object of a handle; an unknown handle gets a fresh one that holds no key, so every use of it fails. */
    private static State state(long handle) {
        State s = OBJECTS.get(handle);
        return s != null ? s : new State();
    }

    public static long CreateObj() {
        long handle = NEXT.getAndIncrement();
        OBJECTS.put(handle, new State());
        return handle;
    }

    public static void DestroyObj(long handle) {
        OBJECTS.remove(handle);
    }

    public static int GetErrNo(long handle) {
        return OBJECTS.containsKey(handle) ? state(handle).error : ERR_FORMAT;
    }

    public static boolean SetKeysFromFile(long handle, String path) {
        try {
            return SetKeysFromMemory(handle, Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            state(handle).error = ERR_IO;
            return false;
        }
    }

    public static boolean SetKeysFromMemory(long handle, byte[] key) {
        State s = state(handle);
        if (key == null || key.length == 0) {
            s.error = ERR_NO_KEY;
            return false;
        }
        s.keyMaterial = key.clone();
        return true;
    }

    public static void SetInternalKey(long handle, String key) {
        state(handle).internal = key == null ? "" : key;
    }

    public static void SetExternalKey(long handle, String key) {
        state(handle).external = key == null ? "" : key;
    }

    public static void SetRandomKey(long handle, String key) {
        state(handle).random = key == null ? "" : key;
    }

    public static void SetBlockSize(long handle, int bytes) {
        state(handle).blockSize = bytes;
    }

    public static void SetBlockPaddingMode(long handle, int mode) {
        state(handle).padding = mode;
    }

    public static void SetChainingOperMode(long handle, int mode) {
        state(handle).chaining = mode;
    }

    public static boolean GetEncVer(long handle, String path, int[] version, int[] extra) {
        return GetEncVer(handle, read(handle, path), version, extra);
    }

    public static boolean GetEncVer(long handle, byte[] data, int[] version, int[] extra) {
        boolean ok = data != null && data.length >= HEADER && Arrays.equals(Arrays.copyOf(data, 3), MAGIC) && data[3] == VERSION;
        if (!ok) {
            state(handle).error = ERR_FORMAT;
        }
        if (ok && version.length > 0) {
            version[0] = VERSION;
        }
        return ok;
    }

    public static int GetDecryptDataSize(long handle, String path) {
        return GetDecryptDataSize(handle, read(handle, path));
    }

    public static int GetDecryptDataSize(long handle, byte[] data) {
        return GetEncVer(handle, data, new int[0], new int[0]) ? ByteBuffer.wrap(data, 4, 4).getInt() : 0;
    }

    public static boolean Decrypt(long handle, String path, byte[] out) {
        return Decrypt(handle, read(handle, path), out);
    }

    public static boolean Decrypt(long handle, byte[] data, byte[] out) {
        State s = state(handle);
        if (!GetEncVer(handle, data, new int[0], new int[0]) || s.keyMaterial == null) {
            s.error = s.keyMaterial == null ? ERR_NO_KEY : ERR_FORMAT;
            return false;
        }
        byte[] plain = run(s, false, Arrays.copyOfRange(data, HEADER, data.length));
        int length = ByteBuffer.wrap(data, 4, 4).getInt();
        if (plain == null || length > plain.length || length > out.length) {
            s.error = ERR_FORMAT;
            return false;
        }
        System.arraycopy(plain, 0, out, 0, length);
        s.error = ERR_OK;
        return true;
    }

    public static int GetEncryptDataSize(long handle, byte[] source) {
        int block = state(handle).blockSize;
        return HEADER + (source.length / block + 1) * block;
    }

    /** For a file target the size is not known before encryption; 0 means "see the file". */
    public static int GetEncryptDataSize(long handle, String target) {
        return 0;
    }

    public static boolean Encrypt(long handle, byte[] source, byte[] out, boolean flag) {
        byte[] sealed = seal(handle, source);
        if (sealed == null || sealed.length > out.length) {
            return false;
        }
        System.arraycopy(sealed, 0, out, 0, sealed.length);
        return true;
    }

    public static boolean Encrypt(long handle, byte[] source, String target, boolean flag) {
        byte[] sealed = seal(handle, source);
        if (sealed == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(sealed);
            return true;
        } catch (IOException e) {
            state(handle).error = ERR_IO;
            return false;
        }
    }

    private static byte[] seal(long handle, byte[] source) {
        State s = state(handle);
        if (s.keyMaterial == null) {
            s.error = ERR_NO_KEY;
            return null;
        }
        int block = s.blockSize;
        int padded = s.padding == 2 || source.length % block != 0 ? (source.length / block + 1) * block : source.length;
        byte[] plain = Arrays.copyOf(source, padded);
        byte fill = s.padding == 2 ? (byte) (padded - source.length) : s.padding == 1 ? (byte) ' ' : 0;
        Arrays.fill(plain, source.length, padded, fill);
        byte[] body = run(s, true, plain);
        ByteBuffer out = ByteBuffer.allocate(HEADER + body.length);
        out.put(MAGIC).put((byte) VERSION).putInt(source.length).put(body);
        s.error = ERR_OK;
        return out.array();
    }

    private static byte[] run(State s, boolean encrypt, byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(s.keyMaterial);
            digest.update((s.internal + s.external + s.random).getBytes("UTF-8"));
            KeyParameter key = new KeyParameter(digest.digest());
            BlockCipher cipher = new RijndaelEngine(s.blockSize * 8);
            if (s.chaining == 1) {
                cipher = new CBCBlockCipher(cipher);
            } else if (s.chaining == 2) {
                cipher = new CFBBlockCipher(cipher, s.blockSize * 8);
            }
            cipher.init(encrypt, s.chaining == 0 ? key : new ParametersWithIV(key, new byte[s.blockSize]));
            byte[] out = new byte[data.length];
            for (int i = 0; i + s.blockSize <= data.length; i += s.blockSize) {
                cipher.processBlock(data, i, out, i);
            }
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] read(long handle, String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            state(handle).error = ERR_IO;
            return null;
        }
    }
}
