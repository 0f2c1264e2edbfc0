package com.raltetix.rc.helper;

import java.io.File;

// 기능: 디렉토리 생성, 파일 삭제, 파일 존재 여부 확인을 제공하는 유틸리티 클래스
public final class FileUtil {

    public static String decodeXor(Object obj) {
        String str = (String) obj;
        int len = str.length();
        char[] buf = new char[len];
        int i = len - 1;
        while (i >= 0) {
            char chr = str.charAt(i);
            int idx = i - 1;
            buf[i] = (char) (chr ^ 0x52);
            if (idx < 0) {
                break;
            }
            i = idx - 1;
            buf[idx] = (char) (str.charAt(idx) ^ 0x10);
        }
        return new String(buf);
    }

    public static final void createDirectory(String dirPath) {
        File dirFile = new File(dirPath);
        if (!dirFile.isDirectory()) {
            dirFile.mkdirs();
        }
    }

    public static final boolean deleteFileIfExists(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        file.delete();
        return true;
    }

    public static boolean deleteRecursively(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return false;
        }
        for (File child : dir.listFiles()) {
            if (child.isDirectory()) {
                deleteRecursively(child.getPath());
            } else {
                child.delete();
            }
        }
        return dir.delete();
    }

    public static final boolean isRegularFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    public static final boolean isDirectoryFile(File file) {
        return file != null && file.isDirectory();
    }

    public static String decodeString(Object value) {
        return decodeXor(value);
    }
}
