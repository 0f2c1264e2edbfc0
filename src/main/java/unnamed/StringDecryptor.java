/*
 * Turns an encoded String or byte array back into text by XORing it with a four-byte key. Each
 * lettered public method takes two to four int arguments in its own order. It mixes them with a
 * fixed 32-bit constant through rotations, additions, subtractions and XORs into one int. It then
 * hands that int and the encoded data to decryptString or decryptBytes. The encoded argument plays
 * no part in the key, so the same ints always yield the same key. decryptBytes catches any
 * throwable and passes it to rethrow, so the byte variants declare no checked exception.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Holds only static methods and no fields, so calls share no state and need no particular order.
 */
public class StringDecryptor {
    /**
     * A rotation here is written as (h << n) | (h >>> 32 - n), a left rotation by n bits.
     * Additions and subtractions wrap modulo 2^32, so any int input is valid.
     */
    public static String decryptStringKeyA(String encoded, int ka, int kb) throws UnsupportedEncodingException {
        // Java binds + and - before ^, so this reads ((0xBF19674C ^ kb) - kb) ^ kb; the same
        // precedence governs every chained expression below.
        int h2 = (0xBF19674C ^ kb) - kb ^ kb;
        h2 = (h2 << 32) | (h2 >>> 32);
        h2 = ((h2 >>> 22) | (h2 << 10)) - kb;
        h2 = ((h2 << 23) | (h2 >>> 9)) ^ kb;
        // Rotations in a row compose: left 19, left 23, then right 17 (left 15) total 57, which is
        // a left rotation by 25 once reduced mod 32.
        h2 = (h2 << 19) | (h2 >>> 13);
        h2 = (h2 << 23) | (h2 >>> 9);
        h2 = (h2 >>> 17) | (h2 << 15);
        h2 = ((h2 >>> 31) | (h2 << 1)) ^ kb ^ ka;
        h2 = (h2 << 32) | (h2 >>> 32);
        h2 = ka ^ ((h2 >>> 28) | (h2 << 4));
        h2 = ((h2 >>> 20) | (h2 << 12)) + kb;
        h2 = (h2 << 26) | (h2 >>> 6);
        // The finished key's lowest byte is XORed with encoded byte 0, its next byte with byte 1,
        // and so on, as decryptString lays it out.
        return decryptString(encoded, h2);
    }

    /**
     * Every step feeds the next in a fixed order, so changing any step or operand changes the key
     * for the same ka and kb, and data encoded with the old key no longer decodes.
     */
    public static String decryptStringKeyB(int ka, String encoded, int kb) throws UnsupportedEncodingException {
        // Parses as (123216269 + ka) ^ ka, since addition binds tighter than XOR.
        int h = 123216269 + ka ^ ka;
        h = ((h << 19) | (h >>> 13)) - ka;
        h = ((h << 17) | (h >>> 15)) + ka;
        h = (h >>> 23 | h << 9);
        h = ka ^ (((h << 21) | (h >>> 11)) ^ kb ^ kb);
        h = (h << 27) | (h >>> 5);
        h = (h << 32) | (h >>> 32);
        h = h - kb + kb;
        return decryptString(encoded, h);
    }

    public static String decryptStringKeyC(int ka, int kb, String encoded) throws UnsupportedEncodingException {
        // Each + or - here is applied before the ^ that follows it, so after the opening XORs the
        // chain runs left to right as add, XOR, add, XOR, subtract, XOR.
        int h2 = (((0xB2F416A4 ^ ka ^ ka) + kb ^ ka) + kb ^ kb) - kb ^ kb;
        h2 = (h2 >>> 21) | (h2 << 11);
        h2 = (((h2 << 27) | (h2 >>> 5)) ^ kb) - kb ^ ka;
        h2 = h2 + ka + kb;
        // Shifts bind tighter than |, so h2 >>> 30 | h2 << 2 needs no parentheses; it is a left
        // rotation by 2.
        h2 = h2 >>> 30 | h2 << 2;
        h2 = ((h2 >>> 18) | (h2 << 14)) ^ ka;
        h2 = h2 - ka;
        h2 = (h2 << 10) | (h2 >>> 22);
        h2 = h2 + kb + kb;
        return decryptString(encoded, h2);
    }

