/*
 * Holds shared static state: a bitmap slot, plus absolute paths under external storage for the
 * status folder and the app's own folders, computed once when the class loads.
 */
package com.meltaria.status.whatsapp.download.Activity;

import android.graphics.Bitmap;
import android.os.Environment;

public class WhatsupPath {
  public  static Bitmap bitmap;
    public static String status = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
    public static String appFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Downloader for Whatsapp";
    public static String videosFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Downloader for Whatsapp/Videos";
    /**
     * Holds the same path as appFolder.
     */
    public static String appFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Downloader for Whatsapp";

}
