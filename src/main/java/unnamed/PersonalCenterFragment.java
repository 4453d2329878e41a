/*
 * Shows the signed-in user's personal center: a header with portrait, background and nickname, and
 * a child module chosen by the stored user type. Tapping the portrait starts a chain of activity
 * results. Request 2 picks an image, cropAvatar writes a square crop to a fixed file and returns
 * as request 3, and that file is then uploaded. Tapping the background picks an image that is
 * downsampled, shown at once, then saved and uploaded on a worker thread. Each successful upload
 * passes the returned server path to syncProfile, which saves it into the cached user that
 * refreshUserInfo redraws from on resume. The avatarPath field links the pick and crop steps and
 * survives recreation through the saved state.
 */
package unnamed;

import unnamed.BitmapUtils;

import android.support.annotation.NonNull;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.AppStorage;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.dto.ImageUploadResponse;
import cn.bravibex.mobile.android.workbench.activity.MultiImageSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 个人中心fragment，按用户类型加载求职者、企业或人力中心模块
 */

public class PersonalCenterFragment extends CommonTitleFragment implements View.OnClickListener {
    private ImageView settingButton;
    private ImageView portraitView;
    private ImageView backgroundView;
    private TextView nameView;
    /**
     * Target file of the pending avatar crop, set just before cropAvatar runs and read back when
     * request 3 returns.
     */
    private String avatarPath;
    /**
     * Server path of the last uploaded portrait, taken from the first entry of the upload result.
     */
    private String headImageUrl;
   
    /**
     * Paths returned by the image picker; only the first entry is ever used.
     */
    private ArrayList<String> selectedPaths;

    /**
     * Created on the first upload and then reused; its getResponse is read inside the completion
     * callback, so it reflects that upload's reply.
     */
    private ImageUploader imageUploader;
    private UserInfoChangeTask profileService;
    /**
     * Request code for the background picker; the avatar flow uses the literal codes 2 for picking
     * and 3 for cropping.
     */
    public static final int REQUEST_CODE_BACKGROUND = 111;

