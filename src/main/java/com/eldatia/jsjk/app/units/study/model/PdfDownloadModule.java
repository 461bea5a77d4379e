/*
 * Runs a PDF download through the Aria library and reports its progress to one listener.
 * download() creates a task that saves to Config.PDF_DOWNLOAD_PATH plus the file name, keeps its
 * id in taskId, and resumes the task if it is neither running nor complete. Aria then calls the
 * annotated onTask methods, which log each event and pass start, percent, completion and failure
 * to the stored PdfDownloadListener. stop, cancel, resume and getTaskState all act on taskId, so
 * they depend on download() having created a task first.
 */
package com.eldatia.jsjk.app.units.study.model;

import android.util.Log;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.eldatia.jsjk.app.Config;

import java.io.File;
import java.util.List;

public class PdfDownloadModule {

    public interface PdfDownloadListener{
        void onTaskStart();

        void onTaskRunning(int percent);

        void onTaskComplete();

        void onTaskFail();
    }
    private PdfDownloadListener callback;
    /**
     * Built on the first call to getInstance. The method is synchronized, so concurrent first
     * calls still create only one instance.
     */
    private static PdfDownloadModule instance;

    public static synchronized PdfDownloadModule getInstance() {
        if(instance==null){
            instance=new PdfDownloadModule();
        }
        return instance;
    }


    /**
     * Registering lets Aria deliver task events to this object's annotated handlers.
     * ariaUnRegister removes that registration.
     */
    public PdfDownloadModule() {
        Aria.download(this).register();
    }

    public void ariaUnRegister(){
        Aria.download(this).unRegister();
    }

    /**
     * A value of -1 means no task exists yet. taskId is never reset here, so only the first
     * download() call that passes the file check creates a task, and later calls return without
     * doing anything.
     */
    public long taskId=-1;

    public void download(String url,String fileName,PdfDownloadListener callback) {
        // If a file already exists at the target path, the call returns before any task or
        // callback is set up, so the listener gets no events.
        if (checkFileExist(fileName)) {
            return;
        }
        if (taskId == -1) {
            // create() returns the id of the new task, which saves url to PDF_DOWNLOAD_PATH plus
            // fileName.
            taskId = Aria.download(this).load(url)
                    .setFilePath(Config.PDF_DOWNLOAD_PATH + fileName, true)
                    .create();
            DownloadEntity entity = Aria.download(this).load(taskId).getEntity();
            //这个只针对执行中的判断，不包含完成
            if (!Aria.download(this).load(taskId).isRunning() && !entity.isComplete()) {
                Aria.download(this).load(taskId).resume();
            }
            // The callback is replaced only when a task is created. A call made while taskId is
            // already set keeps the earlier callback.
            this.callback=callback;
        }
    }

    /**
     * Returns true when anything exists at the path. File.exists cannot tell whether a download
     * there finished.
     */
    public static boolean checkFileExist(String fileName) {
        String path = Config.PDF_DOWNLOAD_PATH + fileName;
        File file = new File(path);
        if (file.exists()){
            return true;
        }
        return false;
    }

    public void stop() {
        Aria.download(this).load(taskId).stop();
    }

    public void cancel() {
        Aria.download(this).load(taskId).cancel(true);
    }

    public int getTaskState() {
        return Aria.download(this).load(taskId).getTaskState();
    }

    public void resume() {
        Aria.download(this).load(taskId).resume();
    }

    @Download.onTaskStart
    public void onTaskStart(DownloadTask task) {
        if (callback!=null) {
            callback.onTaskStart();
        }
    }

    @Download.onTaskRunning
    public void onTaskRunning(DownloadTask task) {

        Log.e("pdf下载","下载中");
        // Logs the raw percent value reported by the task.
        Log.e("pdf下载",task.getPercent()+"");
        if (callback!=null) {
            callback.onTaskRunning(task.getPercent());
        }
    }

    @Download.onTaskResume
    public void onTaskResume(DownloadTask task) {
        Log.e("pdf下载","重新开始");
    }

    @Download.onTaskStop
    public void onTaskStop(DownloadTask task) {
        Log.e("pdf下载","暂停");
    }

    @Download.onTaskCancel
    public void onTaskCancel(DownloadTask task) {
        Log.e("pdf下载","取消");
    }

    @Download.onTaskFail
    public void onTaskFail(DownloadTask task) {
        Log.e("pdf下载","失败");
        if (callback!=null) {
            callback.onTaskFail();
        }
    }

    @Download.onTaskComplete
    public void onTaskComplete(DownloadTask task) {
        Log.e("pdf下载","下载完成");

        if (callback!=null) {
            callback.onTaskComplete();
        }
    }

    /**
     * Lists the finished download entities known to Aria, not only the task in taskId.
     */
    public List<DownloadEntity> getAllCompleteTask() {
        return Aria.download(this).getAllCompleteTask();
    }

    /**
     * Resumes every Aria download task, not only the one in taskId.
     */
    public void resumeAllTask() {
        Aria.download(this).resumeAllTask();
    }

    /**
     * Stops every Aria download task, not only the one in taskId.
     */
    public void stopAllTask() {
        Aria.download(this).stopAllTask();
    }
}