    public static String decryptStringKeyD(String encoded, int ka, int kb, int kc) throws UnsupportedEncodingException {
        int h3 = 0xC2C261AD;
        h3 = (h3 ^ kc ^ kb) + kb;
        // Left 24 then left 20 make left 44, that is left 12 mod 32; for example 0x00000001 ends
        // as 0x00001000.
        h3 = (h3 << 24) | (h3 >>> 8);
        h3 = (h3 << 20) | (h3 >>> 12);
        h3 = h3 ^ kc ^ kb;
        h3 ^= kc;
        // Two left rotations by 28 together rotate left by 24.
        h3 = (h3 << 28) | (h3 >>> 4);
        h3 = (h3 << 28) | (h3 >>> 4);
        h3 = (h3 >>> 19) | (h3 << 13);
        h3 = h3 ^ kb;
        h3 -= ka;
        h3 = (h3 >>> 18) | (h3 << 14);
        h3 -= kc;
        h3 = (h3 >>> 3) | (h3 << 29);
        h3 = (h3 << 19) | (h3 >>> 13);
        h3 = (h3 << 20) | (h3 >>> 12);
        // Works out to h3 + ka + kb under wrapping arithmetic, because the leading - ka and + ka
        // offset each other.
        h3 = (h3 - ka) + ka + kb + ka;
        return decryptString(encoded, h3);
    }

    public static String decryptStringKeyE(int ka, String encoded, int kb, int kc) throws UnsupportedEncodingException {
        int h = 0x08EF185C;
        h ^= kc;
        // Right 19 then right 18 total right 37, which equals right 5.
        h = (h >>> 19) | (h << 13);
        h = (h >>> 18) | (h << 14);
        h = h ^ ka;
        // Left 31 then left 30 total left 61, i.e. left 29, the same as right 3.
        h = (h << 31) | (h >>> 1);
        h = h << 30 | h >>> 2;
        // The rotation happens first, then + kb - ka + kc run left to right; overflow wraps, so
        // the key stays a 32-bit int.
        h = ((h << 19) | (h >>> 13)) + kb - ka + kc;
        h = (h >>> 10) | (h << 22);
        h = ((h << 18) | (h >>> 14)) - kc - kb;
        h = (h >>> 32) | (h << 0);
        h = h + kc + kc;
        h = (h >>> 22) | (h << 10);
        h = (h << 27) | (h >>> 5);
        h = h ^ kc;
        h = (h << 27) | (h >>> 5);
        h -= kb;
        h += kc;
        return decryptString(encoded, h);
    }

    public static String decryptStringKeyF(int ka, int kb, String encoded, int kc) throws UnsupportedEncodingException {
        int h4 = 0xBD4BAC47 ^ kc;
        // Left 30 then left 29 compose to left 27 (59 mod 32).
        h4 = h4 << 30 | h4 >>> 2;
        h4 = (h4 << 29) | (h4 >>> 3);
        h4 = ((h4 >>> 17) | (h4 << 15)) ^ kb ^ ka;
        h4 = ((h4 >>> 17) | (h4 << 15)) ^ ka;
        h4 = ((h4 << 17) | (h4 >>> 15)) + kc;
        h4 = ((h4 << 17) | (h4 >>> 15)) - kb;
        h4 = ((h4 << 23) | (h4 >>> 9)) + kc;
        h4 = ((h4 >>> 30) | (h4 << 2)) - kc - kb + kb;
        h4 = (h4 >>> 19) | (h4 << 13);
        h4 = ((h4 >>> 30) | (h4 << 2)) + ka;
        h4 = (h4 << 30) | (h4 >>> 2);
        h4 ^= kb ^ ka;
        h4 = h4 + ka + kc;
        h4 = (h4 << 6) | (h4 >>> 26);
        // Reads (h4 + kc + kb) ^ kb.
        h4 = h4 + kc + kb ^ kb;
        return decryptString(encoded, h4);
    }

