package unnamed;

/** StringDecryptor's byte-array decoders under one name: the position of the byte array picks the key schedule. */
public class StringCipher {
    public static String decode(byte[] data, int k1, int k2) {
        return StringDecryptor.decryptBytesKeyA(data, k1, k2);
    }

    public static String decode(int k0, byte[] data, int k2) {
        return StringDecryptor.decryptBytesKeyB(k0, data, k2);
    }

    public static String decode(int k0, int k1, byte[] data) {
        return StringDecryptor.decryptBytesKeyC(k0, k1, data);
    }

    public static String decode(byte[] data, int k1, int k2, int k3) {
        return StringDecryptor.decryptBytesKeyD(data, k1, k2, k3);
    }

    public static String decode(int k0, byte[] data, int k2, int k3) {
        return StringDecryptor.decryptBytesKeyE(k0, data, k2, k3);
    }

    public static String decode(int k0, int k1, byte[] data, int k3) {
        return StringDecryptor.decryptBytesKeyF(k0, k1, data, k3);
    }

    public static String decode(int k0, int k1, int k2, byte[] data) {
        return StringDecryptor.decryptBytesKeyG(k0, k1, k2, data);
    }

    public static String decode(byte[] data, int k1, int k2, int k3, int k4) {
        return StringDecryptor.decryptBytesKeyH(data, k1, k2, k3, k4);
    }

    public static String decode(int k0, byte[] data, int k2, int k3, int k4) {
        return StringDecryptor.decryptBytesKeyI(k0, data, k2, k3, k4);
    }

    public static String decode(int k0, int k1, byte[] data, int k3, int k4) {
        return StringDecryptor.decryptBytesKeyJ(k0, k1, data, k3, k4);
    }

    public static String decode(int k0, int k1, int k2, byte[] data, int k4) {
        return StringDecryptor.decryptBytesKeyK(k0, k1, k2, data, k4);
    }

    public static String decode(int k0, int k1, int k2, int k3, byte[] data) {
        return StringDecryptor.decryptBytesKeyL(k0, k1, k2, k3, data);
    }
}
