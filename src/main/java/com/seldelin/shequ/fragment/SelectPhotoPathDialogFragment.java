/*
 * Shows a custom Dialog in the R.style.dialog theme with the camera_dialog layout and wires its
 * three buttons. Each button first dismisses the fragment. 拍照 then calls onCameraSelected and 相册
 * calls onNoteClicked on the host Activity, while cancel only dismisses. Hosts that do not
 * implement PhotoPathListener are skipped without error. getInstance and Builder.build both return
 * a fresh fragment with no arguments, and Builder.show shows it under the given tag.
 */
package com.seldelin.shequ.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.seldelin.shequ.R;

/**
 * 选择照片来源的对话框：拍照、相册、取消。选择交给宿主 Activity 的 PhotoPathListener。
 */
public class SelectPhotoPathDialogFragment extends DialogFragment {

    public static SelectPhotoPathDialogFragment getInstance() {
        return new SelectPhotoPathDialogFragment();
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.camera_dialog);
        dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The instanceof test both guards the cast and makes the listener optional.
                if (getActivity() instanceof PhotoPathListener) {
                    ((PhotoPathListener) getActivity()).onCameraSelected();
                }
            }
        });
        dialog.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (getActivity() instanceof PhotoPathListener) {
                    ((PhotoPathListener) getActivity()).onNoteClicked();
                }
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    public static class Builder {
        public SelectPhotoPathDialogFragment build() {
            return new SelectPhotoPathDialogFragment();
        }

        public void show(FragmentManager manager, String tag) {
            build().show(manager, tag);
        }
    }

    /**
     * Only onCameraSelected is abstract. The other four methods default to doing nothing, and of
     * those this dialog calls only onNoteClicked.
     */
    public interface PhotoPathListener {
        void onCameraSelected();

        /**
         * Hosts that take photos only need not handle the album.
         */
        default void onAlbumSelected() {
        }

        /** The gallery pick, which every host names so: 相册 calls it. */
        default void onNoteClicked() {
        }

        default void onPickCancel() {
        }

        default void onTakePhotoCancel() {
        }
    }
}