    public static String decryptStringKeyG(int a, int b, int c, String d) throws UnsupportedEncodingException {
        // Reads (((0x185BFC90 ^ b) - b - c) ^ a) ^ c: both subtractions run before the two XORs.
        int h = (0x185BFC90 ^ b) - b - c ^ a ^ c;
        h = h << 27 | h >>> 5;
        h = h - c - a;
        h = (h >>> 29) | (h << 3);
        h = h + a + a - c;
        // Left 3, 17 and 28 sum to 48, so these three lines rotate left by 16 and swap the 16-bit
        // halves; 0x12345678 becomes 0x56781234.
        h = (h << 3) | (h >>> 29);
        h = (h << 17) | (h >>> 15);
        h = h << 28 | h >>> 4;
        h = h - a;
        h = ((h << 29) | (h >>> 3)) ^ b;
        h = h + a;
        h = ((h >>> 5) | (h << 27)) ^ b;
        return decryptString(d, h);
    }

    public static String decryptStringKeyH(String encoded, int ka, int kb, int kc, int kd) throws UnsupportedEncodingException {
        int h4 = 1166561950;
        h4 += ka;
        // Left 28 then left 20 rotate by 48, i.e. 16, swapping the two halves.
        h4 = h4 << 28 | h4 >>> 4;
        h4 = (h4 << 20) | (h4 >>> 12);
        h4 = ((h4 >>> 31) | (h4 << 1)) + kd;
        h4 = (h4 << 32) | (h4 >>> 32);
        h4 = (h4 >>> 17) | (h4 << 15);
        h4 = h4 - kb + kb - ka;
        h4 = (h4 << 32) | (h4 >>> 32);
        // The ^ kd applies to the whole sum h4 + kd - kb + ka + kd - kc - kb; the trailing + ka +
        // kd - ka then adds kd overall.
        h4 = (h4 + kd - kb + ka + kd - kc - kb ^ kd) + ka + kd - ka;
        h4 = (h4 << 3) | (h4 >>> 29);
        h4 = (h4 << 21) | (h4 >>> 11);
        h4 = ((h4 >>> 29) | (h4 << 3)) + kd - kb;
        return decryptString(encoded, h4);
    }

    public static String decryptStringKeyI(int a, String b, int c, int d, int e) throws UnsupportedEncodingException {
        int h = 1235487688 - e ^ a ^ a;
        // Reads (rotated h - d) ^ d, the subtraction first.
        h = ((h << 29) | (h >>> 3)) - d ^ d;
        h = h << 21 | h >>> 11;
        h = ((h >>> 28) | (h << 4)) ^ a;
        h = a ^ ((h << 32 | h >>> 0));
        h = h >>> 30 | h << 2;
        h = (h << 19) | (h >>> 13);
        h = h >>> 32 | h << 0;
        h = h ^ e;
        h = ((h >>> 30) | (h << 2)) ^ c;
        h = h - e;
        h = ((h >>> 17) | (h << 15)) ^ e;
        // The parentheses make both subtractions finish before the XOR with d.
        h = (h - e - d) ^ d;
        return decryptString(b, h);
    }

    public static String decryptStringKeyJ(int a, int g, String b, int c, int d) throws UnsupportedEncodingException {
        // Reads (2058214028 + g + c - d) ^ c.
        int h = 2058214028 + g + c - d ^ c;
        h = ((h >>> 30) | (h << 2)) + c - d;
        h = h << 24 | h >>> 8;
        h = ((h << 18) | (h >>> 14)) ^ a;
        h = h + c;
        h = h << 4 | h >>> 28;
        h = (h >>> 29) | (h << 3);
        h = ((h >>> 26) | (h << 6)) ^ d;
        h = h >>> 32 | h << 0;
        // g ^ h is formed before subtracting a; without the parentheses, - a would bind to h
        // first.
        h = (g ^ h) - a;
        h = ((h >>> 27) | (h << 5)) - a - a;
        return decryptString(b, h);
    }

