package com.eldatia.jsjk.app.units.download.model;

import com.alibaba.fastjson.JSON;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.eldatia.jsjk.app.utils.JsonUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Video cache on Aria: each task downloads one video file into its bean's cache folder.
 */
public class DownloadModule {
    private static DownloadModule instance;

    public static synchronized DownloadModule getInstance() {
        if (instance == null) {
            instance = new DownloadModule();
        }
        return instance;
    }

    public List<DownloadEntity> getAllCompleteTask() {
        return Aria.download(this).getAllCompleteTask();
    }

    public List<DownloadEntity> getTaskList() {
        return Aria.download(this).getTaskList();
    }

    /** Starts caching bean.url into bean.cacheFolder; returns the task id (-1 on failure). */
    public long create(VCacheBean bean) {
        String file = new File(bean.url.split("\\?")[0]).getName();
        new File(bean.cacheFolder).mkdirs();
        List<String> m3u8 = new ArrayList<>();
        m3u8.add(file);
        bean.m3u8 = m3u8;
        return Aria.download(this).load(bean.url)
                .setFilePath(bean.cacheFolder + file, true)
                .ignoreCheckPermissions()
                .ignoreFilePathOccupy()
                .setExtendField(JSON.toJSONString(bean))
                .create();
    }

    /** The bean of a task with its size and time filled from the task; null when it has none. */
    public static VCacheBean bean(DownloadEntity entity) {
        VCacheBean bean = JsonUtil.toJSONObject(entity.getStr(), VCacheBean.class);
        if (bean == null) {
            return null;
        }
        bean.size = String.format(Locale.US, "%.2fM", entity.getFileSize() / 1048576.0);
        long t = entity.getCompleteTime() > 0 ? entity.getCompleteTime() : System.currentTimeMillis();
        bean.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(t));
        return bean;
    }

    /** Completed cache beans of one product, or of all products when productNo is null. */
    public List<VCacheBean> completeBeans(String productNo) {
        List<VCacheBean> list = new ArrayList<>();
        List<DownloadEntity> tasks = getAllCompleteTask();
        if (tasks == null) {
            return list;
        }
        for (DownloadEntity e : tasks) {
            VCacheBean b = bean(e);
            if (b != null && (productNo == null || productNo.equals(b.productNo))) {
                list.add(b);
            }
        }
        return list;
    }

    /** Removes the task of this product's source and its files. */
    public void remove(String productNo, String no) {
        List<DownloadEntity> tasks = getTaskList();
        if (tasks == null) {
            return;
        }
        for (DownloadEntity e : tasks) {
            VCacheBean b = JsonUtil.toJSONObject(e.getStr(), VCacheBean.class);
            if (b != null && productNo.equals(b.productNo) && no.equals(b.no)) {
                Aria.download(this).load(e.getId()).cancel(true);
            }
        }
    }
}
