/*
 * Lets a signed-in user write a comment for a merchant, with a star rating, text and up to six
 * photos picked from the gallery or taken with the camera. The TakePhoto helper handles picking
 * and capture, so onCreate, onActivityResult and onSaveInstanceState each forward to it, and
 * finished images reach takeSuccess and then the photo grid. The text view's limit callbacks and
 * the rating listener together switch the commit button on and off. submitComment checks the input
 * again, then base64-encodes every chosen photo on a background thread and publishes the comment.
 */
package com.seldelin.shequ.activity.life;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.life.adapter.PhotoGridAdapter;
import com.seldelin.shequ.activity.life.widget.CommentInputView;
import com.seldelin.shequ.activity.life.widget.StrechedGridView;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ScreenUtil;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.permission.PermissionManager;
import com.seldelin.shequ.common.utils.permission.callback.PermissionCallback;
import com.seldelin.shequ.fragment.SelectPhotoPathDialogFragment;
import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class CommentEditActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener,
		CommentInputView.TextLimitListener, SelectPhotoPathDialogFragment.PhotoPathListener, TakePhoto.TakeResultListener {
	private CommentInputView commentInput;

	private RatingBar ratingBar;

	private PhotoGridAdapter picAdapter;

	/**
	 * Loader shown from the start of submitComment until publishing succeeds or a check fails.
	 */
	public Dialog progressDialog;

	TakePhoto takePhoto;
	/**
	 * Destination file for camera captures, prepared in onCreate.
	 */
	Uri photoUri;

	private int merchantId;
	private String merchantName;

	private void setCommitEnabled(boolean enabled) {
		findViewById(R.id.commit).setEnabled(enabled);
	}

	/**
	 * Set by the text-limit callbacks, not by photo selection: it is true while the comment text
	 * is within its limits.
	 */
	private boolean photoReady;

	/**
	 * True while the rating bar is above zero stars.
	 */
	private boolean ratingSelected;

	/**
	 * Colours the photo-limit number red in the upload tip. The '%' index is taken from the
	 * unformatted string, so the span starts where the placeholder stood, and it spans
	 * String.valueOf(6).length() = 1 character, which covers the digit 6.
	 */
	private void showMerchantInfo() {
		TextView tv_uploadTip = (TextView) findViewById(R.id.upload_tip);
		int startIndex = getString(R.string.comment_photo_upload_limit).indexOf('%');
		String text = getString(R.string.comment_photo_upload_limit, 6);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(colorSpan, startIndex, startIndex + String.valueOf(6).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_uploadTip.setText(builder);

		TextView merchant_name = (TextView) findViewById(R.id.mch_name);
		if (merchantName != null) {
			merchant_name.setText(merchantName);
		}
	}

	/**
	 * Checks the input, then publishes. Each failed check dismisses the loader and shows a prompt
	 * before returning, because the loader is shown before the checks run.
	 */
	private void submitComment() {
		progressDialog = PasswordDialogUtils.createArcLoader(this, "");
		progressDialog.show();
		final String content = commentInput.getText();

		// Needs at least 10 characters; for example, 9 characters stops here with the
		// minimum-length prompt.
		if (content.length() < 10) {
			progressDialog.dismiss();
			ToastDialogUtils.showPrompt(this, getString(R.string.comment_base_num, 10));
			return;
		}
		final float rating = ratingBar.getRating();
		// A zero rating means no star has been chosen.
		if (rating == 0) {
			progressDialog.dismiss();
			ToastDialogUtils.showPrompt(this, getString(R.string.comment_star_request));
			return;
		}
		// Decoding and encoding full images is slow, so it runs off the UI thread before the
		// request is sent.
		new Thread(new Runnable() {
			List<String> encodedImages = new ArrayList<>();

			@Override
			public void run() {
				List<String> photos = picAdapter.getPhotos();
				for (int i = 0; i < photos.size(); i++) {
					Bitmap bitmap = null;
					try {
						// A photo whose file cannot be opened is only logged, and the loop still
						// passes the null bitmap to the encoder.
						bitmap = BitmapFactory.decodeStream(new FileInputStream(photos.get(i)));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					String imageBase64 = CommonUtils.bitmapToBase64(bitmap);
					encodedImages.add(imageBase64);
				}
				User user = ServiceProvider.getUserService().getCurrentUser();
				// The comment goes out with the current user's id, the merchant id from the
				// intent, the text, the rating and the encoded images in the order they were
				// picked.
				ServiceProvider.getDistrictRepository().publishComment(CommentEditActivity.this, user.getUserid(), merchantId, content, rating, encodedImages, new ResultCallback() {
					@Override
					public void onResult(Object result) {
						progressDialog.dismiss();
						ToastDialogUtils.showPrompt(CommentEditActivity.this, "评价成功");
						// Closing the editor returns the user to the screen that opened it.
						CommentEditActivity.this.finish();
					}
				}, CommentEditActivity.this);
			}
		}).start();
	}

	@Override
	public void takeSuccess(String imagePath) {
		picAdapter.addPhoto(imagePath);
	}

	@Override
	public void takeFail(String msg) {

	}

	/**
	 * Gallery choice from the photo-source dialog. Images are compressed to a maximum size of 1024
	 * * 100 = 102,400 and a longest side of 800 pixels before they reach takeSuccess.
	 */
	@Override
	public void onNoteClicked() {
		takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(1024 * 100).setMaxPixel(800).create(), true).onPickFromGallery();
	}

	@Override
	public void onCameraSelected() {
		// Capture needs the camera, and storage write access for the photoUri file, so both are
		// requested before the camera opens.
		PermissionManager.getInstance().requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
			@Override
			public void onGranted() {
				// Uses the same compression as the gallery path and saves the capture to photoUri.
				takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(1024 * 100).setMaxPixel(800).create(), true).onPickFromCapture(photoUri);

			}

			@Override
			public void onDenied(String... permission) {
				Toast.makeText(CommentEditActivity.this, getString(R.string.android_m_denied_toast), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onShowRationale(String... permissions) {
				super.onShowRationale(permissions);
			}

			@Override
			public void onNeverAskAgain(String... permissions) {
				super.onNeverAskAgain(permissions);
			}
		});
	}

	@Override
	public void onPickCancel() {

	}

	@Override
	public void onTextLimitOk() {
		photoReady = true;
		setCommitEnabled(ratingSelected && ratingSelected);
	}

	@Override
	public void onTextLimitFail() {
		photoReady = false;
		setCommitEnabled(false);
	}

	/**
	 * TakePhoto starts the gallery and camera itself, so their results must be forwarded or
	 * takeSuccess never fires.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		takePhoto.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toolbar_left:
				finish();
				break;
			case R.id.commit:
				submitComment();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_edit);
		// This activity is both the context and the result listener, so picked images arrive in
		// takeSuccess.
		takePhoto = new TakePhotoImpl(this, this);
		// Lets TakePhoto restore any in-progress pick from a saved state.
		takePhoto.onCreate(savedInstanceState);

		// The 10 here is the same minimum that submitComment checks.
		commentInput = new CommentInputView(this, 10, 200);
		commentInput.setHint(getString(R.string.comment_edit_hint));

		commentInput.setTextLimitListener(this);
		ratingBar = (RatingBar) findViewById(R.id.rating_value);
		ratingBar.setOnRatingBarChangeListener(this);

		// The 6 matches the limit shown in the upload tip.
		picAdapter = new PhotoGridAdapter(this, 6);
		StrechedGridView photoGrid = (StrechedGridView) findViewById(R.id.comment_pic_grid);

		photoGrid.setAdapter(picAdapter);
		findViewById(R.id.toolbar_left).setOnClickListener(this);
		findViewById(R.id.commit).setOnClickListener(this);

		Intent intent = getIntent();
		merchantId = intent.getIntExtra("merchant_id", -1);
		merchantName = intent.getStringExtra("merchant_name");
		ScreenUtil.getInstance(this).getScreenHeight();
		showMerchantInfo();

		// Capture target named after the current time in a temp folder on external storage. The
		// folder is created first so the camera can write there.
		File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
		if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
		photoUri = Uri.fromFile(file);
	}

	/**
	 * Enables commit only when the text is within its limits and at least part of a star is
	 * chosen.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		if (rating > 0) {
			ratingSelected = true;
		} else {
			ratingSelected = false;
		}
		setCommitEnabled(photoReady && ratingSelected);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Lets TakePhoto keep its pick state if the activity is recreated mid-capture.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		takePhoto.onSaveInstanceState(outState);
	}

	@Override
	public void onUpperhLimit(View view) {

	}

}
