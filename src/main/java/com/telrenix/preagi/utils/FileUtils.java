/*
 * Static file helpers over the same root path scheme as BitmapUtils, whose shared helpers behave
 * the same here. It also reads an image file into Base64 and decodes a Base64 data string back
 * into a bitmap. Other helpers total and format file sizes, pick a cache directory, test names for
 * video extensions, and delete lists of files or a directory's files. Names without FILE_PATH in
 * them are prefixed by deleteFile, createLoadadDir and isFileExist; renameFromTo always prefixes.
 */
package com.telrenix.preagi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FileUtils {
  /**
   * Chosen once in the static block: the mounted external storage root with a trailing "/", or a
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
    if (fileName.indexOf(FILE_PATH) == -1) {
      fileName = FILE_PATH + fileName;
    }
    // Returns true when no file exists at the path.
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
   * 转换图片成base64字符串
   *
   * @param imgFile 图片路径
   * @return base64字符串，失败时为null
   */
  public static String imageToBase64(String imgFile) {
    // A null or empty path returns null without opening anything.
    if (TextUtils.isEmpty(imgFile)) return null;
    FileInputStream in = null;
    byte[] data = null;
    String base64 = null;
    // 读取图片字节数组
    try {
      in = new FileInputStream(imgFile);
      // The buffer is sized from available(), which for a local file stream is the bytes left, and
      // filled by one read.
      data = new byte[in.available()];
      in.read(data);
      // NO_CLOSE has no effect on encodeToString, so the text is padded standard Base64 with a
      // newline every 76 characters.
      base64 = Base64.encodeToString(data, Base64.NO_CLOSE);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Null when opening, reading or encoding throws.
    return base64;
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
    // Both names are always prefixed, unlike the other helpers, so full paths get FILE_PATH twice.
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
      // Empty path returns at once; a null path throws, and the catch below prints it.
      if (filePath.equals("")) return;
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

  /**
   * 取得文件大小
   *
   * @param f 文件File对象
   * @return Long 文件大小
   * @throws IOException
   */

  public static long getFileSizes(File f) throws IOException {
    // Size of an existing file comes from available(). A missing file gives 0 and prints a notice,
    // and an IOException from opening reaches the caller.
    long size = 0;
    if (f.exists()) {
      FileInputStream fis = null;
      fis = new FileInputStream(f);
      size = fis.available();
      fis.close();
    } else {
      System.out.println("文件不存在");
    }
    return size;
  }

  /**
   * 取得缓存文件
   */
  public static String getDiskCacheDir(Context context) {
    String cachePath = null;
    // The external cache is null while its storage is unavailable; the internal cache is used then.
    if ((Environment.MEDIA_MOUNTED.equals(Environment
                                             .getExternalStorageState()) || !Environment
        .isExternalStorageRemovable()) && context.getExternalCacheDir() != null) {
      cachePath = context.getExternalCacheDir().getPath();
    } else {
      cachePath = context.getCacheDir().getPath();
    }
    return cachePath;
  }

  /**
   * 计算文件的缓存大小
   */
  public static long getFileTotalSize(Context context, ArrayList<String> files) {

    // The first exception ends the loop, so the total covers only the files summed before it; a
    // null list returns 0.
    long total = 0;
    try {
      for (String temp : files) {
        total += getFileSizes(new File(temp));
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return total;
  }

  /**
   * 格式化大小
   */
  public static String formetFileSize(long fileS) {
    // "#.00" always prints two decimals. Example: 1536 is below 1024 * 1024, so it becomes 1536 /
    // 1024 = 1.5, printed as "1.50KB", and 5 becomes "5.00B". Values below 1 lose the leading
    // zero, which cannot happen for bytes.
    DecimalFormat df = new DecimalFormat("#.00");
    String fileSizeString = "";
    if (fileS == 0) {
      return "0B";
    }
    if (fileS < FILE_SIZE) {
      fileSizeString = df.format((double) fileS) + "B";
    } else if (fileS < FILE_SIZE * FILE_SIZE) {
      fileSizeString = df.format((double) fileS / FILE_SIZE) + "KB";
    } else if (fileS < FILE_SIZE * FILE_SIZE * FILE_SIZE) {
      fileSizeString = df.format((double) fileS / (FILE_SIZE * FILE_SIZE)) + "MB";
    } else {
      fileSizeString = df.format((double) fileS / (FILE_SIZE * FILE_SIZE * FILE_SIZE)) + "GB";
    }
    return fileSizeString;
  }

  /**
   * 删除多个文件
   */
  public static void deleteFiles(ArrayList<String> files) {
    // Delete results are ignored, so missing or locked files pass silently.
    for (String temp : files) {
      File file = new File(temp);
      file.delete();
    }
  }

  /**
   * 文件是否为视频类型
   */
  public static boolean isVideo(String URL) {
    // endsWith is case-sensitive, so "CLIP.MP4" does not count as video.
    String[] Types = {".avi", ".rmvb", ".rm", ".asf", ".divx", ".mpg",
        ".mpeg", ".mpe", ".wmv", ".mp4", ".mkv", ".vob"};
    for (int i = 0; i < Types.length; i++) {
      if (URL.endsWith(Types[i])) {
        return true;
      }
    }
    return false;
  }

  public static Bitmap stringToBitmap(String string) {
    Bitmap bitmap = null;
    try {
      // Expects a data-URI style "header,base64". Without a comma sp[1] throws, and bad Base64
      // throws as well; both are caught and null is returned. Bytes that are not an image also
      // give null.
      String[] sp = string.split(",");
      byte[] bitmapArray;
      bitmapArray = Base64.decode(sp[1], Base64.DEFAULT);
      bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                                             bitmapArray.length);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  /**
   * 删除指定路径下的所有文件
   *
   * @param path 目录路径
   * @return 总是返回true
   */
  public static boolean deleteFilesInDirectory(String path) {
    File dirFile = new File(path);
    if (dirFile.isDirectory()) {
      String[] files = dirFile.list();
      // Only plain files at the top level are deleted; subfolders and their contents stay, and
      // delete results are ignored, so the method returns true whatever happens.
      for (String file : files) {
        File item = new File(dirFile, file);
        if (item.isFile()) {
          item.delete();
        }
      }
    }
    return true;
  }
}
