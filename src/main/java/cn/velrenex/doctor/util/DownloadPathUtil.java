/*
 * Holds the picture and PDF cache directory paths under the app root, and creates both directories
 * once, when the class is first loaded.
 */
package cn.velrenex.doctor.util;

import java.io.File;

/**
 * 本地下载/缓存目录（以 / 结尾）
 */
public class DownloadPathUtil {

    public static final String SDCARD_VELRENEX_PIC_DIR = GlobalConstant.Directorys.ROOT + "pic/";
    public static final String SDCARD_VELRENEX_PDF_DIR = GlobalConstant.Directorys.ROOT + "pdf/";

    static {
        // If the directory already exists, mkdirs returns false without an error; the result is
        // ignored.
        new File(SDCARD_VELRENEX_PIC_DIR).mkdirs();
        new File(SDCARD_VELRENEX_PDF_DIR).mkdirs();
    }
}
