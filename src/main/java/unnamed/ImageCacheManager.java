/*
 * Stores JPEG bytes as files in the app cache directory and deletes them. That directory is a
 * static field set by the first constructor call and shared by every instance and by the static
 * saveImage. A constructor must run before saveImage, deleteFile with a name, or deleteOcrImages,
 * since they build paths from that field.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCacheManager {

    public static final String TAG = "gk";

    public static File cacheDir;

    public ImageCacheManager(
        final Context context
    ) {
        super();

        // Only the first instance resolves the directory. Later contexts are ignored, and only the
        // path is logged.
        if ( ImageCacheManager.cacheDir == null ) {
            ImageCacheManager.cacheDir = context.getCacheDir();

            if ( !ImageCacheManager.cacheDir.exists() ) {
                ImageCacheManager.cacheDir.mkdirs();

                Log.e(ImageCacheManager.TAG,"CacheDir : make cacheDir");
            } else {
                Log.e(ImageCacheManager.TAG, "CacheDir : cacheDir exists");
            }
        }

        String cachePath = ImageCacheManager.cacheDir.getAbsolutePath();

        if ( cachePath != null ) {
            Log.e(ImageCacheManager.TAG, "CacheDir : " + cachePath );
        } else {
            Log.e(ImageCacheManager.TAG,"CacheDir : No Path");
        }
    }

    public static File saveImage(
        final String timeStamp,
        final byte[] imageData
    ) throws IOException {
        // The file name is the timestamp plus .jpg, so saving twice with the same timestamp
        // overwrites the earlier file.
        File fileVal = new File(
            (new StringBuilder())
                .append(ImageCacheManager.cacheDir.getAbsolutePath())
                .append( "/" )
                .append( timeStamp )
                .append( ".jpg" )
                .toString()
        );

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream( fileVal );
            fos.write(imageData);
        } catch ( IOException ioe ) {
            throw ioe;
        } finally {
            // The finally block closes the stream whether or not the write fails. An IOException
            // from the write still reaches the caller.
            if ( fos != null ) {
                fos.close();
            }
        }

        return fileVal;
    }

    /**
     * 파일 삭제
     */
    public boolean deleteFile(
        String fileName
    ) {
        // A null name counts as success without touching the disk.
        if ( fileName == null ) { return true; }
        File file = new File(cacheDir, fileName);
        boolean flag = file.delete();
        return flag;
    }

    /**
     * 카드 스캔 이미지 삭제
     */
    public void deleteOcrImages() {
        File[] files = cacheDir.listFiles();
        for ( int i = 0; i < files.length; i++ ) {
            File file = files[i];
            String fileNm = file.getName();
            // Matches OCR_IMG_ anywhere in the name, not only as a prefix.
            if ( fileNm.contains( "OCR_IMG_" ) ) {
                boolean bDelete = file.delete();
            }
        }
    }
}
