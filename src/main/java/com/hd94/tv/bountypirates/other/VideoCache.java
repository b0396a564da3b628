/*
 * Downloads a list of videos one at a time into a video directory under the app's external files
 * dir, skipping files already present at the expected size. setVideoFiles builds the list; start
 * removes stale files and posts message 0. Each handled message calls downLoadFile, which either
 * finds the file complete or starts a FileDownloadTask; completion then posts 1 for the next
 * index, or 2 after the last. currentPosition, task and the list are shared between these steps,
 * and results go to the optional DownloadCallback.
 */
package com.hd94.tv.bountypirates.other;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hd94.tv.bountypirates.avobject.AVVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoCache {
    public ArrayList<VideoFile> videoFiles = new ArrayList<>();
    /**
     * Only the most recent download is kept, so cancel stops just that one.
     */
    public FileDownloadTask task = null;
    public int currentPosition = 0;
    public boolean isFinish = false;
    public boolean isStart = false;
    public Context mContext;

    // 0: start from the first file, 1: next file, 2: all files handled
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that constructs this
            // object, so a VideoCache must be created on a thread with a looper. All index changes
            // then happen on that thread.
            switch (msg.what) {
                case 0:
                    currentPosition = 0;
                    downLoadFile(currentPosition);
                    break;
                case 1:
                    // An index past the end makes downLoadFile do nothing, which ends the chain
                    // without message 2 or onFinish.
                    currentPosition++;
                    downLoadFile(currentPosition);
                    break;
                case 2:
                    isFinish = true;
                    if (downloadCallback != null) {
                        downloadCallback.onFinish();
                    }
                    Logger.e("缓存完成");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    DownloadCallback downloadCallback = null;

    public VideoCache(Context context, DownloadCallback downloadCallback) {
        mContext = context;
        this.downloadCallback = downloadCallback;
    }

    public String getFilePath() {
        return mContext.getExternalFilesDir(null).getAbsolutePath() + "/video/";
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }

    public void start() {
        File filePath = new File(getFilePath());
        if (!filePath.exists()) {  //判断文件目录是否存在
            filePath.mkdirs();
        }
        if (videoFiles == null || videoFiles.size() == 0) {
            return;
        }
        // remove cached files that are no longer in the video list
        String fileNames = ",";
        for (VideoFile videoFile : videoFiles) {
            fileNames = fileNames + videoFile.getFileName() + ",";
        }
        File[] files = filePath.listFiles();
        if (files.length > 0) {
            for (File file : files) {
                // Names are wrapped in commas so that only whole names match: with
                // ",a.mp4,b.mp4,", a cached "a.mp4" is kept while "a.mp" or "old.mp4" is deleted.
                if (!fileNames.contains("," + file.getName() + ",")) {
                    file.delete();
                }
            }
        }
        // Message 0 resets currentPosition to 0, so the whole list is rechecked, and complete
        // files are reported through onSuccess without downloading.
        handler.sendEmptyMessageDelayed(0, 500);

    }

    public void start(int position) {
        // Set one below position because message 1 increments before downloading, so start(3)
        // downloads index 3 next. Unlike start(), this leaves the directory and stale files
        // untouched.
        currentPosition = position - 1;
        handler.sendEmptyMessageDelayed(1, 500);
    }


    public void cancel() {
        // If the task later reports failure or completion, its callback sees isCancelled and posts
        // no next-file message, so the chain halts.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    public boolean isVideoFileCache(VideoFile videoFile) {
        File file = new File(videoFile.getFilePath());
        // Complete means an existing file whose byte length equals the expected size; any other
        // length counts as not cached.
        if (file.exists() && file.length() == videoFile.getFileSize()) {
            return true;
        }
        return false;
    }

    public ArrayList<VideoFile> getVideoFiles() {
        return videoFiles;
    }

    public void setVideoFiles(ArrayList<VideoFile> videoFiles) {
        this.videoFiles = videoFiles;
    }

    public void setVideoFiles(List<AVVideo> videos) {
        videoFiles.clear();
        for (AVVideo video : videos) {
            VideoFile videoFile = new VideoFile();
            String fileName = toLocalFileName(video.getVideoFile().getOriginalName());
            videoFile.setFileSize(video.getVideoFile().getSize());
            videoFile.setFileName(fileName);
            videoFile.setFileUrl(video.getVideoFile().getUrl());
            // The flag becomes true only when downLoadFile finds a complete file already on disk.
            videoFile.setIsCache(false);
            videoFile.setFilePath(getFilePath() + fileName);
            videoFiles.add(videoFile);
        }
    }

    private static String toLocalFileName(String originalName) {
        if (originalName == null) {
            return null;
        }
        // Backslashes become slashes so getName strips Windows-style directories too:
        // "dir\clip.mp4" gives "clip.mp4". "." and ".." would name the directory itself or its
        // parent, so they become "_".
        String name = new File(originalName.replace('\\', '/')).getName();
        if (name.equals(".") || name.equals("..")) {
            return "_";
        }
        return name;
    }

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    private void downLoadFile(final int position) {
        if (videoFiles != null && position <= videoFiles.size() - 1) {
            final VideoFile videoFile = videoFiles.get(position);
            final String filePath = videoFile.getFilePath();
            final String fileUrl = videoFile.getFileUrl();
            File file = new File(filePath);
            if (file.exists()) {
                // A complete file is reported as success without downloading, and the chain
                // advances at once. A file of the wrong length is treated as partial and deleted
                // before it is downloaded again.
                if (file.length() == videoFile.getFileSize()) {   //判断文件文件大小
                    videoFile.setIsCache(true);
                    // The last index posts 2 so that onFinish fires; any other index posts 1 to
                    // move on.
                    if (position == videoFiles.size() - 1) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    if (downloadCallback != null) {
                        downloadCallback.onSuccess(position, videoFile);
                    }
                    return;
                } else {
                    file.delete();
                }
            }

            task = new FileDownloadTask(fileUrl, file, new FileDownloadCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    if (downloadCallback != null) {
                        downloadCallback.onStart(position, videoFile);
                    }
                }

                @Override
                public void onProgress(int progress, long networkSpeed) {
                    super.onProgress(progress, networkSpeed);
                    if (downloadCallback != null) {
                        downloadCallback.onProgress(progress);
                    }
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    if (downloadCallback != null) {
                        // Unless the task was cancelled, a failure is reported and the chain moves
                        // to the next file, so one bad URL does not stop the rest; the failed file
                        // is not retried in this pass.
                        downloadCallback.onFailure(position, "");
                    }
                    if (!task.isCancelled()) {
                        Logger.e("onFailure" + "\n" + "filePath = " + filePath + "\n" + "fileUrl = " + fileUrl);
                        if (position == videoFiles.size() - 1) {
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                }

                @Override
                public void onDone() {
                    super.onDone();
                    Logger.e("onSuccess" + "\n" + "filePath = " + filePath + "\n" + "fileUrl = " + fileUrl);
                    if (downloadCallback != null) {
                        downloadCallback.onSuccess(position, videoFile);
                    }
                    if (!task.isCancelled()) {
                        if (position == videoFiles.size() - 1) {
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }

                }
            });
            task.execute();
        }
    }

    /**
     * onProgress carries no position, so listeners learn which file is in progress from onStart.
     */
    public interface DownloadCallback {
        public void onStart(int position, VideoFile videoFile);

        public void onProgress(int progress);

        public void onFailure(int position, String message);

        public void onSuccess(int position, VideoFile videoFile);

        public void onFinish();
    }
}
