/*
 * Bitmap helpers for an Android app: loading images through a memory cache, a file cache and a
 * background download; reading EXIF orientation and rotating; center-cropping; downsampled
 * decoding; writing bitmaps to external storage; and building video thumbnails with a tinted
 * overlay. getBitmap tries the memory cache, then the file cache, then starts a thread whose
 * result a Handler hands back to the calling thread, where it is stored in both caches.
 * getThumbPath chains getVideoThumbnail, mergeBitmap and saveThumbBitmapToFile. resizeWithRotate
 * chains rotateDegree with decodeSampledBitmapFromFile. The two crop methods share the static
 * squareBitmap field.
 */
package cn.velrenex.doctor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.imagecache.ImageFileCache;
import cn.velrenex.doctor.widget.imagecache.ImageGetFromHttp;
import cn.velrenex.doctor.widget.imagecache.ImageMemoryCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import totem.util.LogUtils;

public class BitmapUtil {

    public static final String JPEG_FILE_PREFIX = "IMG_";
    /**
     * Suffix for thumbnail file names in getThumbPath and saveThumbBitmapToFile.
     */
    public static final String JPEG_FILE_SUFFIX = ".jpg";
    /**
     * Holds the last result of getCroppedRoundBitmap or getRectRoundBitmap.
     */
    static Bitmap squareBitmap;

    /**
     * Receives a bitmap from getBitmap in one of two ways: synchronously, before getBitmap
     * returns, on a cache hit; or later, on the thread that called getBitmap, once a download
     * succeeds.
     */
    public interface ImageCallback {
        public void imageLoaded(Bitmap imageBitmap, String imageUrl);
    }