    public static String decryptStringKeyK(int a, int b, int e, String d, int c) throws UnsupportedEncodingException {
        int h0 = -638512054 + a;
        h0 = h0 >>> 31 | h0 << 1;
        h0 = h0 << 20 | h0 >>> 12;
        h0 = h0 >>> 20 | h0 << 12;
        h0 = (h0 << 31) | (h0 >>> 1);
        h0 = (h0 ^ b);
        h0 = (h0 << 27) | (h0 >>> 5);
        // The parentheses force h0 - a - b + e to finish before the XOR with b.
        h0 = b ^ (h0 - a - b + e);
        h0 = (h0 >>> 18) | (h0 << 14);
        h0 = h0 + c;
        h0 = ((h0 << 24) | (h0 >>> 8)) ^ c;
        h0 = h0 + e;
        // Left 2, left 24 and left 28 make left 54, i.e. left 22.
        h0 = (h0 >>> 30) | (h0 << 2);
        h0 = (h0 << 24) | (h0 >>> 8);
        h0 = (h0 << 28) | (h0 >>> 4);
        h0 = (h0 - a) + e;
        return decryptString(d, h0);
    }

    public static String decryptStringKeyL(int a, int b, int c, int d, String e) throws UnsupportedEncodingException {
        int h2 = 1026015582 - b;
        h2 = (h2 >>> 25) | (h2 << 7);
        h2 = h2 + b;
        h2 = (h2 >>> 21) | (h2 << 11);
        // Applies (h2 + a) ^ a first, then subtracts c.
        h2 = ((h2 + a) ^ a) - c;
        h2 = ((h2 << 23) | (h2 >>> 9)) ^ b;
        h2 = (h2 >>> 21) | (h2 << 11);
        h2 -= a;
        h2 = (h2 >>> 19) | (h2 << 13);
        h2 = (h2 >>> 21) | (h2 << 11);
        h2 = (h2 - a);
        // Left 4, 24 and 26 make left 54, i.e. left 22.
        h2 = h2 << 4 | h2 >>> 28;
        h2 = h2 << 24 | h2 >>> 8;
        h2 = (h2 << 26) | (h2 >>> 6);
        h2 = h2 - b + c;
        h2 = ((h2 << 19) | (h2 >>> 13)) - b;
        h2 = (h2 >>> 26) | (h2 << 6);
        h2 = h2 + b;
        return decryptString(e, h2);
    }

    /**
     * Same scheme as the string variants, but the key goes to decryptBytes, which overwrites the
     * caller's array.
     */
    public static String decryptBytesKeyA(byte[] b, int e, int c) {
        int h1 = -845186940 - c;
        h1 = h1 >>> 32 | h1 << 0;
        h1 = h1 >>> 19 | h1 << 13;
        h1 = h1 >>> 21 | h1 << 11;
        h1 = (h1 << 26) | (h1 >>> 6);
        h1 = h1 + c;
        h1 = (h1 >>> 19) | (h1 << 13);
        h1 = h1 ^ e;
        h1 = h1 - e;
        h1 = (h1 >>> 7) | (h1 << 25);
        h1 = h1 - c;
        h1 = (h1 ^ c ^ c);
        h1 = (h1 << 31) | (h1 >>> 1);
        h1 = (h1 << 32 | h1 >>> 0) ^ c;
        h1 = (h1 << 28) | (h1 >>> 4);
        h1 = h1 - c;
        h1 = (h1 >>> 17) | (h1 << 15);
        h1 = h1 + c;
        // The key gets one last left rotation by 4 inside the call argument.
        return decryptBytes(b, h1 >>> 28 | h1 << 4);
    }

    public static String decryptBytesKeyB(int d, byte[] b, int c) {
        int h = -1414511295 + d;
        h = (h << 21) | (h >>> 11);
        h = h >>> 29 | h << 3;
        h = ((h << 22) | (h >>> 10)) ^ c ^ c;
        h = (h << 26) | (h >>> 6);
        h = (h >>> 28 | h << 4);
        h = h - d;
        h = h + c;
        h = h ^ c;
        // Reads ((h + d) ^ c ^ c) ^ d, the addition first.
        h = (h + d) ^ c ^ c ^ d;
        // Reads (h - c) ^ c.
        h = h - c ^ c;
        h = d ^ (h + c);
        return decryptBytes(b, h);
    }