    @Override
    public void onActivityCreated(@NonNull Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_personal_center);
        // initViews runs after the superclass call because it looks up views under getRootView.
        super.onActivityCreated(savedInstanceState);
        // The bundle is null on a first start, so only a recreated fragment restores the crop
        // target.
        if (savedInstanceState != null) {
            avatarPath = savedInstanceState.getString("avatarPath");
        }
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The crop may outlast this instance; its result needs the file it was asked to write.
        outState.putString("avatarPath", avatarPath);
    }

    public void initViews() {
        View rootView = getRootView();
        settingButton = getLeftImageView();
        settingButton.setOnClickListener(this);
        setLeftImageResource(R.drawable.setting);
        hideBack();
        showLeftImage();
        portraitView = (ImageView) rootView.findViewById(R.id.portrait);
        portraitView.setOnClickListener(this);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        backgroundView = (ImageView) rootView.findViewById(R.id.iv_background);
        backgroundView.setOnClickListener(this);
        // The stored user type decides both the title and which child module fills the container.
        User user = UserPrefs.getInstance(getActivity()).getUser();
        Fragment fragment = getChildFragmentManager().
                findFragmentById(R.id.container);
        // Any existing child is removed and the removal executed at once, so a repeated initViews
        // does not leave an old module in place before the replace below runs.
        if (null != fragment) {
            getChildFragmentManager().beginTransaction()
                    .remove(fragment).commit();
            getChildFragmentManager().executePendingTransactions();
        }
        // A type other than these three leaves the container empty and the title unset.
        if (user.userType == User.JOB_SEEK_USER) {
            setTitle(getString(R.string.personal_center));
            getChildFragmentManager().beginTransaction().replace(R.id.container,
                    new JobSeekCenterFragment(), "jobSeekFragment").commit();

        } else if (user.userType == User.BUSINESS_CENTER_USER) {
            setTitle(getString(R.string.business_center));
            getChildFragmentManager().beginTransaction().replace(R.id.container,
                    new BusinessCenterFragment(), "businessCenterFragment").commit();
        } else if (user.userType == User.EMPLOYMENT_OFFICE_USER) {
            setTitle(getString(R.string.employment_office_center));
            getChildFragmentManager().beginTransaction().replace(R.id.container,
                    new EmploymentOfficeCenterFragment(), "employmentOfficCenterFragment").commit();
        }

    }

    /**
     * Refreshes the portrait, background and nickname from the stored user.
     * It runs on every resume, so values saved by syncProfile appear when the user returns.
     */
    public void refreshUserInfo() {
        User user = UserPrefs.getInstance(getActivity()).getUser();
        // An empty path keeps whatever image the view already shows, so a user without a stored
        // picture sees the layout default.
        if (!TextUtils.isEmpty(user.headImage)) {
            ImageLoaderHelper.display(portraitView, ApiUrls.toAbsoluteImageUrl(user.headImage));
        }

        if (!TextUtils.isEmpty(user.backgroundImage)) {
            ImageLoaderHelper.display(backgroundView, ApiUrls.toAbsoluteImageUrl(user.backgroundImage),
                    R.drawable.bg_personal_center);
        }
        nameView.setText(user.nickName);
    }

    @Override
    public void onClick(View v) {
        // The settings button opens the side bar through a local broadcast rather than starting a
        // new screen.
        if (v == settingButton) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("cn.bravibex.leftbar.workbench.OPEN"));
        } else if (v == portraitView) {
            // 修改头像
            this.pickImage(2);
        } else if (v == backgroundView) {
            pickImage(REQUEST_CODE_BACKGROUND);
        }
    }

    /**
     * 调起相册
     * @param requestCode
     */

    public void pickImage(int requestCode) {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 9);
        // 设置模式
        intent.putExtra("select_count_mode", 0);
        // The previous selection is cleared before a new pick; onActivityResult then replaces the
        // list with the picker's result.
        if (selectedPaths != null && selectedPaths.size() > 0) {
            selectedPaths.clear();
        }
        // The request code passed in decides which branch of onActivityResult handles the picked
        // image.
        startActivityForResult(intent,requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is reported to analytics on resume and closed with the same name in
        // onPause.
        MobclickAgent.onPageStart("IndividualFragment");
        refreshUserInfo();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IndividualFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and crops are ignored, leaving avatarPath and the views unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
                // The picker returns the chosen paths under select_result; a null or empty list
                // means there is nothing to crop.
                selectedPaths = data.getStringArrayListExtra("select_result");
                if (selectedPaths == null || selectedPaths.isEmpty()) {
                    return;
                }

                StringBuilder sb = new StringBuilder();
                for (String p : selectedPaths) {
                    sb.append(p);
                    sb.append("\n");
                }
                Log.e("", sb.toString());
                // Up to nine images may be selected, but only the first becomes the avatar.
                String filePath = selectedPaths.get(0);
                // Every avatar crop writes to the same file name, so each new crop overwrites the
                // previous one.
                avatarPath = AppStorage.getInstance(getActivity()).getImageDir() + "personalCenter.jpg";
                Log.e(PersonalCenterFragment.class.getSimpleName(), "newPath: " + avatarPath);
                final File file = new File(avatarPath);
                try {
                    // The file is created in advance and, on API 9 and later, made writable by
                    // everyone, since the crop activity writes to it through EXTRA_OUTPUT; any
                    // failure here is only logged and the crop still starts.
                    file.createNewFile();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        file.setWritable(true, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

                // The source is the first picked file and the output is avatarPath, which must
                // still be set when request 3 returns.
                cropAvatar(Uri.fromFile(new File((filePath))), avatarPath);

                break;
            case 3:
                // avatarPath was set in case 2, or restored with the saved state. Request 3 is only
                // started by cropAvatar.
                File avatarFile = new File(avatarPath);
                // If the crop left no file, nothing is uploaded.
                if (avatarFile.exists()) {
                    uploadImage(avatarPath, User.USER_AVATAR); //改头像

                }
                break;
            case REQUEST_CODE_BACKGROUND:
                selectedPaths = data.getStringArrayListExtra("select_result");
                if (selectedPaths == null || selectedPaths.isEmpty()) {
                    return;
                }
                // A timestamped name gives each background its own file, unlike the single fixed
                // avatar file.
                String backgroundFilePath = AppStorage.getInstance(getActivity()).getImageDir() + "/"
                        + System.currentTimeMillis() + ".jpg";
                // The picked image is decoded at a reduced size with 200 as the sampling target
                // and shown right away. Saving and uploading then run on a new thread so disk and
                // network work stay off the UI thread.
                final Bitmap bmp = BitmapUtils.decodeSampledBitmap(selectedPaths.get(0), 200);
                backgroundView.setImageBitmap(bmp);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BitmapUtils.saveBitmap(bmp, backgroundFilePath, 80, false);
                            uploadImage(backgroundFilePath, User.USER_BACKGROUND);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            default:
                break;
        }
    }

    /**
     * 裁剪头像
     * @param uri
     * @param newFilePath
     */
    public void cropAvatar(Uri uri, String newFilePath) {
        // Requests a 1:1 crop scaled to 100 by 100 and written to newFilePath; the result comes
        // back to onActivityResult as request 3.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setFlags(PendingIntent.FLAG_UPDATE_CURRENT);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("outputFormat", "JPG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(newFilePath)));
        startActivityForResult(intent, 3);
    }

    /**
     * 上传图片
     * @param filePath
     * @param changeType
     */

    public void uploadImage(String filePath, final int changeType) {
        // Lazy creation keeps a single uploader for the life of this fragment.
        if (imageUploader == null) {
            imageUploader = new ImageUploader(getActivity());
        }
        imageUploader.upload(1, filePath, this.getClass().getSimpleName(), new EmptyRequestListener() {
            @Override
            public void onFinish(VolleyError error) {
                // The callback may arrive after the fragment is detached; with no activity
                // attached, the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (error == null) {
                    if (changeType == User.USER_AVATAR) {
                        // The first URL in the result is the uploaded image, and the portrait
                        // shows it immediately, before syncProfile has been confirmed.
                        if (imageUploader.getResponse().result != null) {
                            headImageUrl = imageUploader.getResponse().result.get(0);
                            ImageLoaderHelper.display(portraitView, ApiUrls.toAbsoluteImageUrl(headImageUrl));
                            Log.e(ResumePreviewFragment.class.getSimpleName(), "result: " + headImageUrl);
                            syncProfile(User.USER_AVATAR, headImageUrl);
                        }
                    } else if (changeType == User.USER_BACKGROUND) {
                        ImageUploadResponse response = imageUploader.getResponse();
                        // The background view already shows the local bitmap, so only the profile
                        // record is updated here.
                        String backgroundUrl = response.result.get(0);
                        syncProfile(User.USER_BACKGROUND, backgroundUrl);
                    }
                } else {
                    // Any upload error for either image type ends in a short toast, and the cached
                    // user is left unchanged.
                    ToastUtils.showShortToast(getActivity(), "图片上传失败");
                }
            }
        });
    }

    /**
     * 同步头像或背景到服务器
     * @param type
     * @param content
     */

    public void syncProfile(final int type, final String content) {
        // Created lazily like the uploader and reused for every profile change.
        if (profileService == null) {
            profileService = new UserInfoChangeTask(getActivity());
        }
        // The type argument selects which user field changes, and content is the new server path.
        profileService.updateUserInfo(type, content, this, new ActivityRequestListener(getActivity()) {
            @Override
            public void onFinish(VolleyError error) {
                if (PersonalCenterFragment.this.getActivity() == null) {
                    return;
                }
                // The cached user is updated only after the server accepts the change, and
                // refreshUserInfo reads this on the next resume.
                if (error == null) {
                    User user = UserPrefs.getInstance(PersonalCenterFragment.this.getActivity()).getUser();
                    if (type == User.USER_AVATAR) {
                        user.headImage = content;
                    } else if (type == User.USER_BACKGROUND) {
                        user.backgroundImage = content;
                    } else if (type == User.USER_SIGNATURE) {
                    }
                    UserPrefs.getInstance(PersonalCenterFragment.this.getActivity()).saveUser(user);
                    // Only an avatar change is broadcast, so other screens showing the portrait
                    // can reload it; background changes are not announced.
                    if (type == User.USER_AVATAR) {
                        LocalBroadcastManager.getInstance(PersonalCenterFragment.this.getActivity()).sendBroadcast(new Intent("cn.bravibex.userinfo.UPDATE"));
                    }
                } else {
                    // Errors are left to the base listener's default handling, and the cached user
                    // is not modified.
                    super.onFinish(error);
                }
            }
        });
    }
}