    /**
     * Returns the cached bitmap or null. With both caches given, a null result means a download
     * was started, and the callback follows only if that download yields a bitmap. If either cache
     * is null, null is returned and the callback is never called. imageCallback must be non-null
     * whenever a cache hit or download succeeds.
     */
    public static Bitmap getBitmap(final Context context, final ImageMemoryCache memoryCache, final ImageFileCache fileCache, final String imageUrl,
            final ImageCallback imageCallback) {
        if (memoryCache == null || fileCache == null)
            return null;

        Bitmap bitmap = null;
        bitmap = memoryCache.getBitmapFromCache(imageUrl);
        try {
            if (bitmap == null) {
                bitmap = fileCache.getImage(imageUrl);
                if (bitmap == null) {
                    // Created on the calling thread so that handleMessage, and with it the
                    // callback and the cache writes, run there. The no-argument Handler
                    // constructor needs that thread to have a Looper.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message message) {
                            imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
                            if (message.obj != null) {
                                // Only bitmaps that arrived are saved, so a later call finds them
                                // in either cache.
                                fileCache.saveBitmap((Bitmap) message.obj, imageUrl);
                                memoryCache.addBitmapToCache(imageUrl, (Bitmap) message.obj);
                            }
                        }
                    };
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // Runs off the calling thread. A null result or an exception sends
                                // no message, so the callback is not called at all in that case.
                                Bitmap bitmapTemp = ImageGetFromHttp.downloadBitmap(imageUrl);
                                if (bitmapTemp != null) {
                                    Message message = handler.obtainMessage(0, bitmapTemp);
                                    handler.sendMessage(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    imageCallback.imageLoaded(bitmap, imageUrl);
                    // A file-cache hit is promoted into the memory cache so the next lookup skips
                    // the file read.
                    memoryCache.addBitmapToCache(imageUrl, bitmap);
                }
            } else {
                imageCallback.imageLoaded(bitmap, imageUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same lookup order as getBitmap, but with no download and no callback: memory cache, then
     * file cache, else null. Errors from the file cache are swallowed and give null.
     */
    public static Bitmap getBitmapFromFile(final Context context, final ImageMemoryCache memoryCache, final ImageFileCache fileCache, final String imageUrl) {
        if (memoryCache == null || fileCache == null)
            return null;

        Bitmap bitmap = null;
        bitmap = memoryCache.getBitmapFromCache(imageUrl);
        if (bitmap == null) {
            try {
                bitmap = fileCache.getImage(imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. A missing tag, any other
     * orientation such as a mirrored one, or an unreadable file gives 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片、使图片竖向显示
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // postRotate takes degrees, so a value from readPictureDegree can be passed directly. For
        // 90 or 270 the new bitmap has width and height swapped.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }
    /**
     * Center-crops to a square whose side is the shorter dimension. For example, 300x500 gives a
     * 300x300 bitmap starting at y = (500 - 300) / 2 = 100. Square input comes back as the same
     * object, and the result is also stored in squareBitmap.
     */
    public static Bitmap getCroppedRoundBitmap(Bitmap bitmap) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        if (h > w) {
            squareBitmap = Bitmap.createBitmap(bitmap, 0, (h - w) / 2, w, w);
        } else if (h < w) {
            squareBitmap = Bitmap.createBitmap(bitmap, (w - h) / 2, 0, h, h);
        } else {
            // Square input is returned as is.
            squareBitmap = bitmap;
        }
        return squareBitmap;
    }

    /**
     * Center-crops toward a 3:2 landscape shape, using a target height of two thirds of the width.
     * 600x900 gives target 400, y = (900 - 400) / 2 = 250 and a 600x400 crop. 900x300 gives target
     * 600, x = (600 - 300) / 2 = 150 and a 450x300 crop. A height equal to the target returns the
     * input itself, and integer division rounds sizes down.
     */
    public static Bitmap getRectRoundBitmap(Bitmap bitmap) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int imageWidth = w * 2 / 3;

        if (h > imageWidth) {
            squareBitmap = Bitmap.createBitmap(bitmap, 0, (h - imageWidth) / 2, w, imageWidth);
        } else if (h < imageWidth) {
            squareBitmap = Bitmap.createBitmap(bitmap, (imageWidth - h) / 2, 0, h * 3 / 2, h);
        } else {
            squareBitmap = bitmap;
        }
        return squareBitmap;

    }

    /**
     * Writes the bitmap as PNG into a VIMG folder under external storage and returns the absolute
     * path, or an empty string on an I/O error. createTempFile adds random characters between
     * fileName and the suffix, so repeated calls with one name make distinct files.
     */
    public static String saveThumbBitmapToFile(Bitmap bitmap, String fileName) {
        String path = Environment.getExternalStorageDirectory() + "/VIMG/" + File.separator;
        File f = null;
        try {
            String tmpDir = path;
            File d = new File(tmpDir);
            // mkdirs also returns false when the folder already exists, so only a folder that is
            // still missing gets logged.
            if (!d.mkdirs()) {
                if (!d.exists()) {
                    LogUtils.d("CameraSample", "failed to create directory");
                }
            }
            f = File.createTempFile(fileName, JPEG_FILE_SUFFIX, d);
            // createTempFile has just created an empty file; it is removed here and recreated by
            // the stream below.
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
            return f.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint("NewApi")
    public static Bitmap getVideoThumbnail(String mVideoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            media.setDataSource(mVideoPath);
            bitmap = media.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;

    }

    /**
     * Returns a thumbnail path for a video. It first looks for a file named by the MD5 of the URL
     * in the VIMG folder; otherwise it builds a new one from a video frame with the flag drawable
     * merged over it. Any failure, including a null frame, leads to an empty string.
     */
    public static String getThumbPath(Context context, String videoUrl) {

        String path = Environment.getExternalStorageDirectory() + "/VIMG/" + File.separator;
        try {
            File thumbFile = new File(path + BaseUtil.makeMD5(videoUrl) + JPEG_FILE_SUFFIX);
            if (thumbFile.exists()) {
                return thumbFile.getAbsolutePath();
            }
        } catch (Exception e) {

        }
        String imagePath = "";
        try {
            Bitmap base = getVideoThumbnail(videoUrl);
            Bitmap flag = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_flag_image);
            Bitmap result = mergeBitmap(base, flag);
            imagePath = saveThumbBitmapToFile(result, BaseUtil.makeMD5(videoUrl));
        } catch (Exception e) {

        }
        return imagePath;
    }

    /**
     * 拼接图片样式后缀，格式为 @宽w_高h_质量Q
     */
    public static String getImageStyle(int width, int height, int quality) {
        // Builds a size and quality suffix, e.g. (200, 300, 80) gives "@200w_300h_80Q".
        StringBuffer sb = new StringBuffer("@");
        sb.append(width + "w_");
        sb.append(height + "h_");
        sb.append(quality + "Q");
        return sb.toString();
    }

    public static String getImageStyle(int width, int height) {
        StringBuffer sb = new StringBuffer("@");
        sb.append(width + "w_");
        sb.append(height + "Q");
        return sb.toString();
    }

    /**
     * Returns a same-size copy of src with the watermark drawn unscaled at its top-left corner. A
     * null src gives null, and a null watermark throws.
     */
    private Bitmap createBitmap(Bitmap src, Bitmap watermark) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int ww = watermark.getWidth();
        int wh = watermark.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        cv.drawBitmap(watermark, 0, 0, null);// 在 0，0坐标开始画入水印
        cv.save();
        cv.restore();
        return newb;
    }

    /**
     * Darkens firstBitmap and lays secondBitmap over it, scaled to the full width. For example, a
     * 480x640 frame and a 120x120 flag give scale 4, a 480x480 overlay and y = (640 - 480) / 2 =
     * 80, so a square flag is centered vertically.
     */
    public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        Bitmap bitmap;
        Canvas canvas;
        int w = firstBitmap.getWidth();
        int h = firstBitmap.getHeight();
        int ww = secondBitmap.getWidth();
        int wh = secondBitmap.getHeight();
        bitmap = Bitmap.createBitmap(w, h, firstBitmap.getConfig());// 以第一个图片的大小为画布大小
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);// 画入背景图
        int width = w;
        float sh = width * 1.0f / ww;
        Matrix matrix = new Matrix();
        matrix.postScale(sh, sh); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(secondBitmap, 0, 0, secondBitmap.getWidth(), secondBitmap.getHeight(), matrix, true);
        // Integer division happens before the float conversion. When h < w, y is negative and the
        // overlay starts above the top edge.
        float y = (h - w) / 2;
        Bitmap bitmap2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); // 背景图片
        // The whole layer is filled with a translucent dark tint before the flag is drawn, so the
        // base frame is dimmed everywhere, not just behind the flag.
        bitmap2.eraseColor(Color.parseColor("#76000000"));
        Canvas canvas2 = new Canvas(bitmap2); // 新建画布
        canvas2.drawBitmap(resizeBmp, 0, y, null); // 画入图片
        canvas.drawBitmap(bitmap2, 0, 0, null);// 画入暗化背景(偏移量为0)

        return bitmap;

    }

    /**
     * Decodes a downsampled copy of the image about reqWidth wide, then turns it upright using the
     * EXIF angle. Decoding first means the rotation works on the smaller bitmap. The unrotated
     * bitmap is recycled once the rotated copy exists, so callers only hold the returned one.
     */
    public static Bitmap resizeWithRotate(String imagePath, int reqWidth) {
        // 获取目标旋转角度
        int angle = rotateDegree(imagePath);
        // 读取resize过的文件
        Bitmap bitmap = decodeSampledBitmapFromFile(imagePath, reqWidth);

        if (0 != angle) {
            // 修改图片方向
            Matrix m = new Matrix();

            m.postRotate(angle);

            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,

                    bitmap.getWidth(), bitmap.getHeight(), m, true);

            bitmap.recycle();

            bitmap = rotateBitmap;

        }

        return bitmap;

    }


    /**
     * Same mapping as readPictureDegree but with ORIENTATION_UNDEFINED as the default; either way,
     * an unmatched value gives 0.
     */
    public static int rotateDegree(String path) {

        int degree = 0;

        try {

            ExifInterface exifInterface = new ExifInterface(path);

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,

                    ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:

                    degree = 90;

                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:

                    degree = 180;

                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:

                    degree = 270;

                    break;

            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        return degree;

    }


    /**
     * Works in two passes. With inJustDecodeBounds set, the first decode only fills outWidth and
     * outHeight and returns no pixels; the second decodes with the computed sample size. An
     * unreadable path yields null.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth) {

        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth);

        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);

    }


    /**
     * Finds a power-of-two divisor that keeps the decoded width above reqWidth. Example: width
     * 4000 and reqWidth 800 give halfWidth 2000. 2000/1 > 800 gives 2, 2000/2 > 800 gives 4, and
     * 2000/4 = 500 stops the loop, so the result is 4 and the decoded width is 1000. A width at or
     * below reqWidth gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        // 源图片的宽度
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (width > reqWidth) {
            // 计算最大的inSampleSize值，该值是2的指数,inSampleSize是缩放比例.
            final int halfWidth = width / 2;

            // 计算出实际宽度和目标宽度的比率
            while ((halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;

    }

    /**
     * Writes PNG data to f and returns its absolute path. It replaces any existing file and
     * creates missing parent folders; any exception gives an empty string.
     */
    public static String saveBitmapToFile(Bitmap bitmap, File f) {
        try {
            if (f.exists()) {
                f.delete();
            } else if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            FileOutputStream fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
            return f.getAbsolutePath();
        } catch (Exception e) {
        }
        return "";
    }

}
