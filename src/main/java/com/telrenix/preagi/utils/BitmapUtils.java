/*
 * Static helpers for files under a root path chosen once when the class loads, and for shrinking
 * bitmaps. The file helpers put FILE_PATH in front of names that do not already contain it, except
 * renameFromTo, which always does. compressScale re-encodes as JPEG and decodes with a sample size
 * that brings the long side near 720. getScaledBitmap scales with a matrix so the long side is at
 * most 720. compressImage lowers JPEG quality until the data is small enough. sizeCompress divides
 * both sides by a whole number.
 */
package com.telrenix.preagi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
  /**
   * Set in the static block: the external storage root ending in "/" when mounted, otherwise a
   * fixed path under the data directory.
   */
  private static String FILE_PATH;
  private static final int FILE_SIZE = 1024;

  static {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      FILE_PATH = Environment.getExternalStorageDirectory() + "/";
    else {
      FILE_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.zzcaifu.nopaper/file/";
    }
  }

  // 删除文件,参数：文件名
  public static boolean deleteFile(String fileName) {
    // indexOf tests whether FILE_PATH appears anywhere in the name, not only at its start; a name
    // that contains it is used unchanged.
    if (fileName.indexOf(FILE_PATH) == -1) {
      fileName = FILE_PATH + fileName;
    }
    // A file that does not exist counts as deleted, so the result is true.
    Boolean deleted = true;
    if (isFileExist(fileName)) {// 存在同名文件时
      File file = new File(fileName);
      try {
        deleted = file.delete();
      } catch (Exception e) {
        deleted = false;
      }
    }
    return deleted;
  }

  /**
   * 在SD卡读取目录下面创建目录
   *
   * @param filename 目录名
   */
  public static void createLoadadDir(String filename) {
    try {
      if (filename.indexOf(FILE_PATH) == -1) {
        filename = FILE_PATH + filename;
      }
      File file = new File(filename);
      if (!file.exists()) {
        // mkdir creates one level only, and its result is ignored, so a missing parent leaves
        // nothing created and no error.
        file.mkdir();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 判断文件是否存在
  public static boolean isFileExist(String fileName) {
    if (fileName.indexOf(FILE_PATH) == -1) {
      fileName = FILE_PATH + fileName;
    }
    File file = new File(fileName);
    return file.exists();
  }

  // 移动或重命名
  public static boolean renameFromTo(String fName, String newName) {
    // Both names are always prefixed, so a path that already holds FILE_PATH ends up with it
    // twice.
    File f = new File(FILE_PATH + fName);
    return f.renameTo(new File(FILE_PATH + newName));
  }

  public static String getRootPath() {
    return FILE_PATH;
  }

  /**
   * 将图片保存到本地
   *
   * @param filePath 支持二级目录
   * @param picture  图片
   */
  public static void saveBitmapToSdcard(String filePath, Bitmap picture) {
    try {
      // An empty path returns without writing; a null path throws, and the outer catch prints it.
      if (filePath.equals("")) return;
      // Removes any file already at the path, after deleteFile's prefixing, before the new JPEG is
      // written.
      deleteFile(filePath);
      File file = new File(filePath);
      // The stream is closed also when compressing or writing throws.
      try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
          file))) {
        picture.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //压缩图片
  public static Bitmap compressScale(Bitmap image) {

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    //判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
    if (baos.toByteArray().length / FILE_SIZE > 1024) {
      baos.reset();//重置baos即让下一次的写入覆盖之前的内容
      image.compress(Bitmap.CompressFormat.JPEG, 80, baos);//如果位图大于1M则压缩质量为原来的百分之80存放到baos中。
    }
    ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//创建一个字节数组输入流,参数为字节数组baos
    BitmapFactory.Options newOpts = new BitmapFactory.Options();
    // With inJustDecodeBounds the first decode returns no bitmap and only fills outWidth and
    // outHeight.
    newOpts.inJustDecodeBounds = true;
    Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
    newOpts.inJustDecodeBounds = false;
    int w = newOpts.outWidth;
    int h = newOpts.outHeight;
    Log.i("bitcompressScal", w + "---------------" + h);
    float hh = 720f;
    float ww = 720f;

    float be = 1f;
    // Example: 2000x1500 gives be = 2000/720 ≈ 2.78, cast to inSampleSize 2, so about 1000x750 is
    // decoded. A 700x500 image keeps be = 1 and is decoded at full size.
    if (w > h && w > ww) {
      be = (float) w / ww;
    } else if (w < h && h > hh) {
      be = (float) h / hh;
    } else if (w == h && h > hh) {
      be = (float) h / hh;
    }

    if (be <= 0)
      be = 1f;

    newOpts.inSampleSize = (int) be;
    Log.i("bitcompressScal", "be:" + be);
    // A new stream is needed because the bounds pass already read the first one to its end.
    isBm = new ByteArrayInputStream(baos.toByteArray());
    bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
    return bitmap;//压缩好比例大小的图片
  }

  public static Bitmap getScaledBitmap(Bitmap m_img) {
    int m_width = m_img.getWidth();
    int m_height = m_img.getHeight();
    Log.i("bitcompressScal", m_width + "---------------" + m_height);
    float ww = 720;
    float hh = 720;
    float scal = 1f;
    // Example: 1440x1080 gives scal = 720/1440 = 0.5, so the result is 720x540. An image with both
    // sides at most 720 keeps scal 1.
    if (m_width > m_height && m_width > ww) {
      scal = ww / (float) m_width;
    } else if (m_width < m_height && m_height > hh) {
      scal = hh / (float) m_height;
    } else if (m_width == m_height && m_height > hh) {
      scal = hh / (float) m_height;
    }

    if (scal <= 0)
      scal = 1f;
    Log.i("bitcompressScal", " scal:" + scal);
    Matrix matrix = new Matrix();
    matrix.postScale(scal, scal);
    return Bitmap
        .createBitmap(m_img, 0, 0, m_img.getWidth(), m_img.getHeight(), matrix,
                      true);
  }


  //压缩质量
  public static Bitmap compressImage(Bitmap image) {

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int options = 100;
    image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
    Log.i("compressImage", "baos.toByteArray().length:" + baos.toByteArray().length / FILE_SIZE);
    // Each pass clears the buffer and re-encodes 10 quality points lower, for at most 10 passes.
    // The loop ends once the integer KB is 128 or less, which is under 129 * 1024 bytes, or once
    // quality reaches 0.
    while (baos.toByteArray().length / FILE_SIZE > 128 && options > 0) {  //循环判断如果压缩后图片是否大于128kb,大于继续压缩
      baos.reset();//重置baos即清空baos
      options -= 10;//每次都减少10
      image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
    }
    Log.i("compressImage", "baos.toByteArray().length:" + baos.toByteArray().length / FILE_SIZE);
    ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
    return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
  }

  /**
   * divisor divides both sides; for example, 1000x600 with divisor 4 gives 250x150. divisor must
   * be positive and no larger than either side: zero divides by zero, and createBitmap rejects
   * a zero-sized result.
   */
  public static Bitmap sizeCompress(Bitmap bmp, int divisor) {

    final Bitmap output = Bitmap
        .createBitmap(bmp.getWidth() / divisor, bmp.getHeight() / divisor, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(output);

    final Rect dst = new Rect(0, 0, bmp.getWidth() / divisor, bmp.getHeight() / divisor);

    // A null source rect draws the whole bitmap, scaled into dst.
    canvas.drawBitmap(bmp, null, dst, null);
    return output;

  }

}
