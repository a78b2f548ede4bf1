/*
 * Shows an image clipped to a circle and, once SetUpload(true) is called, lets a click open the
 * system image picker. The hosting activity must pass its result on to onActivityResult. That
 * method scales the picked image to a 320×320 thumbnail, writes it to the cache as a JPEG and
 * uploads it. It then sends the returned address as the avatar, and it shows the thumbnail only
 * when both requests report success. isOk holds the outcome of the latest result.
 */
package com.frame.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.caltevia.service.service.UploadAvatar;
import com.caltevia.service.upload.UploadImage;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 圆形头像。SetUpload(true)后点击可从图库选择新头像，选中后上传并更新头像。
 */
public class RoundImageView extends ImageView implements View.OnClickListener
{
	/**
	 * Request code given to startActivityForResult; onActivityResult ignores any result that
	 * carries a different code.
	 */
	public static final int PICK_AVATAR = 10;
	/** 最近一次onActivityResult是否更新头像成功 */
	public boolean isOk;
	/**
	 * Reused on every draw, so it is reset before the circle is rebuilt for the current size.
	 */
	private Path clip = new Path();

	public RoundImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void SetUpload(boolean upload)
	{
		setOnClickListener(upload ? this : null);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		clip.reset();
		// The radius is half the shorter side. A 200×120 view gets a circle centred at (100, 60)
		// with radius 60, so a view that isn't square shows a centred circle.
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(clip);
		// The clip has to be set before the parent draws, or the image would be drawn unclipped.
		super.onDraw(canvas);
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		((Activity) getContext()).startActivityForResult(intent, PICK_AVATAR);
	}

	/** 上传选中的图片，再用其地址更新头像 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cleared first, so an early return or a caught exception leaves it false.
		isOk = false;
		if (requestCode != PICK_AVATAR || resultCode != Activity.RESULT_OK || data == null)
			return;
		try
		{
			// extractThumbnail centre-crops the picked image to exactly 320×320.
			Bitmap photo = ThumbnailUtils.extractThumbnail(
					MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), data.getData()), 320, 320);
			// The name is fixed, so each pick overwrites the previous cached file.
			File file = new File(getContext().getCacheDir(), "avatar.jpg");
			FileOutputStream out = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.JPEG, 75, out);
			out.close();

			UploadImage image = new UploadImage();
			image.image = file;
			image.execute();
			if (!image.getStatus())
				return;
			// The avatar request is only made after the image upload reports success, and it uses
			// the address returned by that upload.
			UploadAvatar avatar = new UploadAvatar();
			avatar.imgurl = image.data.imgurl;
			avatar.execute();
			isOk = avatar.getStatus();
			if (isOk)
				setImageBitmap(photo);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
