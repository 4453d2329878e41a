/*
 * Lets the user compose a friend-circle post from text and up to MAX_IMAGE_COUNT picked pictures,
 * then publishes it. onCreate runs initViews, initData and bindListeners in that order, because
 * the later steps use the views the first one finds. Picked paths come back through
 * onActivityResult and are laid out in three rows of imagesPerLine thumbnails, with the plus
 * button after them. On publish, the pictures are first uploaded through ImageUploader and the
 * returned URIs are passed to publishCircle; a text-only post goes straight there. A successful
 * publish broadcasts the update action to the feed and closes the screen.
 */
package cn.bravibex.mobile.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.LoadingDialog;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.entity.UploadImage;
import cn.bravibex.mobile.android.workbench.activity.MultiImageSelectorActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityInitializer;
import unnamed.ActivityLauncher;
import unnamed.ActivityRequestListener;
import unnamed.BitmapUtils;
import unnamed.EmptyRequestListener;
import unnamed.GsonHelper;
import unnamed.ImageUploader;
import unnamed.PublishService;
import unnamed.ToastUtils;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

public class PublishCircleActivity extends ImageTitleActivity implements ActivityInitializer {
    /**
     * Request code for the picker; onActivityResult handles only this code.
     */
    private static final int REQUEST_SELECT_IMAGE = 2;

