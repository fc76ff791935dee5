/*
 * Shows a full-screen, swipeable gallery of images whose URLs arrive in the intent's "images"
 * list, opening at index "cur_pos". doOnCreate reads the extras before building ImgListAdapter, so
 * the adapter and the page counter share the same list and size. Selecting a page updates curPos
 * and an "n/size" counter; tapping an image or the back text closes the screen. Each page is
 * loaded by Universal Image Loader and has its own zoom-in and zoom-out buttons.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.utils.CommonGallery;
import com.example.perfectlmc.culturecloud.utils.HardWare;
import com.example.perfectlmc.culturecloud.utils.WccGalleryImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ShowBigImageActivity extends BaseActivity {
	
	private String TAG = "ShowBigImageActivity";
	
	private Context context = this;
	private TextView tvBack;
	private TextView tvRight;
	private TextView tvNum;
	private RelativeLayout rLTitle;
	private Intent intent;
	private CommonGallery gallery;
	private AlertDialog dialogShare;
	
	private ImgListAdapter adapter;
	
	private String mediaId;
	private String mKey;
	
	private String share_content;
	private List<String> list_pics;
	
	/**
	 * Count of images; it stays 0 when the intent carries no list.
	 */
	private int size = 0;
	/**
	 * Index of the shown image. It is first set from the intent, before the gallery is filled, and
	 * then tracked by onItemSelected.
	 */
	int curPos = 0;
	/**
	 * 有分享
	 */
	private boolean isShareable = true;
	private boolean showDelete; 
	
	private Handler handler;
	
	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this call and the
		// fullscreen flag come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.showbigimage);

		findViews();
		// Must run before the adapter is built, because it fills list_pics and size.
		getInfo();
		setListeners();
		
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		adapter = new ImgListAdapter(context, list_pics);


		gallery.setAdapter(adapter);
		// The selection is applied after setAdapter so the gallery has items to position on.
		gallery.setSelection(curPos);
		adapter.notifyDataSetChanged();
	}

	private void findViews() {
		
		tvBack = (TextView)findViewById(R.id.tv_back);
		tvRight = (TextView)findViewById(R.id.tv_right);
		tvNum = (TextView)findViewById(R.id.tv_num);
		rLTitle = (RelativeLayout)findViewById(R.id.rL_title);
		gallery = (CommonGallery)findViewById(R.id.wccgallery);		

	}

	private void setListeners() {
		
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				curPos = pos;
			    // Converts the zero-based position for display: position 2 of 5 images shows 3/5.
			    tvNum.setText((pos+1) +"/"+size);	
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		// Tapping anywhere on an image closes the viewer, just like the back text.
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				finish();
			}
			
		});
	
	}	
	
	private void getInfo() {
		
		intent = getIntent();
		// The list extra may be null; getCount treats that as an empty gallery.
		list_pics = intent.getStringArrayListExtra("images");
		curPos = intent.getIntExtra("cur_pos", 0);
		if(list_pics!=null)
		 size=list_pics.size();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}


	public class ImgListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		/**
		 * Screen centre used as the zoom pivot, recomputed on every getView call. For example, a
		 * 1080-pixel-wide screen gives cx 540.
		 */
		private float cx,cy;
		
		

		private List<String> mList;
		private Context mContext; 

		public ImgListAdapter(Context context, List<String> mList) {
			mContext = context;
			this.mList = mList;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// the intent may carry no image list
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			cx = HardWare.getScreenWidth(context)/2f;
			cy = HardWare.getScreenHeight(context)/2f;
			
			ViewHolder viewHolder;
			// A row is inflated only when no recycled view is offered. Recycled views reuse the
			// holder stored in their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.wccgallery_zoom_item, parent, false);
				viewHolder.imageView = (WccGalleryImageView) convertView.findViewById(R.id.img_zoom);
				viewHolder.btn_zoomin = (Button) convertView.findViewById(R.id.btn_zoomin);
				viewHolder.btn_zoomout = (Button) convertView.findViewById(R.id.btn_zoomout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Images are neither memory- nor disk-cached. They are decoded as RGB_565 at two bytes
			// per pixel and stretched to fit the view, and a failed load or empty URI shows the
			// head drawable.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
		    .cacheInMemory(false)
		    .cacheOnDisk(false)
		    .showImageOnFail(mContext.getResources().getDrawable(R.drawable.head))
		    .showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.head))
		    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		    .bitmapConfig(Bitmap.Config.RGB_565)
		    .considerExifParams(true)
		    .build();

			ImageLoader.getInstance().displayImage(mList.get(position), viewHolder.imageView, options);
			
			// The image view travels in the button's tag, so the listener zooms whichever image
			// the recycled row now holds.
			viewHolder.btn_zoomin.setTag(viewHolder.imageView);
			viewHolder.btn_zoomin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WccGalleryImageView imageView = (WccGalleryImageView) v.getTag();
					float scale = imageView.getScale();
					// Each press multiplies the current scale by 1.2 about the screen centre, so
					// 1.0 becomes 1.2 and then 1.44.
					imageView.zoomTo(scale * 1.2f, cx, cy);
				}
			});
			
			viewHolder.btn_zoomout.setTag(viewHolder.imageView);
			viewHolder.btn_zoomout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WccGalleryImageView imageView = (WccGalleryImageView) v.getTag();
					float scale = imageView.getScale();
					// Scaling by 0.8 does not exactly undo a zoom-in: 1.2 times 0.8 is 0.96, not
					// 1.0.
					imageView.zoomTo(scale * 0.8f, cx, cy);
				}
			});
			
			return convertView;
		}
		
		/**
		 * Holds the row's child views so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			WccGalleryImageView imageView;
			Button btn_zoomin;
			Button btn_zoomout;
		}

	}
	
	
}
