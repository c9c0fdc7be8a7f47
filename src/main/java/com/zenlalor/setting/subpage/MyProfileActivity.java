/*
 * Shows and edits the signed-in user's profile: nickname, age, sex, profession, education, avatar
 * and the phone, WeChat and Alipay binding states. getProfile fetches a ProfileBean on an IO
 * thread and writes it into the row TextViews on the main thread, and each picker sends one
 * changed field through modifyProfile, which calls getProfile again on success so the screen shows
 * what the server holds. The avatar flow runs through several activity results: popup, permission
 * check, camera or gallery, the crop screen, then a preview, a multipart upload and finally a
 * modifyProfile call with the returned URL. mProfileBean and tempFile are the state shared between
 * these callbacks.
 */
package com.zenlalor.setting.subpage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.app.BaseActivity;
import com.zenlalor.login.UploadAvatarBean;
import com.zenlalor.mine.ClipImageActivity;
import com.zenlalor.model.CommonResponse;
import com.zenlalor.model.ProfileBean;
import com.zenlalor.uploadimage.ApiHelper;
import com.zenlalor.util.FileUtil;
import com.zenlalor.util.ImageUtils;
import com.zenlalor.util.RetrofitManager;
import com.zenlalor.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyProfileActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell the
     * camera, gallery and crop results apart.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    /**
     * Permission request codes; onRequestPermissionsResult uses them to resume the camera or
     * gallery step the user had chosen.
     */
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;

    private RelativeLayout rl_avatar;
    private CircleImageView iv_avatar;
    private TextView tvNameExtra;
    private TextView tvAgeExtra;
    private TextView tvSexExtra;
    private TextView tvEducationalExtra;
    private TextView tvProfessionExtra;
    private Context mContext;
    private TextView tvBindMobileExtra;
    private TextView tvBindWeChatExtra;
    private TextView tvBindAliPayExtra;
    private ImageView headImage2;
    /**
     * Target file for the camera photo, created in gotoCamera and read back in the REQUEST_CAPTURE
     * branch; it is kept in the saved state, as the activity may be recreated while the camera runs.
     */
    private File tempFile;
    /**
     * Forwarded unchanged to the crop screen as the "type" extra.
     */
    private int type;
    /**
     * Latest profile from the server; it stays null until the first getProfile succeeds, so every
     * click handler that reads it checks for null first.
     */
    private ProfileBean mProfileBean;
    /**
     * URL returned by the avatar upload, which is then saved as the profile portrait.
     */
    private String mAvatarUrl = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_my_profile);

        setTitle("个人资料");
        showBackIcon();

        mContext = this;
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }

        // Must run after setContentView so findViewById finds the rows, and before getProfile so
        // the TextViews exist when its callback fills them.
        initViews();

        getProfile();
    }

    /**
     * Every row is an included layout that holds the same child ids (name, extra, line), so each
     * block looks the children up inside its own row, sets the title, keeps the extra TextView for
     * later updates and attaches that row's click handler.
     */
    private void initViews() {
        View nickname = findViewById(R.id.nickname);
        rl_avatar = findViewById(R.id.rl_avatar);
        iv_avatar = findViewById(R.id.iv_avatar);


        // Tapping the avatar row opens the camera/gallery popup; the rest of the avatar flow
        // continues in onActivityResult.
        rl_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadHeadImage();
            }
        });

        ((TextView) nickname.findViewById(R.id.name)).setText("昵称");
        tvNameExtra = nickname.findViewById(R.id.extra);

        // The nickname is edited on its own screen; on return, onResume reloads the profile and
        // the new name replaces the text here.
        nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, ModifyNickNameActivity.class);
                startActivity(intent);
            }
        });

        final View age = findViewById(R.id.age);
        final TextView ageTitle = age.findViewById(R.id.name);
        final View ageLine = age.findViewById(R.id.line);

        tvAgeExtra = age.findViewById(R.id.extra);

        ageTitle.setText("年龄");
        ageLine.setVisibility(View.VISIBLE);

        // Age, sex, profession and education each open a SinglePicker whose listener updates the
        // row at once and then saves the value on the server.
        age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgeSinglePicker(v);
            }
        });

        final View sex = findViewById(R.id.sex);
        final TextView sexTitle = sex.findViewById(R.id.name);
        final View sexLine = sex.findViewById(R.id.line);
        sexTitle.setText("性别");

        tvSexExtra = sex.findViewById(R.id.extra);

        sexLine.setVisibility(View.VISIBLE);

        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSexPicker(v);
            }
        });

        final View profession = findViewById(R.id.profession);
        final TextView professionTitle = profession.findViewById(R.id.name);
        tvProfessionExtra = profession.findViewById(R.id.extra);
        final View professionLine = profession.findViewById(R.id.line);
        professionTitle.setText("职业");
        professionLine.setVisibility(View.VISIBLE);

        profession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProfessionalPicker(v);
            }
        });

        final View educational = findViewById(R.id.educational_background);
        final TextView educationalTitle = educational.findViewById(R.id.name);
        tvEducationalExtra = educational.findViewById(R.id.extra);
        final View educationalLine = educational.findViewById(R.id.line);
        educationalTitle.setText("教育背景");
        educationalLine.setVisibility(View.VISIBLE);

        educational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEducationalPicker(v);
            }
        });

        final View bindMobile = findViewById(R.id.bind_mobile);
        final TextView bindMobileTitle = bindMobile.findViewById(R.id.name);
        tvBindMobileExtra = bindMobile.findViewById(R.id.extra);
        final View bindMobileLine = bindMobile.findViewById(R.id.line);
        bindMobileTitle.setText("手机号");
        // Preset label only: getProfile overwrites it with the real state once the profile loads.
        tvBindMobileExtra.setText("已绑定");
        bindMobileLine.setVisibility(View.VISIBLE);
        tvBindMobileExtra.setVisibility(View.VISIBLE);

        bindMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the profile has loaded; a bound number (1, as the row shows it)
                // gives the already-bound toast, and otherwise the tap does nothing.
                if (mProfileBean == null) return;
                if (mProfileBean.bindStatus == 1) {
                    ToastUtils.INSTANCE.showToast("已绑定手机号");
                }
            }
        });

        final View bindWeChat = findViewById(R.id.bind_we_chat);
        final TextView bindWeChatTitle = bindWeChat.findViewById(R.id.name);
        tvBindWeChatExtra = bindWeChat.findViewById(R.id.extra);
        final View bindWeChatLine = bindWeChat.findViewById(R.id.line);
        bindWeChatTitle.setText("微信");
        tvBindWeChatExtra.setText("未绑定");
        tvBindWeChatExtra.setVisibility(View.VISIBLE);
        bindWeChatLine.setVisibility(View.VISIBLE);

        bindWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProfileBean == null) return;
                // The toast shows only for the value 1, the one the row shows as bound. The Alipay
                // row below follows the same rule with isAlipayBind.
                if (mProfileBean.isWechatBind == 1) {
                    ToastUtils.INSTANCE.showToast("已绑定微信");
                }
            }
        });

        final View bindAliPay = findViewById(R.id.bind_ali_pay);
        final TextView bindAliPayTitle = bindAliPay.findViewById(R.id.name);
        tvBindAliPayExtra = bindAliPay.findViewById(R.id.extra);
        final View bindAliPayLine = bindAliPay.findViewById(R.id.line);
        bindAliPayTitle.setText("支付宝");
        tvBindAliPayExtra.setText("未绑定");
        tvBindAliPayExtra.setVisibility(View.VISIBLE);
        bindAliPayLine.setVisibility(View.VISIBLE);

        bindAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProfileBean == null) return;
                if (mProfileBean.isAlipayBind == 1) {
                    ToastUtils.INSTANCE.showToast("已绑定支付宝");
                }
            }
        });

        // The extra texts start visible with placeholder prompts, and getProfile replaces a
        // placeholder only when the server value is non-empty or non-zero.
        tvAgeExtra.setVisibility(View.VISIBLE);
        tvEducationalExtra.setVisibility(View.VISIBLE);
        tvProfessionExtra.setVisibility(View.VISIBLE);
        tvSexExtra.setVisibility(View.VISIBLE);
        tvNameExtra.setVisibility(View.VISIBLE);

        tvNameExtra.setText("请填写");
        tvAgeExtra.setText("请选择");
        tvEducationalExtra.setText("请选择");
        tvProfessionExtra.setText("请选择");
        tvSexExtra.setText("请选择");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
    }

    /**
     * Builds a bottom popup with camera, gallery and cancel buttons and dims the activity while it
     * is open. Each button dismisses the popup, and the dismiss listener restores the dimming.
     */
    private void uploadHeadImage() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        TextView btnCamera = (TextView) view.findViewById(R.id.btn_camera);
        TextView btnPhoto = (TextView) view.findViewById(R.id.btn_photo);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);

        // A freshly inflated layout serves only as the anchor view for showAtLocation with bottom
        // gravity.
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // Half alpha on the activity window gives the dimmed background; the dismiss listener sets
        // it back to 1 on the same params object.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        final WindowManager.LayoutParams finalParams = params;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finalParams.alpha = 1;
                getWindow().setAttributes(finalParams);
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path writes the photo to external storage, so it needs write
                // permission first; if permission is missing the request goes out, and
                // onRequestPermissionsResult calls gotoCamera once it is granted.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MyProfileActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoCamera();
                }
                // The popup closes straight away in both branches, so the permission dialog or the
                // camera shows with nothing behind it.
                popupWindow.dismiss();
            }
        });
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery path checks read permission, and on grant it resumes in
                // onRequestPermissionsResult the same way.
                if (ContextCompat.checkSelfPermission(MyProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MyProfileActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoPhoto();
                }
                popupWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoCamera();
            }
        } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoPhoto();
            }
        }
    }

    /**
     * Shows a chooser over the system image-picking apps; the selected image's content Uri comes
     * back as REQUEST_PICK.
     */
    private void gotoPhoto() {
        Log.d("devlog", "*****************打开图库********************");
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intentFromGallery, "请选择图片"),
                REQUEST_PICK);
    }

    /**
     * Puts a timestamp-named jpg in an image folder on external storage and asks the camera app to
     * write the capture there through EXTRA_OUTPUT, so the result intent carries no image and the
     * file is read from tempFile.
     */
    private void gotoCamera() {
        Log.d("devlog", "*****************打开相机********************");
        //用于保存调用相机拍照后所生成的文件
        tempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        //跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The authority string must match the one declared for the FileProvider, or
            // getUriForFile throws IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(this, "com.zenlalor.fileProvider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CAPTURE: //调用相机后返回
                if (resultCode == RESULT_OK) {
                    // The camera wrote to tempFile, so its Uri is built from that file and not
                    // from the returned intent.
                    gotoClipActivity(Uri.fromFile(tempFile));
                }
                break;
            case REQUEST_PICK:  //调用图库后返回
                if (resultCode == RESULT_OK) {
                    // Gallery results carry the chosen image's Uri in the intent data;
                    // gotoClipActivity ignores a null Uri.
                    Uri uri = intent.getData();
                    gotoClipActivity(uri);
                }
                break;
            case REQUEST_CROP_PHOTO:  //剪切图片返回
                if (resultCode == RESULT_OK) {
                    final Uri uri = intent.getData();
                    if (uri == null) {
                        return;
                    }
                    // The crop screen returns a Uri, which is resolved to a file path so the same
                    // file can be decoded for the on-screen preview and then sent in the upload.
                    String cropImagePath = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
                    Bitmap bitMap = BitmapFactory.decodeFile(cropImagePath);
                    iv_avatar.setImageBitmap(bitMap);
                    uploadAvatar(cropImagePath);
                }
                break;
        }
    }

    /**
     * Sends the cropped file as a multipart part named "image", with 1 as the second argument of
     * the upload call. A successful response supplies the stored URL, which is saved as the
     * profile portrait.
     */
    private void uploadAvatar(String path) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        Call<CommonResponse<UploadAvatarBean>> baseResponseCall = ApiHelper.getInstance().getApiService().uploadFileWithRequestBody(body, 1);
        baseResponseCall.enqueue(new Callback<CommonResponse<UploadAvatarBean>>() {
            @Override
            public void onResponse(Call<CommonResponse<UploadAvatarBean>> call, Response<CommonResponse<UploadAvatarBean>> response) {
                // Only a 2xx response with data goes on to save the portrait; on failure, an error
                // payload or any other status the local preview stays but the profile is not changed.
                if (response.isSuccessful() && response.body().getData() != null) {
                    mAvatarUrl = response.body().getData().url;

                    modifyAvatar(mAvatarUrl);
                }
            }

            // Upload failures are ignored, with no message and no retry.
            @Override
            public void onFailure(Call<CommonResponse<UploadAvatarBean>> call, Throwable t) {

            }
        });
    }

    /**
     * 打开截图界面
     *
     * @param uri 传递过来的uri
     */
    public void gotoClipActivity(Uri uri) {
        // A null Uri here means no image came back, so the flow stops quietly.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        // The image to crop goes as the intent data, and the crop result returns as
        // REQUEST_CROP_PHOTO.
        intent.putExtra("type", type);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * Offers ages 12 to 69 as labels, and the picked position is turned back into the age number
     * before saving.
     */
    public void onAgeSinglePicker(View view) {
        List<String> data = new ArrayList<>();
        // The loop makes 58 entries with index i - 12, so index 0 is "12岁" and index 57 is "69岁".
        for (int i = 12; i < 70; i++) {
            data.add(String.format("%s岁", String.valueOf(i)));
        }
        SinglePicker<String> picker = new SinglePicker<>(this, data);
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tvAgeExtra.setText(item);
                tvAgeExtra.setVisibility(View.VISIBLE);

                // Index + 12 undoes the list offset: picking index 6 ("18岁") saves age 18.
                modifyProfile(null, index + 12, null, null, null, null);
            }
        });

        picker.show();
    }

    /**
     * Shows the two sex labels and saves them as codes: 1 for "男", 2 for "女", the same codes
     * getProfile maps back to labels.
     */
    public void onSexPicker(View view) {
        List<String> data = new ArrayList<>();
        data.add("男");
        data.add("女");

        SinglePicker<String> picker = new SinglePicker<>(this, data);
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tvSexExtra.setText(item);
                tvSexExtra.setVisibility(View.VISIBLE);
                // Any item that is not "男" saves as 2; the list holds only these two labels.
                if ("男".equals(item)) {
                    modifyProfile(null, null, 1, null, null, null);
                } else {
                    modifyProfile(null, null, 2, null, null, null);
                }
            }
        });
        picker.show();
    }

    /**
     * Education is saved as the chosen label text itself, so what getProfile shows later is the
     * same string.
     */
    public void onEducationalPicker(View view) {
        List<String> data = new ArrayList<>();
        data.add("小学");
        data.add("初中");
        data.add("高中");
        data.add("专科");
        data.add("本科");
        data.add("研究生");
        data.add("博士");
        data.add("其他");

        SinglePicker<String> picker = new SinglePicker<>(this, data);
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tvEducationalExtra.setText(item);
                tvEducationalExtra.setVisibility(View.VISIBLE);

                modifyProfile(null, null, null, null, item, null);
            }
        });
        picker.show();
    }

    /**
     * Like education, the profession is saved as the label text and shown back as the server's
     * jobCategory.
     */
    public void onProfessionalPicker(View view) {
        List<String> data = new ArrayList<>();
        data.add("IT互联网");
        data.add("文化传媒");
        data.add("金融");
        data.add("教育培训");
        data.add("医疗生物");
        data.add("政府组织");
        data.add("工业制造");
        data.add("餐饮出行");
        data.add("服务业");
        data.add("其他");

        SinglePicker<String> picker = new SinglePicker<>(this, data);
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tvProfessionExtra.setText(item);
                tvProfessionExtra.setVisibility(View.VISIBLE);
                modifyProfile(null, null, null, item, null, null);
            }
        });
        picker.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getProfile();
    }

    @SuppressLint("CheckResult")
    private void getProfile() {
        Retrofit retrofit = RetrofitManager.getRetrofit();
        AccountApi accountApi = retrofit.create(AccountApi.class);

        Observable<CommonResponse<ProfileBean>> observable = accountApi.getProfile();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<ProfileBean>>() {
                    @Override
                    public void accept(CommonResponse<ProfileBean> bean) throws Exception {
                        // A missing response or data object leaves mProfileBean and the screen as
                        // they were.
                        if (bean == null || bean.getData() == null) {
                            return;
                        }

                        mProfileBean = bean.getData();

                        if (mProfileBean == null) return;

                        // The portrait URL is loaded into the circular avatar; with no URL, the
                        // current image, such as a fresh crop preview, stays.
                        if (!TextUtils.isEmpty(mProfileBean.portrait)) {
                            ImageUtils.INSTANCE.showImage(iv_avatar, mProfileBean.portrait, true);
                        }

                        // Age 0 means unset, and the row keeps its placeholder; otherwise, for
                        // example, 25 shows as "25岁", the same format as the picker labels.
                        if (mProfileBean.age != 0) {
                            tvAgeExtra.setText(String.format("%s岁", String.valueOf(mProfileBean.age)));
                        }

                        if (!TextUtils.isEmpty(mProfileBean.education)) {
                            tvEducationalExtra.setText(String.valueOf(mProfileBean.education));
                        }

                        if (!TextUtils.isEmpty(mProfileBean.jobCategory)) {
                            tvProfessionExtra.setText(String.valueOf(mProfileBean.jobCategory));
                        }

                        if (!TextUtils.isEmpty(mProfileBean.jobCategory)) {
                            tvProfessionExtra.setText(String.valueOf(mProfileBean.jobCategory));
                        }

                        if (!TextUtils.isEmpty(mProfileBean.nickname)) {
                            tvNameExtra.setText(String.valueOf(mProfileBean.nickname));
                        }

                        // Sex codes 1 and 2 map to "男" and "女"; any other value leaves the row
                        // unchanged.
                        if (mProfileBean.sex == 1) {
                            tvSexExtra.setText("男");
                        } else if (mProfileBean.sex == 2) {
                            tvSexExtra.setText("女");
                        }

                        if (mProfileBean == null) return;

                        // For each binding row, only the value 1 shows as bound; any other value
                        // shows as not bound.
                        if (mProfileBean.bindStatus == 1) {
                            tvBindMobileExtra.setText("已绑定");
                        } else {
                            tvBindMobileExtra.setText("未绑定");
                        }

                        if (mProfileBean.isWechatBind == 1) {
                            tvBindWeChatExtra.setText("已绑定");
                        } else {
                            tvBindWeChatExtra.setText("未绑定");
                        }

                        if (mProfileBean.isAlipayBind == 1) {
                            tvBindAliPayExtra.setText("已绑定");
                        } else {
                            tvBindAliPayExtra.setText("未绑定");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Saves the uploaded avatar URL as the portrait field; the other fields pass as null.
     */
    private void modifyAvatar(String avatarUrl) {
        modifyProfile(null, null, null, null, null, avatarUrl);
    }

    @SuppressLint("CheckResult")
    private void modifyProfile(String nickName, Integer age, Integer sex, String jobCategory, String education, String portrait) {
        Retrofit retrofit = RetrofitManager.getRetrofit();
        AccountApi accountApi = retrofit.create(AccountApi.class);

        Observable<CommonResponse> observable = accountApi.modifyProfile(nickName, age, sex, jobCategory, education, portrait);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse>() {
                    @Override
                    public void accept(CommonResponse bean) throws Exception {
                        // A response without data ends here with no refresh, so the row keeps the
                        // value the picker set locally.
                        if (bean == null || bean.getData() == null) {
                            return;
                        }

                        getProfile();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