    /**
     * TYPE_IMAGE, TYPE_TEXT and TYPE_IMAGE_TEXT are the content types sent with a publish.
     * publishCircle picks one from what the post actually holds. TYPE_TEXT also comes in from the
     * feed to hide the image area.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_IMAGE_TEXT = 3;

    private static final int MAX_IMAGE_COUNT = 9;
    private final int imagesPerLine = 3;
    /**
     * Local paths returned by the picker. Each new selection replaces the whole list, and the list
     * is sent back as default_list when the picker is reopened.
     */
    private ArrayList<String> selectedPaths;
    private LinearLayout lineOne, lineTwo, lineThree;
    private EditText contentEdit;
    private ImageUploader uploadService;
    private LinearLayout imageContainer;
    private View plusView;
    /**
     * Type passed in by the caller, or -1 when the extra is absent. It only hides the images and
     * chooses the empty-input message; publishCircle computes its own type in a local variable.
     */
    private int contentType;
    /**
     * Shared by the upload and publish steps, so one dialog can stay up across both requests.
     */
    private LoadingDialog progressDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_publish_circle);
        initViews();
        initData();
        bindListeners();
    }

    public void initViews() {
        lineOne = (LinearLayout) findViewById(R.id.image_line_one);
        lineTwo = (LinearLayout) findViewById(R.id.image_line_two);
        lineThree = (LinearLayout) findViewById(R.id.image_line_three);
        plusView = findViewById(R.id.image_plus);
        contentEdit = (EditText) findViewById(R.id.content);
        imageContainer = (LinearLayout) findViewById(R.id.image_container);
    }

    public void initData() {
        setTitle(R.string.publish_circle);
        // -1 when the extra is missing, as when the feed's image button opens this screen.
        contentType = getIntent().getIntExtra("contentType", -1);
        if (contentType == TYPE_TEXT) {
            // 如果为文字，则隐藏图片容器
            imageContainer.setVisibility(View.GONE);
        }
    }

    public void bindListeners() {
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 最大图片选择数量
                intent.putExtra("max_select_count", MAX_IMAGE_COUNT);
                // 设置选择模式
                intent.putExtra("select_count_mode", 1);
                // The current selection is passed back so the picker reopens with it.
                if (selectedPaths != null && !selectedPaths.isEmpty()) {
                    intent.putExtra("default_list", selectedPaths);
                }
                startActivityForResult(intent, REQUEST_SELECT_IMAGE);
            }
        });
        findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Trimmed, so text made only of spaces counts as empty.
                String content = contentEdit.getText().toString().trim();
                // 图片或文字都为空时，则提示
                if ((selectedPaths == null || selectedPaths.isEmpty()) && TextUtils.isEmpty(
                    content)) {
                    // The message depends on the screen's mode: text mode asks for text, and any
                    // other mode asks for pictures.
                    if (contentType == TYPE_TEXT) {
                        ToastUtils.showShortToast(PublishCircleActivity.this, "请填写发布文字内容");
                    } else {
                        ToastUtils.showShortToast(PublishCircleActivity.this, "请选择所需发布的图片");
                    }
                } else {
                    // With pictures, the post is published only after the upload answers. Without
                    // pictures, the text is published with no URIs.
                    if (selectedPaths != null && !selectedPaths.isEmpty()) {
                        uploadImagesAndPublish(content);
                    } else {
                        publishCircle(null, content);
                    }
                }
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PublishCircleActivity");
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PublishCircleActivity");
        MobclickAgent.onPause(this);
    }

    private void uploadImagesAndPublish(final String content) {
        if (uploadService == null) {
            uploadService = new ImageUploader(getApplication());
        }
        // The listener's onStart shows the shared dialog. On success it stays up through the
        // publish request that follows.
        uploadService.upload(0, selectedPaths, getClass().getSimpleName(),
            new EmptyRequestListener() {
                @Override public void onStart() {
                    if (progressDialog == null) {
                        progressDialog = new LoadingDialog(PublishCircleActivity.this);
                    }
                    progressDialog.show();
                }

                @Override public void onFinish(final VolleyError volleyError) {
                    if (volleyError == null) {
                        // The URIs from the upload response are passed to publishCircle together
                        // with the text.
                        List<String> uris = uploadService.getResponse().result;
                        Log.i("-->", "result: " + Arrays.toString(uris.toArray()));
                        publishCircle(uris, content);
                    } else {
                        // On failure only the dialog closes and a toast appears. Nothing is
                        // published, and the selection stays for another try.
                        progressDialog.dismiss();
                        ToastUtils.showShortToast(getApplication(), "图片上传失败");
                    }
                }
            });
    }

    /**
     * 发布
     */
    private void publishCircle(final List<String> uris, final String content) {
        // Starts at -1 and is set only from what is actually sent, not from the contentType field.
        int contentType = -1;
        // 发布了文字
        if (!TextUtils.isEmpty(content)) {
            contentType = TYPE_TEXT;
        }
        String imageJson = "";
        // Text with 2 URIs gives TYPE_IMAGE_TEXT (3). 2 URIs with no text give TYPE_IMAGE (1).
        // Text alone stays TYPE_TEXT (2). Without URIs, imageJson stays "".
        if (uris != null && !uris.isEmpty()) {// 发布了图片
            List<UploadImage> imageList = new ArrayList<>();
            for (String uri : uris) {
                imageList.add(new UploadImage(uri));
            }
            // Each URI is wrapped in an UploadImage and serialized with Gson. This is the same
            // list format the feed parses back from imagesJson.
            imageJson = GsonHelper.getInstance().getGson().toJson(imageList);
            if (contentType == TYPE_TEXT) {
                contentType = TYPE_IMAGE_TEXT;
            } else {
                contentType = TYPE_IMAGE;
            }
        }
        final PublishService service = new PublishService(getApplication());
        service.publish(contentType, content, imageJson, this,
            new ActivityRequestListener(PublishCircleActivity.this) {
                @Override public void onStart() {
                    // A dialog is created only when none exists yet, and shown unless the upload
                    // step already shows it.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        if (progressDialog == null) progressDialog = new LoadingDialog(PublishCircleActivity.this);
                        progressDialog.show();
                    }
                }

                @Override public void onFinish(VolleyError error) {
                    // Dismissed on both success and error.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // On success the UPDATE action is sent through LocalBroadcastManager, and the
                    // feed's receiver reloads page 1. The toast and the finish come after it.
                    if (error == null) {
                        // 发布成功后返回朋友圈发布动态的列表页面
                        LocalBroadcastManager.getInstance(PublishCircleActivity.this)
                            .sendBroadcast(new Intent("cn.bravibex.friend.circle.UPDATE"));
                        ToastUtils.showShortToast(PublishCircleActivity.this,
                            getString(R.string.publish_success));
                        ActivityLauncher.finish(PublishCircleActivity.this,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    } else {
                        // The base listener handles the error, and the screen stays open with its
                        // content intact.
                        super.onFinish(error);
                    }
                }
            });
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are used. A cancelled picker leaves the current selection and
        // rows as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_IMAGE:
                    Log.d("-->", "add image");
                    selectedPaths = data.getStringArrayListExtra("select_result");
                    if (selectedPaths != null && !selectedPaths.isEmpty()) {
                        // All rows are emptied first, the plus view included, so the plus view has
                        // no parent and can be added again after the last thumbnail.
                        clearImageRows();
                        int size = selectedPaths.size();
                        for (int i = 0; i < size; i++) {
                            addImageView(i, selectedPaths.get(i));
                        }
                        // The plus view goes into the first row with room. For example, 2 pictures
                        // put it in row one, 5 in row two and 8 in row three. With 9 pictures it
                        // is left out, so no more can be added.
                        if (size < MAX_IMAGE_COUNT) {
                            if (size < imagesPerLine) {
                                lineOne.addView(plusView);
                                break;
                            } else if (size < imagesPerLine * 2) {
                                lineTwo.addView(plusView);
                                break;
                            } else if (size < imagesPerLine * 3) {
                                lineThree.addView(plusView);
                            }
                        }
                    }
            }
        }
    }

    private void clearImageRows() {
        lineOne.removeAllViews();
        lineTwo.removeAllViews();
        lineThree.removeAllViews();
    }

    /**
     * Thumbnail i goes into row i / imagesPerLine. For example, index 4 lands in row two. Indexes
     * 9 and above are placed in no row.
     */
    private void addImageView(int i, String path) {
        ImageView image =
            (ImageView) getLayoutInflater().inflate(R.layout.publish_image_view, lineOne, false);
        // A sampled-down bitmap is decoded from the path instead of the full picture.
        image.setImageBitmap(BitmapUtils.decodeSampledBitmap(path, 150));
        if (i < imagesPerLine) {
            lineOne.addView(image);
        } else if (i < imagesPerLine * 2) {
            lineTwo.addView(image);
        } else if (i < imagesPerLine * 3) {
            lineThree.addView(image);
        }
    }
}