    public static String decryptBytesKeyC(int u, int s, byte[] o) {
        int h1 = 0xAF2C3E61 ^ s;
        h1 = h1 >>> 31 | h1 << 1;
        h1 = h1 + s;
        // Right 27, 19, 25 and 21 total right 92, i.e. right 28, the same as left 4.
        h1 = h1 >>> 27 | h1 << 5;
        h1 = (h1 >>> 19) | (h1 << 13);
        h1 = (h1 >>> 25) | (h1 << 7);
        h1 = (h1 >>> 21) | (h1 << 11);
        h1 = h1 ^ s;
        h1 = h1 >>> 31 | h1 << 1;
        h1 = h1 + s;
        h1 = h1 << 32 | h1 >>> 0;
        h1 = h1 - u - u;
        h1 = h1 + s;
        h1 = (h1 >>> 32) | (h1 << 0);
        h1 ^= s;
        h1 ^= s;
        h1 = h1 >>> 26 | h1 << 6;
        h1 = ((h1 >>> 28) | (h1 << 4)) - u;
        h1 = ((h1 << 6) | (h1 >>> 26)) ^ s;
        // h1 >>> 24 | h1 << 8 rotates the key left by 8 before use.
        return decryptBytes(o, h1 >>> 24 | h1 << 8);
    }

    public static String decryptBytesKeyD(byte[] a, int c, int b, int d) {
        int h1 = -995574832 - d;
        h1 = (h1 >>> 20) | (h1 << 12);
        h1 = c ^ h1 ^ d;
        h1 = h1 - d - c;
        h1 = h1 - d - c;
        h1 = h1 << 26 | h1 >>> 6;
        h1 = h1 >>> 18 | h1 << 14;
        h1 = h1 ^ c;
        h1 = h1 ^ b;
        // Left 19 then left 18 make left 37, i.e. left 5.
        h1 = h1 << 19 | h1 >>> 13;
        h1 = (h1 << 18) | (h1 >>> 14);
        h1 = c ^ h1;
        h1 = h1 + d;
        h1 = h1 ^ d;
        h1 = h1 >>> 32 | h1 << 0;
        h1 = h1 >>> 20 | h1 << 12;
        h1 = h1 + b;
        // Right 21 then right 3 make right 24, the same as left 8.
        h1 = (h1 >>> 21) | (h1 << 11);
        h1 = (h1 >>> 3) | (h1 << 29);
        return decryptBytes(a, h1);
    }

    public static String decryptBytesKeyE(int s, byte[] c, int b, int e) {
        int h2 = 2115109338 - s;
        h2 = (h2 >>> 25) | (h2 << 7);
        h2 = ((h2 >>> 23) | (h2 << 9)) + b;
        // Reads ((rotated h2 - b) ^ b) + b.
        h2 = (((h2 << 29) | (h2 >>> 3)) - b ^ b) + b;
        h2 = ((h2 >>> 25) | (h2 << 7)) + b + b;
        h2 = ((h2 >>> 21) | (h2 << 11)) + e - e + e;
        h2 = ((h2 << 28) | (h2 >>> 4)) - b;
        // Reads (rotated h2 + s + b + s) ^ b.
        h2 = ((h2 << 31) | (h2 >>> 1)) + s + b + s ^ b;
        h2 = ((h2 >>> 17) | (h2 << 15)) - b ^ e;
        h2 = (h2 >>> 23) | (h2 << 9);
        h2 = h2 << 8 | h2 >>> 24;
        h2 = h2 + b;
        return decryptBytes(c, h2);
    }

