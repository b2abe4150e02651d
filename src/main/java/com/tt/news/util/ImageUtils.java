/*
 * Image helpers: size-based recompression of large files, EXIF rotation lookup, saving bitmaps as
 * JPEG, and downscaling into a target box. compressFileIfNeeded screens by suffix and size, and
 * hands files of at least MAX_FILE_BYTES to compressWithFormat. That method decodes at a reduced
 * sample size, writes to compressedFile, and recurses on that file until its size is at or under
 * the limit. scaleAndCompressImage, which compressImage calls with a 480x480 box, picks a sample
 * size from the source dimensions and writes a JPEG. Streams are closed through closeQuietly.
 */
package com.tt.news.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Files at or above this many bytes are recompressed; smaller ones are left as they are.
     */
    private static final long MAX_FILE_BYTES = 5222400L;
    /**
     * Used for PNG output as well, where Android's lossless PNG encoding ignores the quality
     * value.
     */
    private static final int JPEG_QUALITY = 97;
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 480;

    /**
     * 按照需要压缩大图片
     */
    public static boolean compressFileIfNeeded(final File imageFile, final String suffix, final File compressedFile) {
        // Returns false for an empty suffix, a missing or empty file, or a bmp/gif at or over the
        // limit. Returns true for a file under the limit, with no work done. Otherwise it returns
        // true only when compressWithFormat returned a file. Suffixes are compared
        // case-sensitively and without a dot, so "PNG" or ".png" count as JPEG.
        File file = null;
        boolean hasCompressed = false;
        if (TextUtils.isEmpty(suffix)) {
            return false;
        }
        if (imageFile == null || !imageFile.exists() || imageFile.length() == 0) {
            return false;
        }
        final long fileBytes = imageFile.length();
        // Example: a 3,000,000-byte file returns true at once, and compressedFile is left
        // untouched.
        if (fileBytes < MAX_FILE_BYTES) {
            return true;
        }
        if ("bmp".equals(suffix) || "gif".equals(suffix)) {
            return false;
        }

        // Any suffix other than "png", e.g. "jpg" or "webp", is re-encoded as JPEG.
        Bitmap.CompressFormat format = "png".equals(suffix) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            file = compressWithFormat(format, imageFile, compressedFile);
            hasCompressed = (file != null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return hasCompressed;
    }

    private static File compressWithFormat(final Bitmap.CompressFormat format, final File imageFile, final File
            compressedFile) {
        // 文件未超过上限时直接返回原文件
        File result = imageFile;
        try {
            long size = imageFile.length();
            if (MAX_FILE_BYTES < size) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;

                // The sample size is the whole-number ratio of file size to the limit, with at
                // least 2. For 20,000,000 bytes, 20,000,000 / 5,222,400 = 3, so about every third
                // pixel per side is kept. For 6,000,000 bytes the ratio is 1, so 2 is used.
                options.inSampleSize = (int) Math.max(2L, (long) (size / MAX_FILE_BYTES));
                // If decoding yields null, the compress call below throws; that is caught and
                // rethrown as IllegalStateException.
                final Bitmap source = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                FileOutputStream fos = null;

                try {
                    fos = new FileOutputStream(compressedFile);
                    source.compress(format, JPEG_QUALITY, fos);
                    source.recycle();
                    // Recurses with compressedFile as both source and target, so each pass
                    // overwrites it with a version sampled down at least twofold, until its size
                    // is at or under MAX_FILE_BYTES.
                    result = compressWithFormat(format, compressedFile, compressedFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IllegalStateException("compressing image error");
                } finally {
                    closeQuietly(fos);
                }
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding yields null, which compressFileIfNeeded reports
            // as false.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 获取图片是否存在旋转
     *
     * @param filepath 绝对路径
     * @return 返回旋转角度
     */
    public static float getExifRotation(String filepath) {
        ExifInterface exif = null;
        // Orientations 90, 180 and 270 map to those degrees. Normal, undefined, flipped or
        // transposed values, and a file ExifInterface cannot open, all give 0.
        float rotation = 0.0f;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90.0f;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180.0f;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270.0f;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0.0f;
                    break;
                default:
                    rotation = 0.0f;
                    break;
            }
        }
        return rotation;
    }

    /**
     * 将bitmap保存到jpeg图片中，并返回路径
     *
     * @param bitmap
     * @param filePath jpeg图片路径
     * @return 保存失败或源为null返回null，成功返回文件路径
     */
    public static String saveBitmapAsJpeg(Bitmap bitmap, String filePath) {
        return saveBitmapWithQuality(bitmap, filePath, JPEG_QUALITY);
    }

    public static String saveBitmapWithQuality(final Bitmap bitmap, final String path, final int quality) {
        // Always writes JPEG, whatever the path's extension. Returns path only when compress
        // reports success; a null bitmap, an empty path, or an exception gives null.
        String result = null;
        if (bitmap != null && !TextUtils.isEmpty(path)) {
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(
                        new FileOutputStream(path),
                        4096);
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos) ? path : null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(bos);
            }
        }
        return result;
    }

    /**
     * 压缩图片并存入指定文件中
     *
     * @param srcPath   源图片路径
     * @param descPath  要存入的文件路径
     * @param width     压缩的目标图片宽
     * @param height    压缩的目标图片高
     * @param quality   JPEG压缩质量
     * @return true:成功，false:失败
     */
    public static boolean scaleAndCompressImage(final String srcPath, final String descPath, final int width,
                                                final int height, final int quality) {
        // The image is re-encoded at quality 100 in memory before
        // its size is read.
        try {
            // The source is decoded in full and re-encoded in memory, and the bounds are read from
            // those bytes. Example for a 480x480 box: a 1920x1080 image gives ratios ceil(4.0)=4
            // and ceil(2.25)=3. The larger, 4, becomes inSampleSize, giving about 480x270.
            // Android's decoder may round other values down to a power of two. Only IOException is
            // caught.
            Bitmap bm = BitmapFactory.decodeFile(srcPath);
            if (bm == null) {
                return false;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);
            int srcWidth = options.outWidth;
            int srcHeight = options.outHeight;

            int widthRatio = (int) Math.ceil((float) srcWidth / width);
            int heightRatio = (int) Math.ceil((float) srcHeight / height);
            // When both ratios are 1 or less, inSampleSize keeps its default, so the image is
            // never enlarged.
            if (widthRatio > 1 || heightRatio > 1) {
                if (widthRatio > heightRatio) {
                    options.inSampleSize = widthRatio;
                } else {
                    options.inSampleSize = heightRatio;
                }
            }
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);

            File descFile = new File(descPath);
            if (!descFile.exists()) {
                descFile.createNewFile();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(descFile);
            boolean compressed = false;
            try {
                compressed = bm.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            return compressed;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean compressImage(final String srcPath, final String descPath) {
        return scaleAndCompressImage(srcPath, descPath, MAX_WIDTH, MAX_HEIGHT, JPEG_QUALITY);
    }

    /**
     * Accepts null; an exception from close is printed, not thrown.
     */
    private static final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
