/*
 * Downloads a new app package while showing its progress, then hands the file on to be installed.
 * show() opens the dialog before starting the download, so onCreate has already found the progress
 * views that the download callbacks update. On success or failure the dialog closes and posts
 * message 1000 or 1001 to SplashActivity's static handler. cancel() stops the transfer and deletes
 * the partial file.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.SplashActivity;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 新版本下载窗口
 */
public class DownloadDialog extends android.support.v7.app.AlertDialog {

    private String url;
    private HttpUtils httpUtils;
    private HttpHandler downloadHandler;
    private String savePath;
    private Context context;

    private TextView progressText;
    private ContentLoadingProgressBar progressBar;
    private TextView percentText;

    public DownloadDialog(Context context, String url) {
        super(context, 0);
        this.url = url;
        this.context = context;
        // Tapping outside or pressing back cannot dismiss it, so only the callbacks or an explicit
        // cancel() end it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void download(String url) {
        if(httpUtils == null) {
            httpUtils = new HttpUtils();
        }

        // The file name is everything after the last slash, so a/b/shequ.apk gives shequ.apk. With
        // no slash, lastIndexOf returns -1 and the whole url is used.
        int len = url.lastIndexOf("/");
        String substring = url.substring(len + 1, url.length());

        savePath = CommonUtils.getDownloadDirPath() + "/" + substring;
        File f = new File(savePath);
        // Any earlier file at the same path is deleted first, so the download starts from nothing.
        if (f.exists()) {
            f.delete();
        }

        downloadHandler = httpUtils.download(url, savePath, false, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                updateProgress(current, total);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                DownloadDialog.this.dismiss();
                CommonUtils.installApk(DownloadDialog.this.context, savePath);
                SplashActivity.messageHandler.sendEmptyMessage(1000);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                DownloadDialog.this.dismiss();
                error.printStackTrace();
                ToastDialogUtils.showPrompt(context,"下载失败!请稍后再试");

                SplashActivity.messageHandler.sendEmptyMessage(1001);
            }
        });
    }

    public void updateProgress(long current, long total) {
        // current / 1024 / 1024 is long division done before the float conversion, so sizes are
        // whole megabytes rounded down: 5,500,000 bytes shows as 5M.
        float current_temp = current / 1024 / 1024;
        float total_temp = total / 1024 / 1024;

        progressText.setText("已完成 : " + Math.round(current_temp) + "M/" + Math.round(total_temp)
                + "M");
        // Percent complete: 2,500,000 of 10,000,000 bytes gives 100 / 10,000,000 * 2,500,000 = 25.
        int progress = (int) (100 / ((float) total) * current);
        percentText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    @Override
    public void cancel() {
        super.cancel();
        // The handler exists only after show() has started the download.
        downloadHandler.cancel();
        //删除临时文件
        File f = new File(savePath);
        if (f.exists()) {
            f.delete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);

        progressText = (TextView) findViewById(R.id.already_download);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.progress_bar);
        percentText = (TextView) findViewById(R.id.already_download_2);
        setCanceledOnTouchOutside(false);

        progressBar.setMax(100);
    }

    @Override
    public void show() {
        super.show();
        download(url);
    }
}