    public static String decryptBytesKeyF(int a, int g, byte[] b, int c) {
        int h2 = -1370966446 + a - g;
        h2 = h2 << 27 | h2 >>> 5;
        h2 = h2 + g;
        h2 = ((h2 << 21) | (h2 >>> 11)) + c ^ c;
        h2 = (h2 >>> 23 | h2 << 9);
        h2 = h2 + c + g;
        h2 = (h2 >>> 28) | (h2 << 4);
        h2 = (h2 >>> 17) | (h2 << 15);
        h2 = ((h2 >>> 21) | (h2 << 11)) ^ a;
        h2 = h2 - a;
        h2 = (h2 >>> 19) | (h2 << 13);
        h2 = (h2 >>> 18) | (h2 << 14);
        h2 = (h2 >>> 23) | (h2 << 9);
        // The XOR with a happens before g and c are subtracted.
        h2 = (a ^ ((h2 >>> 17) | (h2 << 15))) - g - c;
        return decryptBytes(b, h2);
    }

    public static String decryptBytesKeyG(int a, int c, int b, byte[] g) {
        int h1 = 0x5CB961B0 ^ c;
        h1 = ((h1 >>> 19) | (h1 << 13)) + c - a;
        h1 = ((h1 << 24) | (h1 >>> 8)) + b;
        h1 = (h1 >>> 30) | (h1 << 2);
        h1 = (h1 << 27) | (h1 >>> 5);
        // Reads ((rotated h1 - a) ^ b) - a + c - c, the first subtraction before the XOR.
        h1 = (((h1 >>> 22) | (h1 << 10)) - a ^ b) - a + c - c;
        h1 = ((h1 << 20) | (h1 >>> 12)) ^ a;
        h1 = ((h1 >>> 28) | (h1 << 4)) + c ^ b ^ c;
        h1 = (a ^ h1 ^ c ^ c) - b;
        return decryptBytes(g, h1);
    }

    public static String decryptBytesKeyH(byte[] e, int d, int b, int g, int c) {
        int h0 = 0xB355C795 ^ c;
        h0 = h0 + c;
        h0 = ((h0 >>> 17) | (h0 << 15)) ^ b;
        h0 = ((h0 >>> 24) | (h0 << 8)) ^ d;
        h0 = ((h0 << 28) | (h0 >>> 4)) + c + d - g + g ^ b;
        h0 = h0 - d + d - d;
        h0 = ((h0 >>> 27) | (h0 << 5)) ^ d;
        h0 = h0 + b + c;
        h0 = ((h0 >>> 2) | (h0 << 30)) - g ^ c;
        h0 = h0 - d + c;
        // The key is rotated right by 10 as it is passed on.
        return decryptBytes(e, (h0 >>> 10) | (h0 << 22));
    }

    public static String decryptBytesKeyI(int s, byte[] e, int g, int c, int f) {
        int h1 = -666851250 - c + f;
        h1 = h1 >>> 27 | h1 << 5;
        h1 = h1 >>> 18 | h1 << 14;
        h1 = ((h1 >>> 27) | (h1 << 5)) ^ f ^ g;
        h1 = h1 - f + s;
        h1 = (h1 << 0 | h1 >>> 32) ^ c;
        h1 = h1 << 22 | h1 >>> 10;
        h1 = ((h1 >>> 20) | (h1 << 12)) ^ f;
        h1 = h1 >>> 17 | h1 << 15;
        // Reads (rotated h1 + g + f) ^ g.
        h1 = (h1 << 24 | h1 >>> 8) + g + f ^ g;
        return decryptBytes(e, h1);
    }

    public static String decryptBytesKeyJ(int s, int n, byte[] e, int b, int m) {
        int h1 = 1915127212 + n ^ s;
        h1 = (h1 >>> 30 | h1 << 2) - s;
        h1 = ((h1 >>> 18) | (h1 << 14)) - s;
        h1 = h1 >>> 22 | h1 << 10;
        h1 = h1 << 22 | h1 >>> 10;
        h1 = h1 << 26 | h1 >>> 6;
        h1 = ((h1 >>> 32) | (h1 << 0)) - s;
        h1 = ((h1 >>> 22) | (h1 << 10)) ^ m ^ s ^ m;
        // Reads ((((h1 - m + m) ^ b) - n - s) ^ b).
        h1 = (h1 - m + m ^ b) - n - s ^ b;
        h1 = (((h1 << 31) | (h1 >>> 1)) ^ m) - m - n;
        return decryptBytes(e, h1);
    }

