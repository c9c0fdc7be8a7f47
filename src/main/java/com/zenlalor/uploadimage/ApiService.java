/*
 * Retrofit endpoint declaration for uploading one image file as a multipart request.
 */
package com.zenlalor.uploadimage;

import com.zenlalor.login.UploadAvatarBean;
import com.zenlalor.model.CommonResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Sends the file as a multipart part and the type as a URL query parameter.
     */
    @Multipart
    @POST("/v1/upload/image")
    Call<CommonResponse<UploadAvatarBean>> uploadFileWithRequestBody(@Part MultipartBody.Part file, @Query("type") int type);

}
