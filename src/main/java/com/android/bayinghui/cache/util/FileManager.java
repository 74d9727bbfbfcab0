/*
 * Builds the cache folder path by adding baying_cache/files/ to CommonUtil's root path, and both
 * branches of the SD-card check return the same string.
 */
package com.android.bayinghui.cache.util;

/**
 * 系统缓存管理
 * 
 * 
 */
public class FileManager {

    /**
     * 获得缓存目录
     */
    public static String getSaveFilePath() {
        if (CommonUtil.hasSDCard()) {
            return CommonUtil.getRootFilePath() + "baying_cache/files/";// 保存到sd卡
        } else {
            return CommonUtil.getRootFilePath() + "baying_cache/files/";
        }
    }
}
