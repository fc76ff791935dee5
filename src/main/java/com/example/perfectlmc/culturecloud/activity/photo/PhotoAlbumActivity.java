/*
 * Shows the device's images grouped into albums in one grid, and after an album is opened, that
 * album's images in the same grid, where the user toggles images and confirms. Storage read
 * permission is checked or requested first, and only once it is granted does loadBuckets query
 * MediaStore and fill buckets. currentBucket decides what the grid shows: null means the album
 * list, otherwise that album's images, and onItemClick, back and AlbumAdapter all branch on it.
 * Confirmed paths are appended to the shared BitmapUtils.selectedPaths, and that list's size plus
 * this screen's picks is capped at BitmapUtils.limit.
 */
package com.example.perfectlmc.culturecloud.activity.photo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.model.ImageBucket;
import com.example.perfectlmc.culturecloud.model.ImageItem;
import com.example.perfectlmc.culturecloud.utils.BitmapUtils;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册: lists the device's pictures by album, lets the user pick up to BitmapUtils.limit of them
 * and returns RESULT_OK with their paths added to BitmapUtils.selectedPaths.
 */
public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Request code that onRequestPermissionsResult matches on.
     */
    private static final int REQUEST_READ_STORAGE = 1;

    private TextView tvTitle;
    private AlbumAdapter adapter;

    private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
    /** 正在查看的相册, null 时显示相册列表 */
    private ImageBucket currentBucket;
    /** 本次选中的图片路径 */
    private List<String> selected = new ArrayList<String>();

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_album);
        // Views and the adapter must exist before loadBuckets runs, because it calls
        // adapter.notifyDataSetChanged.
        setupViews();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadBuckets();
        } else {
            // The answer arrives in onRequestPermissionsResult, and the grid stays empty until
            // then.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
    }

    private void setupViews() {
        findViewById(R.id.iv_hv_left_image).setOnClickListener(this);
        findViewById(R.id.btn_photo_album_ok).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_photo_album_title);
        GridView gvAlbum = (GridView) findViewById(R.id.gv_photo_album);
        adapter = new AlbumAdapter();
        gvAlbum.setAdapter(adapter);
        gvAlbum.setOnItemClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            // An empty grantResults, as from an interrupted request, counts as a denial and closes
            // the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadBuckets();
            } else {
                ToastUtils.showShort(context, "没有读取相册的权限");
                finish();
            }
        }
    }

    /**
     * 从媒体库读取全部图片, 按相册分组
     */
    private void loadBuckets() {
        // A LinkedHashMap keeps insertion order, so the album holding the newest image comes
        // first.
        Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
        // The order of these columns fixes the indexes 0 to 3 read below.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Newest first, so each album's list and its cover start with its latest image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query answers null when the media provider cannot be reached
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                String bucketId = cursor.getString(2);
                ImageBucket bucket = map.get(bucketId);
                // The first row seen for an album creates the album and takes its display name
                // from that row.
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cursor.getString(3);
                    bucket.imageList = new ArrayList<ImageItem>();
                    map.put(bucketId, bucket);
                }
                bucket.imageList.add(item);
                bucket.count++;
            }
            cursor.close();
        }
        // Replaces the list instead of appending to it, so loading again does not duplicate
        // albums.
        buckets.clear();
        buckets.addAll(map.values());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In the album list a tap opens that album; inside an album a tap toggles the image.
        if (currentBucket == null) {
            currentBucket = buckets.get(position);
            tvTitle.setText(currentBucket.bucketName);
        } else {
            // isSelected lives on the ImageItem kept in buckets, so a pick survives going back to
            // the list and reopening the album.
            ImageItem item = currentBucket.imageList.get(position);
            if (item.isSelected) {
                item.isSelected = false;
                selected.remove(item.imagePath);
            } else if (BitmapUtils.selectedPaths.size() + selected.size() >= BitmapUtils.limit) {
                ToastUtils.showShort(context, "最多选择" + BitmapUtils.limit + "张图片");
            } else {
                item.isSelected = true;
                selected.add(item.imagePath);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hv_left_image:
                back();
                break;
            case R.id.btn_photo_album_ok:
                // Confirming with nothing picked only shows a toast and keeps the screen open.
                if (selected.isEmpty()) {
                    ToastUtils.showShort(context, "请选择图片");
                } else {
                    // Appends rather than replaces, so picks from earlier visits remain.
                    BitmapUtils.selectedPaths.addAll(selected);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same two-level rule as the title bar's back image.
        back();
    }

    /**
     * 在相册内时回到相册列表, 否则关闭页面(不选图片)
     */
    private void back() {
        if (currentBucket != null) {
            // Leaving an album keeps its selections, and only the view changes.
            currentBucket = null;
            tvTitle.setText("相册");
            adapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }

    /**
     * 相册列表, 或当前相册中的图片
     */
    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The same position means an album or an image depending on currentBucket, so the
            // adapter must be notified whenever currentBucket changes.
            return currentBucket == null ? buckets.size() : currentBucket.imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return currentBucket == null ? buckets.get(position) : currentBucket.imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and looks up the views once, then reuses them through the tag when a row is
            // recycled.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_photo_album_item,
                        parent, false);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_photo_album_image);
                viewHolder.text = (TextView) convertView.findViewById(R.id.tv_photo_album_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String path;
            if (currentBucket == null) {
                ImageBucket bucket = buckets.get(position);
                // 相册封面为其第一张图片
                path = bucket.imageList.get(0).imagePath;
                viewHolder.text.setVisibility(View.VISIBLE);
                // For example, an album named Camera with 12 images reads Camera(12).
                viewHolder.text.setText(bucket.bucketName + "(" + bucket.count + ")");
            } else {
                ImageItem item = currentBucket.imageList.get(position);
                path = item.imagePath;
                // The text view doubles as the selected mark, and its visibility is set on every
                // call because a recycled row keeps its old state.
                viewHolder.text.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
                viewHolder.text.setText("已选");
            }
            ImageLoader.getInstance().displayImage("file://" + path, viewHolder.image);
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView image;
        TextView text;
    }
}
