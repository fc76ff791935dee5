/*
 * Edits the user's avatar, nickname and sex. On creation it copies cached profile values from
 * sharedPreferencesManager into the working Account info and fills the views from that cache.
 * Nickname and sex changes send the whole info object through modifyPersonalInfoAll. A new avatar
 * comes from the camera or PhotoAlbumActivity, is read from the shared BitmapUtils.selectedPaths
 * list in onActivityResult, and is uploaded as an encoded string through saveHeadImg. The cache
 * changes only after the server reports success. A response code of -100 leads to a re-login with
 * the stored mobile and password, and then the same request is sent again.
 */
package com.example.perfectlmc.culturecloud.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.activity.BaseActivity;
import com.example.perfectlmc.culturecloud.activity.photo.PhotoAlbumActivity;
import com.example.perfectlmc.culturecloud.common.IConstants;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.account.Account;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.account.SaveheadResult;
import com.example.perfectlmc.culturecloud.ui.view.AppPopupWindow;
import com.example.perfectlmc.culturecloud.utils.BitmapUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.Image2Base64;
import com.example.perfectlmc.culturecloud.utils.RoundImageView;
import com.example.perfectlmc.culturecloud.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

import org.json.JSONException;

public class MyBaseInfoActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_hv_left_image;

    LinearLayout ll_menu_item_head;
    LinearLayout ll_menu_item_name;
    LinearLayout ll_menu_item_sex;
    private RoundImageView photoView;
    private EditText editName;
    private TextView tvSexView;
    private TextView btn_save;

    /**
     * File name under the external storage root that the camera writes to; every shot reuses and
     * overwrites this one file.
     */
    private final String cameraPath = "image_cache.jpg";
    private Button cameraBtn;
    private Button photoBtn;
    private Button cancelBtn;
    private AppPopupWindow photoPopup;
    private View photoPopupView;

    private Button maleBtn;
    private Button femaleBtn;
    private Button cancelSexBtn;
    private AppPopupWindow sexPopup;
    private View sexPopupView;

    /**
     * Anchor view from which both popups open at the bottom.
     */
    View parent;

    /**
     * Set to the camera file's full path when the camera is chosen and read back in
     * onActivityResult; it stays empty if only the album is used.
     */
    private String path = "";
    /**
     * Working copy of the profile. Each nickname or sex change sends it in full, so fields not
     * being edited go out with their cached values.
     */
    Account info = new Account();

    @Override
    protected void	doOnCreate(Bundle savedInstanceState){
        setContentView(R.layout.activity_mybaseinfo);
        // setupViews must run first because refreshViewData writes into the views it binds.
        setupViews();
        setInfoData();
        refreshViewData();
    }

    private void setupViews() {
        iv_hv_left_image = (ImageView) findViewById(R.id.iv_hv_left_image);
        parent = findViewById(R.id.ll_activity_base_info);

        ll_menu_item_head = (LinearLayout) findViewById(R.id.ll_menu_item_head);
        // Giving the head row focus on open means the nickname EditText is not the focused view
        // when the screen appears.
        ll_menu_item_head.setFocusableInTouchMode(true);
        ll_menu_item_head.setFocusable(true);
        ll_menu_item_head.requestFocus();
        ll_menu_item_name = (LinearLayout) findViewById(R.id.ll_menu_item_name);
        ll_menu_item_sex = (LinearLayout) findViewById(R.id.ll_menu_item_sex);

        photoView = (RoundImageView) findViewById(R.id.iv_menu_item_head_image);
        editName = (EditText) findViewById(R.id.tv_menu_item_right_text);
        tvSexView = (TextView) findViewById(R.id.tv_menu_item_sex_rightext);
        btn_save = (TextView) findViewById(R.id.btn_save);

        iv_hv_left_image.setOnClickListener(this);
        ll_menu_item_head.setOnClickListener(this);
        ll_menu_item_name.setOnClickListener(this);
        ll_menu_item_sex.setOnClickListener(this);
        btn_save.setOnClickListener(this);


    }

    //将本地缓存到info中。
    private void setInfoData() {
        info.setMobile(sharedPreferencesManager.getMobile());
        info.setNickname(sharedPreferencesManager.getNickname());
        info.setSex(sharedPreferencesManager.getSex());
        info.setProvince(sharedPreferencesManager.getProvince());
        info.setCity(sharedPreferencesManager.getCity());
        info.setHeadpic(sharedPreferencesManager.getHeadpic());

    }

    /**
     * Reads from the cache rather than from info, so it shows what was last saved locally.
     */
    private void refreshViewData() {
        // With memory and disk caching off, the image is loaded afresh each time. The default head
        // drawable shows when the URL is empty or loading fails, and EXACTLY_STRETCHED scales the
        // image to the view.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .showImageOnFail(context.getResources().getDrawable(R.drawable.head))
                .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.head))
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();
        ImageLoader.getInstance().displayImage(sharedPreferencesManager.getHeadpic(),photoView,options);
        // An empty cached nickname falls back to the mobile number, which becomes the nickname if
        // the user saves without editing.
        if(!sharedPreferencesManager.getNickname().equals("")){
            editName.setText(sharedPreferencesManager.getNickname());
        }else{
            editName.setText(sharedPreferencesManager.getMobile());
        }
        // Puts the cursor after the last character of the filled-in name.
        editName.setSelection(editName.getText().length());

        tvSexView.setText(sharedPreferencesManager.getSex());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hv_left_image:
                // Returns RESULT_OK to the caller on back, whether or not anything changed.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_save:
                // Only this button sends the nickname; typing alone changes nothing on the server
                // or in the cache.
                info.setNickname(editName.getText().toString());
                nickNameChange(info);
                break;
            case R.id.ll_menu_item_head:
                // Called on every tap of the head row, before the popup is shown, whether the
                // popup is being built or reused.
                BitmapUtils.init();

                // The popup and its listeners are built on the first tap only; later taps reopen
                // the same instance, so the entrance animations started here run only with that
                // first build.
                if(photoPopup==null){
                    photoPopup = new AppPopupWindow(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    photoPopupView = LayoutInflater.from(context).inflate(R.layout.popup_photo_choose, null);
                    photoPopupView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
                    LinearLayout ll_popup = (LinearLayout) photoPopupView.findViewById(R.id.ll_popup_photo_choose);
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
                    photoPopup.addView(photoPopupView);
                    cameraBtn = (Button) photoPopupView.findViewById(R.id.btn_popup_photo_camera);
                    photoBtn = (Button) photoPopupView.findViewById(R.id.btn_popup_photo_album);
                    cancelBtn = (Button) photoPopupView.findViewById(R.id.btn_popup_photo_cancel);

                    cameraBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // EXTRA_OUTPUT asks the camera to write the full image to this file,
                            // and its path is kept in the field because the result handler reads
                            // the photo from there.
                            File file = new File(Environment.getExternalStorageDirectory(),
                                    cameraPath);
                            path = file.getPath();
                            Uri imageUri = Uri.fromFile(file);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(openCameraIntent, IConstants.RequestCode.REQUEST_TAKE_PHOTO_FROM_CAMERA);
                            photoPopup.dismiss();
                        }
                    });

                    photoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chosen images are read afterwards from
                            // BitmapUtils.selectedPaths, not from the Intent this activity gets
                            // back.
                            Intent intent = new Intent(context, PhotoAlbumActivity.class);
                            startActivityForResult(intent, IConstants.RequestCode.REQUEST_TAKE_PHOTO_FROM_ALBUM);
                            photoPopup.dismiss();
                        }
                    });

                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPopup.dismiss();
                        }
                    });
                    photoPopup.openPopWindow(parent, Gravity.BOTTOM, 0, 0);
                }else{
                    photoPopup.openPopWindow(parent, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.ll_menu_item_name:
                // Clears the current name and focuses the field for a new entry; the cleared text
                // is not sent unless save is tapped.
                editName.setText("");
                editName.setFocusableInTouchMode(true);
                editName.setFocusable(true);
                editName.requestFocus();
                break;
            case R.id.ll_menu_item_sex:
                if(sexPopup==null){
                    sexPopup = new AppPopupWindow(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    sexPopupView = LayoutInflater.from(context).inflate(R.layout.popup_sex_choose, null);
                    sexPopupView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
                    LinearLayout ll_popup = (LinearLayout) sexPopupView.findViewById(R.id.ll_popup_sex_choose);
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
                    sexPopup.addView(sexPopupView);
                    maleBtn = (Button) sexPopupView.findViewById(R.id.btn_popup_sex_male);
                    femaleBtn = (Button) sexPopupView.findViewById(R.id.btn_popup_sex_female);
                    cancelSexBtn = (Button) sexPopupView.findViewById(R.id.btn_popup_sex_cancel);

                    maleBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The label and info change before the request, and sexChange restores
                            // both from the cache if the server cannot be reached.
                            tvSexView.setText("男");
                            sexPopup.dismiss();
                            info.setSex("男");
                            sexChange(info);
                        }
                    });

                    femaleBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvSexView.setText("女");
                            sexPopup.dismiss();
                            info.setSex("女");
                            sexChange(info);
                        }
                    });

                    cancelSexBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sexPopup.dismiss();
                        }
                    });
                    sexPopup.openPopWindow(parent, Gravity.BOTTOM, 0, 0);
                }else{
                    sexPopup.openPopWindow(parent, Gravity.BOTTOM, 0, 0);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Sends the whole account with the edited nickname. Only a success response writes the
     * nickname to the cache. A connection failure leaves the unsaved text on screen with no
     * message.
     */
    private void nickNameChange(final Account account){

        showProgressDialog();
        try {
            accountsService.modifyPersonalInfoAll(account, new HttpNetUtils.HttpJsonRequest<BaseBean>() {
                @Override
                public void onFailed() {
                    //未能连接上服务器
                }

                @Override
                public void onSuccess(BaseBean baseBean) {
                    if(isGetDataSuccess(baseBean)){
                        sharedPreferencesManager.setNickname(account.getNickname());
                    }else if(baseBean.getCode() == -100){
                        // The stored credentials are used to log in again, and a successful login
                        // resends the same account; a failed login ends without any message.
                        accountsService.login(sharedPreferencesManager.getMobile(),
                                sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                if(isGetDataSuccess(loginResult)){
                                    nickNameChange(account);
                                }
                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }

                @Override
                public void onFinished() {
                    // Closes the dialog shown at the start of nickNameChange, on success and
                    // failure alike.
                    dismissProgressDialog();
                }
            });

        } catch (JSONException e){
            // If modifyPersonalInfoAll throws while building the request, the exception is only
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * Sends the whole account with the chosen sex, and only a success response writes it to the
     * cache.
     */
    private void sexChange(final Account account){
        showProgressDialog();
        try {
            accountsService.modifyPersonalInfoAll(account, new HttpNetUtils.HttpJsonRequest<BaseBean>() {
                @Override
                public void onFailed() {
                    // On a connection failure the visible label and the account's sex roll back to
                    // the cached value; account is the same object as info, so info is rolled back
                    // too.
                    ToastUtils.showShort(context, "未能连接上服务器,请稍后再试");
                    tvSexView.setText(sharedPreferencesManager.getSex());
                    account.setSex(sharedPreferencesManager.getSex());
                }

                @Override
                public void onSuccess(BaseBean baseBean) {
                    if(isGetDataSuccess(baseBean)){
                        // Stored only on success, so the cache keeps the last sex the server
                        // accepted.
                        sharedPreferencesManager.setSex(account.getSex());
                    }else if(baseBean.getCode() == -100){
                        accountsService.login(sharedPreferencesManager.getMobile(),
                                sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                if(isGetDataSuccess(loginResult)){
                                    sexChange(account);
                                }
                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }

                }

                @Override
                public void onFinished() {
                    dismissProgressDialog();
                }
            });

        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IConstants.RequestCode.REQUEST_TAKE_PHOTO_FROM_CAMERA:
                // The camera photo is added only while the shared list holds fewer than
                // BitmapUtils.limit entries and the camera returned RESULT_OK; a cancelled shot
                // leaves the list and the avatar unchanged.
                if (BitmapUtils.selectedPaths.size() < BitmapUtils.limit && resultCode == RESULT_OK) {
                    BitmapUtils.selectedPaths.add(path);
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(false)
                            .cacheOnDisk(false)
                            .showImageOnFail(context.getResources().getDrawable(R.drawable.head))
                            .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.head))
                            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .considerExifParams(true).build();
                    // The shown and uploaded image is entry 0, which is the new photo only when
                    // the list was empty before the add.
                    String url = "file://" + BitmapUtils.selectedPaths.get(0);
                    ImageLoader.getInstance().displayImage(url, photoView,options);
                    // The combined encoding put in info goes to the server only with a later
                    // nickname or sex save; the avatar itself is uploaded by saveHeadInfo.
                    info.setHeadpic(Image2Base64.Images2String4Server(BitmapUtils.selectedPaths));
                    String imgStr = Image2Base64.GetImageStr(BitmapUtils.selectedPaths.get(0));
                    saveHeadInfo(imgStr);
                }
                break;
            case IConstants.RequestCode.REQUEST_TAKE_PHOTO_FROM_ALBUM:
                // Only the result code is checked here, so the list must hold at least one path;
                // get(0) on an empty list throws IndexOutOfBoundsException.
                if (resultCode == RESULT_OK) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheInMemory(false)
                            .cacheOnDisk(false)
                            .showImageOnFail(context.getResources().getDrawable(R.drawable.head))
                            .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.head))
                            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .considerExifParams(true).build();
                    String url = "file://" + BitmapUtils.selectedPaths.get(0);//默认设置第一张图片为头像
                    ImageLoader.getInstance().displayImage(url, photoView,options);
                    info.setHeadpic(Image2Base64.Images2String4Server(BitmapUtils.selectedPaths));
                    String imgStr = Image2Base64.GetImageStr(BitmapUtils.selectedPaths.get(0));
                    saveHeadInfo(imgStr);
                }
                break;
        }
    }
    /**
     * Uploads the encoded image string. A failed connection gives no message, and the dialog
     * closes in onFinished.
     */
    private void saveHeadInfo(final String img){
        showProgressDialog();

        accountsService.saveHeadImg(img, new HttpNetUtils.HttpJsonRequest<SaveheadResult>() {
            @Override
            public void onFailed() {
                //未能连接上服务器
            }

            @Override
            public void onSuccess(SaveheadResult saveheadResult) {

                if(isGetDataSuccess(saveheadResult)){
                    // The head picture URL returned by the server replaces the cached one, and
                    // refreshViewData loads that URL the next time this screen opens.
                    sharedPreferencesManager.setHeadpic(saveheadResult.getData().getHeadPic());
                }else if(saveheadResult.getCode() == -100){
                    // Same -100 handling as the profile requests: log in again with the stored
                    // credentials and, if that succeeds, upload the same img string again.
                    accountsService.login(sharedPreferencesManager.getMobile(),
                            sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                        @Override
                        public void onFailed() {

                        }

                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            if(isGetDataSuccess(loginResult)){
                                saveHeadInfo(img);
                            }
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                // Runs on both outcomes, so the dialog shown at the start of this upload is always
                // closed.
                dismissProgressDialog();
            }
        });
    }
}
