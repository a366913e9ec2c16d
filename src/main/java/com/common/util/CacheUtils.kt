/*
 * Compares dotted version strings and measures or empties the app's internal cache directory, plus
 * the external one when storage is mounted. getCacheSize walks both trees with the recursive
 * getFolderSize and passes the byte total to getFormateSize, which picks the largest unit whose
 * value stays below 1024 and rounds to two decimals. clearCache runs the depth-first deleteDir on
 * the same two directories. No state is kept between calls.
 */
package com.common.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

class CacheUtils private constructor() {
    companion object {
        /**
         * Walks the new version's parts from left to right and decides at the first part that
         * differs. For example, "1.2" against "1.10" compares 2 with 10 as numbers and returns
         * true. Equal versions fall through to false. Old parts beyond the new version's length
         * are never read, so "1.2.1" against "1.2" gives false.
         */
        fun isUpdata(oldVersion: String?, newVersion: String?): Boolean {
            if (oldVersion==null || newVersion==null){
                return false
            }
            val oldParts = oldVersion.split("\\.".toRegex()).toTypedArray()
            val newParts = newVersion.split("\\.".toRegex()).toTypedArray()
            for (i in 0..newParts.size - 1) {
                // a part missing from the old version counts as 0
                val oldPart = if (i < oldParts.size) oldParts[i].toInt() else 0
                if (oldPart < newParts[i].toInt()) {
                    return true
                } else if (oldPart > newParts[i].toInt()) {
                    return false
                }
            }
            return false
        }
        fun getCacheSize(context: Context): String {
            val cacheDir = context.cacheDir
            var size = getFolderSize(cacheDir)
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                size += getFolderSize(context.externalCacheDir)
            }
            return getFormateSize(size)
        }

        /**
         * 获取指定文件夹内所有文件大小的和
         */
        private fun getFolderSize(file: File?): Long {
            var size: Long = 0
            if (file != null) {
                // Files add their length and directories recurse. A null file or a listing that
                // comes back null adds 0.
                val fileList = file.listFiles()
                if (fileList != null) {
                    for (aFileList in fileList) {
                        //如果下面还有文件
                        if (aFileList.isDirectory) {
                            size = size + getFolderSize(aFileList)
                        } else {
                            size = size + aFileList.length()
                        }
                    }
                }
            }
            return size
        }

        /**
         * 格式化单位
         */
        fun getFormateSize(cacheSize: Long): String {
            // Each step divides by 1024 and returns at the first unit below 1. For example, 1536
            // bytes gives kb = 1.5, and mb is then below 1, so the result is "1.50KB".
            val cache = cacheSize.toDouble()
            val kb = cache / 1024
            if (kb < 1) { //不足1kb，显示B
                val bd = BigDecimal(cacheSize)
                return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "B"
            }
            val mb = kb / 1024
            if (mb < 1) { //不足1MB,显示KB
                val bd = BigDecimal(kb)
                return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
            }
            val gb = mb / 1024
            if (gb < 1) { //不足1GB，显示MB
                val bd = BigDecimal(mb)
                return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
            }
            val tb = gb / 1024
            return if (tb < 1) { //不足1TB，显示GB
                val bd = BigDecimal(gb)
                bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
            } else {
                val bd = BigDecimal(tb)
                bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
            }
        }

        /*********** 清除缓存的方法封装 */
        fun clearCache(context: Context) {
            var cacheFile: File? = context.cacheDir
            deleteDir(cacheFile)
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                cacheFile = context.externalCacheDir
                deleteDir(cacheFile)
            }
        }

        /**
         * Deletes children depth first and returns at the first failure, leaving the remaining
         * entries in place. On success the directory passed in is removed as well, so the cache
         * directory itself is deleted.
         */
        private fun deleteDir(dir: File?): Boolean {
            if (dir == null) {
                return false
            }
            if (dir.isDirectory) {
                val children = dir.list()
                if (children != null) {
                    for (aChildren in children) {
                        val success = deleteDir(File(dir, aChildren))
                        if (!success) {
                            return false
                        }
                    }
                }
            }
            return dir.delete()
        }
    }
}
