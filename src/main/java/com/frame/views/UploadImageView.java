/*
 * Shows a grid for picking and uploading photos, where cell 0 is a fixed take-photo button and
 * each later cell shows one UploadInfo from infos. Tapping cell 0 opens a dialog that starts the
 * camera or the gallery through startActivityForResult on the host Activity, so that Activity must
 * pass its results on to onActivityResult. A camera shot is sent to the system crop screen; a crop
 * or gallery result is decoded to a Bitmap, saved as JPEG in tmpDir, added to the grid and given
 * to UploadImage, whose returned URL marks the entry as uploaded. GetImgsUrl collects the URLs of
 * uploaded entries.
 */
package com.frame.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caltevia.job.JobApplication;
import com.caltevia.job.R;
import com.caltevia.service.upload.UploadImage;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UploadImageView extends LinearLayout
{
	private String tmpDir = JobApplication.getInstance().GetTmpDir();
	/**
	 * File name of the latest image; it is set when the camera starts and set again when a
	 * returned image is saved.
	 */
	private String ImgLocation;
	private Bitmap ReturnPhoto;
	private GridView grid;
	private LayoutInflater inflater;
	private Resources resource;
	private Handler mHandler;
	/**
	 * SetLimit sets limit and limitCount only once, on the first call with a positive count; later
	 * calls are ignored.
	 */
	private boolean limit = false;
	private int limitCount;
	private String ResultImg;
	
	//用来展示项目
	private List<UploadInfo> infos = new ArrayList<UploadInfo>();
	
	public UploadImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		if (tmpDir!=null) {
			
			File tmpPath = new File(tmpDir);
			if (!tmpPath.exists()) {
				tmpPath.mkdirs();
			}
		}
		
		// 初始化上下文
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resource = getResources();
		// The cast needs the view to be created with an Activity context, because
		// startActivityForResult is called on it.
		this.context = (Activity)context;
		// 载入查看图
		View mView = inflater.inflate(R.layout.upload_img, null);
		InitView(mView);
		addView(mView);
	}
	/**
	 * 设置上传数量限制
	 */
	public void SetLimit(int count)
	{
		if(count>0&&!limit)
		{
			limitCount = count;
			limit = true;
		}
	}
	
	public void InitView(View view)
	{
		grid = (GridView)view.findViewById(R.id.upload_grid);
		adapter = new UploadAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if(position==0)
				{
					// With a limit of 3 and three entries already in infos, a tap shows the toast
					// instead of opening the dialog; other positions do nothing.
					if(limit&&limitCount<=infos.size())
					{
						Toast.makeText(context, "最多只能上传"+limitCount+"张图片", 2000).show();
					}
					else
						TakePhoto();
				}
			}
		});
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				return false;
			}
		});
	}
	
	private UploadAdapter adapter;
	class UploadAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			// One extra cell holds the take-photo button at position 0, so position p shows
			// infos.get(p-1).
			return 1+infos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View view = null;
			if(convertView==null)
			{
				view = inflater.inflate(R.layout.upload_img_templete, null);
			}
			else
			{
				view = convertView;
			}
			// The holder is kept as the view's tag, so a recycled convertView reuses its looked-up
			// child views.
			UploadHolder holder = (UploadHolder)view.getTag();
			if(holder==null)
			{
				holder = new UploadHolder();
				InitItem(view,holder);
				view.setTag(holder);
			}
			SetViewContent(position,holder);
			return view;
		}
		
		/**
		 * 初始化item
		 */
		public void InitItem(View view,UploadHolder holder)
		{
			if(view!=null)
			{
				holder.img = (ImageView)view.findViewById(R.id.upload_img_img);
				holder.tick = (ImageView)view.findViewById(R.id.upload_img_tick);
				holder.up = (ImageView)view.findViewById(R.id.upload_img_upload);
			}
		}
		/**
		 * 加载item内容
		 */
		public void SetViewContent(int position,UploadHolder holder)
		{
			if(position==0)
			{
				holder.img.setImageResource(R.drawable.take_photo_icon);
				holder.up.setVisibility(View.GONE);
				holder.tick.setVisibility(View.GONE);
			}
			else
			{
				UploadInfo info = infos.get(position-1);
				// A nonzero resource id takes priority over the bitmap.
				if(info.resId!=0)
				{
					holder.img.setImageResource(info.resId);
				}
				else if(info.img!=null)
				{
					holder.img.setImageBitmap(info.img);
				}
				// An uploading entry shows the upload icon, a suc entry shows the tick, and any
				// other state shows neither.
				if(info.state.equals(UploadState.uploading))
				{
					holder.up.setVisibility(View.VISIBLE);
					holder.tick.setVisibility(View.GONE);
				}
				else if(info.state.equals(UploadState.suc))
				{
					holder.up.setVisibility(View.GONE);
					holder.tick.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.up.setVisibility(View.GONE);
					holder.tick.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 增加上传图片
	 * @param photo
	 */
	public UploadInfo AddImg(Bitmap photo)
	{
		UploadInfo info = new UploadInfo();
		// New entries start as uploading, so the grid shows the upload icon until the state
		// changes and notifyDataSetChanged runs again.
		info.state = UploadState.uploading;
		info.img = photo;
		infos.add(info);
		adapter.notifyDataSetChanged();
		return info;
	}
	/**
	 * 得到上传图片集合
	 */
	public List<String> GetImgsUrl()
	{
		// Returns null rather than an empty list when there are no entries at all; entries that
		// are not in the suc state are left out.
		if(infos.size()>0)
		{
			List<String> list = new ArrayList<String>();
			for(int i=0;i<infos.size();i++)
			{
				if(infos.get(i).state == UploadState.suc) {
					String url = infos.get(i).url;
					list.add(url);
				}
				LogUtils.w("size:"+list.size());
			}
			return list;
		}
		else
			return null;
	}

	class UploadHolder
	{
		public ImageView img;
		public ImageView up;
		public ImageView tick;
	}
	
	/**
	 * 上传状态
	 */
	enum UploadState
	{
		uploading,
		suc,
		fail
	}
	class UploadInfo
	{
		public int resId;
		public Bitmap img;
		public UploadState state;//上传状态
		public String url;//图片url
	}
	
	/**
	 * Request codes for startActivityForResult. The camera requests PHOTOHRAPH, gallery and crop PHOTORESOULT.
	 */
	public final static int NONE=0;
	public final static int PHOTOHRAPH=1;// 拍照
	public final static int PHOTOZOOM = 2; // 缩放
	public final static int PHOTORESOULT = 3;// 结果
	public final static String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * 调用系统提供的裁图方法
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);//设置是否在data中返回图片
		context.startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * 拍照或者相册
	 */
	public void TakePhoto()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("请选择照片").setCancelable(false)
		.setPositiveButton("拍照", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				UUID uuid = UUID.randomUUID();
				String str="";
				str=uuid.toString();

				ImgLocation=str + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full-size image into tmpDir under the new ImgLocation
				// name, so the result intent may be null.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(tmpDir,ImgLocation)));
				context.startActivityForResult(intent,PHOTOHRAPH);
			}
		})
		.setNegativeButton("图库", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// A gallery pick uses PHOTORESOULT directly, so it skips the crop step.
				context.startActivityForResult(intent, PHOTORESOULT);
			}
		});
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.getWindow().setGravity(Gravity.CENTER);
		alert.show();
	}

	private Activity context;//上下文
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result except a cancel is processed; a camera result is handled before the null
		// check on data because the image sits in the file.
		if (resultCode != Activity.RESULT_CANCELED)
		{
			// 拍照
			if(requestCode == PHOTOHRAPH)
			{
				File picture = new File(tmpDir+ImgLocation);
				startPhotoZoom(Uri.fromFile(picture));
			}
			if(data!=null)
			{
				// 处理返回的图片
				if(requestCode == PHOTOZOOM)
				{
					startPhotoZoom(data.getData());
				}
				if (requestCode==PHOTORESOULT)
				{
					Uri mImageCaptureUri = data.getData();
					//返回的picture
					Bitmap photo = null;
					//如果已经得到uri
					if (mImageCaptureUri != null) {
						try {
							// 这个方法是根据Uri获取Bitmap图片的静态方法
							photo = MediaStore.Images.Media.getBitmap(context.getContentResolver(), mImageCaptureUri);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Bundle extras = data.getExtras();
						if (extras != null) {
							//这里是有些拍照后的图片是直接存放到Bundle中的所以我们可以从这里面获取Bitmap图片
							photo = extras.getParcelable("data");
						}
					}

					if(photo!=null)
					{
						ReturnPhoto = photo;
						try {
							UUID uuid = UUID.randomUUID();
							String str="";
							str=uuid.toString();
							ImgLocation="/"+str + ".jpg";
							// If the file can't be opened, FileNotFoundException skips AddImg, so
							// no grid entry appears.
							FileOutputStream out = new FileOutputStream(new File(tmpDir+ImgLocation));
							photo.compress(Bitmap.CompressFormat.JPEG, 75, out);
							// The entry is added before flushing, so an IOException from flush,
							// close or the upload leaves it shown as uploading.
							UploadInfo info = AddImg(photo);
							try 
							{
								out.flush();
								out.close();
								UploadImage uUploadImage = new UploadImage();
								uUploadImage.image = new File(tmpDir+ImgLocation);
								uUploadImage.execute();
								// Takes the URL from UploadImage's data after execute and marks
								// the entry suc, so the tick shows and GetImgsUrl includes it.
								info.url = uUploadImage.data.imgurl;
								info.state = UploadState.suc;
								adapter.notifyDataSetChanged();
								LogUtils.e("img upload url:"+uUploadImage.data.imgurl);
							} 
							catch (IOException e) {
								e.printStackTrace();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}

					}
				}
			}
		}
	}

}
