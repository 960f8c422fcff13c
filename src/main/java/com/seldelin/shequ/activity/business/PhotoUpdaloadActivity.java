/*
 * Lets a business write a message, attach photos taken with the camera or picked from the gallery,
 * and publish both through the business controller. The adapter's path list and the names list are
 * kept side by side: each activity result appends a path and its file name, and each delete
 * removes the same position from both. Tapping a cell past the last photo opens the camera or
 * gallery chooser, and tapping a photo asks whether to delete it. The top bar's right button
 * refuses an empty message, otherwise it uploads and closes the screen on success.
 */
package com.seldelin.shequ.activity.business;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.seldelin.shequ.BaseBusinessActivity;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.business.adapter.PhotoUpdateAdapter;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.common.widght.CameraDialog;
import com.seldelin.shequ.manager.HexinFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 发布照片
 * 
 */
@Deprecated
public class PhotoUpdaloadActivity extends BaseBusinessActivity {

	/** 列表布局 */
	private GridView listView = null;
	/**
	 * Text to publish; rightClick refuses to upload while it is empty.
	 */
	private EditText mMessage;
	/** 适配 */
	private PhotoUpdateAdapter mAdapter;
	private TopBar mTopbar;

	private ProgressDialog mProgressDialog;

	/**
	 * Collects the image file paths found by the getImages media scan, created on the first path
	 * found.
	 */
	private List<String> photos;
	private CameraDialog cameraDialog;
	/**
	 * Set by takePhoto to the new MediaStore entry the camera writes into, or replaced by the Uri
	 * a gallery pick returns; onActivityResult looks up the file path from it.
	 */
	private Uri photoUri;

	private CustomDialog customDialog;

	/**
	 * File names in the same order as the adapter's paths; it stays null until the first photo is
	 * added.
	 */
	private List<String> names;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_upload_photo);

		mTopbar = (TopBar) findViewById(R.id.top_bar);
		mTopbar.setTopBarClickListener(this);
		mTopbar.setRightText("发布");

		mMessage = (EditText) findViewById(R.id.store_message);
		listView = (GridView) findViewById(R.id.list_view);
		mAdapter = new PhotoUpdateAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
				List<String> paths = mAdapter.getPaths();
				// Positions at or past the path count are the add cell; e.g. with two photos,
				// position 2 opens the chooser, and an empty or null list sends every tap here.
				if (paths == null || paths.isEmpty() || position >= paths.size()) {

					cameraDialog = new CameraDialog(
							PhotoUpdaloadActivity.this,
							new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(Intent.ACTION_PICK,
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									// Request code 1 is the gallery and 2 the camera;
									// onActivityResult does not check the code and treats both the
									// same way.
									startActivityForResult(intent, 1);
									cameraDialog.dismiss();
								}
							}, new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									takePhoto();
									cameraDialog.dismiss();
								}
							});
					cameraDialog.show();

				} else {
					// Tapping an existing photo asks for confirmation before deleting it at this
					// position.
					customDialog = new CustomDialog(PhotoUpdaloadActivity.this,
							new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Removes through the adapter's own list, so positions and
									// paths stay in step. The names list is trimmed at the same
									// position, so names and paths stay aligned after a delete.
									mAdapter.getPaths().remove(position);
									if (names != null && position < names.size()) {
										names.remove(position);
									}
									mAdapter.notifyDataSetChanged();
									customDialog.dismiss();
								}
							});
					customDialog.setMessage("确定删除?");
					customDialog.setTitle("提示");
					customDialog.show();
				}

			}
		});
	}

	private void takePhoto() {
		String state = Environment.getExternalStorageState();
		// The camera is offered only when external storage is mounted; otherwise a toast reports
		// that no memory card is present.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// Inserting empty ContentValues creates an image entry, and EXTRA_OUTPUT asks the
			// camera to write the full picture into it.
			photoUri = PhotoUpdaloadActivity.this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, 2);
		} else {
			Toast.makeText(PhotoUpdaloadActivity.this, "内存卡不存在",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// When the result carries no Uri, as with a camera writing to EXTRA_OUTPUT, photoUri
			// keeps the entry created by takePhoto.
			if (data != null && data.getData() != null) {
				photoUri = data.getData();
			}
			// The DATA column holds the image's file system path, which the upload and the name
			// are built from.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor c = getContentResolver().query(photoUri, filePathColumn,
					null, null, null);
			if (c == null) {
				return;
			}
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(filePathColumn[0]);
			String picturePath = c.getString(columnIndex);
			if (picturePath == null) {
				c.close();
				return;
			}
			// Takes the text after the last '/', e.g. "/x/y/a.jpg" gives "a.jpg"; with no slash,
			// lastIndexOf returns -1 and the whole path is kept.
			String name = picturePath.substring(
					picturePath.lastIndexOf("/") + 1, picturePath.length());
			if (names == null) {
				names = new ArrayList<String>();
			}
			// The name is added together with the path, so both lists grow in step and index i
			// refers to the same photo in each.
			names.add(name);
			mAdapter.addPath(picturePath);
			c.close();
		}

	}

	@Override
	public void rightClick() {
		// Only an exactly empty message is refused; whitespace-only text passes through to the
		// upload.
		if ("".equals(mMessage.getText().toString())) {
			DialogAndToastStyle.errorToastToShow(PhotoUpdaloadActivity.this,
					"发布内容不能为空");
		} else {
			// The loading dialog is shown before the upload starts and dismissed in the success
			// callback.
			waitingDialog = DialogAndToastStyle.getLoadingDialog(this, "请稍等");
			waitingDialog.show();
			updatePhote();

		}

	}

	private void updatePhote() {
		// Sends the message, the adapter's paths and the parallel names list; names is still null
		// when no photo was added.
		HexinFactory.getBusinessContoler().updatePhotos(480, 800,
				mMessage.getText().toString(), mAdapter.getPaths(), names,
				new BaseActivity.ResponseListener() {

					@Override
					public void onSuccess(Object o) {
						// On success the screen toasts and finishes; the activity is also passed
						// as the call's last argument.
						waitingDialog.dismiss();
						Toast.makeText(PhotoUpdaloadActivity.this,
								"发布成功", Toast.LENGTH_SHORT).show();
						finish();
					}

				}, PhotoUpdaloadActivity.this);

	}

	/**
	 * Queries the external image store on a new thread for JPEG and PNG files ordered by
	 * modification date, appending each file path to photos.
	 */
	private void getImages() {
		// 显示进度条
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

		new Thread(new Runnable() {
			@Override
			public void run() {

				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = PhotoUpdaloadActivity.this
						.getContentResolver();

				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);

				if (mCursor != null) {
					while (mCursor.moveToNext()) {
						String path = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));

						// The parent folder name is read only to be logged next to the path.
						String parentName = new File(path).getParentFile()
								.getName();
						if (photos == null) {
							photos = new ArrayList<String>();
						}
						photos.add(path);

						Log.d("", "图片路径: " + path);
						Log.d("", "图片的父路径名: " + parentName);

					}

					// 释放资源
					mCursor.close();

					// 扫描完成后关闭进度条
					mProgressDialog.dismiss();
				}
			}
		}).start();

	}

}
