/*
 * Shows a dialog with three buttons: the photo and camera actions come from the caller, and the
 * cancel button only closes the dialog.
 */
package com.seldelin.shequ.common.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.seldelin.shequ.R;

/**
 * 拍照/相册 对话框
 */
public class CameraDialog extends Dialog {
    private Button photoButton,cameraButton,cancelButton;
    private String caption = "", hint = "";
    private View.OnClickListener photoListener,cameraListener;

    /**
     * The listeners are only stored here and are attached in onCreate, so they take effect when
     * the dialog is first shown.
     */
    public CameraDialog(Context context, View.OnClickListener photoListener, View.OnClickListener cameraListener) {
        super(context, R.style.dialog); //R.style.dialog是style.xml文件里面的代码
        this.photoListener = photoListener;
        this.cameraListener = cameraListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_dialog); //导入布局
        photoButton = (Button) findViewById(R.id.photo);
        cameraButton = (Button) findViewById(R.id.camera);
        cancelButton = (Button) findViewById(R.id.cancel);
        photoButton.setOnClickListener(photoListener);
        cameraButton.setOnClickListener(cameraListener);
        // Cancel needs no caller code: it dismisses without calling either listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