    public static String decryptBytesKeyK(int l, int o, int u, byte[] r, int h) {
        int key = 0xED2C6EE8 ^ o;
        key = key + o;
        key = (key >>> 29) | (key << 3);
        key = (key >>> 20) | (key << 12);
        key = ((key << 29) | (key >>> 3)) + o - l - u;
        key = ((key >>> 26) | (key << 6)) ^ l;
        key = key + u ^ o;
        key = ((key >>> 24) | (key << 8)) + l ^ l;
        // A plain sum of h, o and the cancelling l and u terms, applied left to right with
        // wraparound.
        key = key + h - l + l - u + o + u;
        return decryptBytes(r, key);
    }

    public static String decryptBytesKeyL(int u, int s, int i, int h, byte[] y) {
        int key = (0xEFAFCEA5 ^ u ^ u) - i;
        key = ((key >>> 17) | (key << 15)) + h + s;
        key = (key >>> 30) | (key << 2);
        key = (key >>> 27) | (key << 5);
        key = (key << 28) | (key >>> 4);
        key = ((key >>> 21) | (key << 11)) + i + h ^ u;
        key = (key >>> 31) | (key << 1);
        key = ((key >>> 21) | (key << 11)) ^ s;
        key = (key << 30) | (key >>> 2);
        key = (key >>> 17) | (key << 15);
        key = ((key >>> 20) | (key << 12)) - u + s + i;
        key = (key << 13) | (key >>> 19);
        // The final argument rotates the key right by 26, i.e. left by 6.
        return decryptBytes(y, (key >>> 26) | (key << 6));
    }

    // XORs each byte with the little-endian bytes of the key, cycling every four bytes.
    public static String decryptString(String encoded, int a) throws UnsupportedEncodingException {
        // Splits a into bytes, lowest first: a = 0x11223344 gives 0x44, 0x33, 0x22, 0x11, so
        // encoded byte 5 (5 % 4 = 1) is XORed with 0x33.
        byte[] keyBytes = new byte[4];
        keyBytes[0] = (byte) (a & 0xFF);
        keyBytes[1] = (byte) ((a >> 8) & 0xFF);
        keyBytes[2] = (byte) ((a >> 16) & 0xFF);
        keyBytes[3] = (byte) ((a >> 24) & 0xFF);

        // ISO-8859-1 maps each char from U+0000 to U+00FF to exactly one byte, so byte indexes
        // match char indexes; a char above U+00FF becomes '?' before the XOR.
        byte[] encodedBytes = encoded.getBytes("ISO-8859-1");
        for (int i = 0; i < encodedBytes.length; i++) {
            // XOR is its own inverse, so running the same key over the output bytes restores the
            // input bytes.
            encodedBytes[i] ^= keyBytes[i % 4];
        }

        // Decodes as UTF-8, so one result char may come from several encoded chars; malformed
        // sequences become U+FFFD rather than throwing, and an empty input gives an empty string.
        return new String(encodedBytes, "UTF-8");
    }

    // Same XOR as decryptString, applied in place to the given array.
    public static String decryptBytes(byte[] encoded, int a) {
        // new String(byte[], String) declares UnsupportedEncodingException, hence the try; a
        // NullPointerException from a null array is also caught and rethrown unchanged.
        try {
            byte[] keyBytes = new byte[4];
            keyBytes[0] = (byte) (a & 0xFF);
            keyBytes[1] = (byte) ((a >> 8) & 0xFF);
            keyBytes[2] = (byte) ((a >> 16) & 0xFF);
            keyBytes[3] = (byte) ((a >> 24) & 0xFF);

            for (int i = 0; i < encoded.length; i++) {
                // Writes into the caller's array, so afterwards it holds the decoded bytes, and a
                // second call with the same key turns it back.
                encoded[i] ^= keyBytes[i % 4];
            }

            return new String(encoded, "UTF-8");
        } catch (Throwable e) {
            // The throw keyword lets the compiler treat this path as ending, even though rethrow
            // itself always throws and never returns.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at the call site and the cast is erased, so the original throwable,
        // checked or not, propagates unchanged without a throws clause in decryptBytes.
        throw (T) thrown;
    }
}
