/*
 * Declares the HTTP endpoints as Retrofit methods, each returning a Call that does nothing until
 * the caller executes or enqueues it. Every method sends Accept: application/json. All except
 * register, login and versionUpdate send api_token as a query parameter, so the caller needs a
 * token before using them. Paged endpoints take a page number and return a Page subclass, whose
 * current_page and last_page show whether another request is needed. @Path values are put into the
 * relative URL, and @Field values go into a form-encoded body.
 */
package parseh.com.test6.webService;

import java.util.List;

import parseh.com.test6.model.Clusters;
import parseh.com.test6.model.Data;
import parseh.com.test6.model.File;
import parseh.com.test6.model.PageCategories;
import parseh.com.test6.model.PageClusters;
import parseh.com.test6.model.PageQuestions;
import parseh.com.test6.model.PageSound;
import parseh.com.test6.model.StoreHistory;
import parseh.com.test6.model.User;
import parseh.com.test6.model.Version;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIInterface {


    /**
     * A POST with no body: only the token travels, in the query string, and the reply is read as a
     * File.
     */
    @Headers("Accept: application/json")
    @POST("logout")
    Call<File> logout(@Query("api_token") String api_token);

    /**
     * The int is put into the path, so 12 requests version/12; no token is sent.
     */
    @GET("version/{version_number}")
    @Headers("Accept: application/json")
    Call<Version> versionUpdate(@Path("version_number") int version_number);

    /**
     * Form-encoded registration with fourteen fields, all sent as Strings, so sex must be turned
     * into text by the caller.
     */
    @FormUrlEncoded
    @POST("register")
    @Headers("Accept: application/json")
    Call<User> registerUser(@Field("name") String name, @Field("lastname") String lastname, @Field("father") String father,
                            @Field("sex") String sex, @Field("nc") String nc, @Field("birthday") String birthday,
                            @Field("address") String address, @Field("code") String code, @Field("phone") String phone,
                            @Field("mobile") String mobile, @Field("email") String email,
                            @Field("password") String password, @Field("password_confirmation") String password_confirmation,
                            @Field("type") String type);

    /**
     * Only email and password go into the form body, and no token is sent.
     */
    @FormUrlEncoded
    @POST("login")
    @Headers("Accept: application/json")
    Call<User> loginCall(@Field("email") String email, @Field("password") String password);

    /**
     * Sends one serial as a form field in the body and the token in the query string, and reads
     * the reply as Data.
     */
    @FormUrlEncoded
    @POST("user/serial")
    @Headers("Accept: application/json")
    Call<Data> storeSerial(@Field("system_serial_1") String system_serial_1, @Query("api_token") String api_token);

    /**
     * Sends no page parameter, unlike categoriesParent, so the caller cannot choose a page here.
     */
    @GET("categories")
    @Headers("Accept: application/json")
    Call<PageCategories> categories(@Query("api_token") String api_token);

    /**
     * Returns a single Clusters object, not a page, for the id put into the path.
     */
    @GET("clusters/{category_id}")
    @Headers("Accept: application/json")
    Call<Clusters> soundsClusters(@Path("category_id") int category_id, @Query("api_token") String api_token);

    /**
     * Children of one category, one page per call: id 3 and page 2 request categories/parent/3
     * with api_token and page=2 as query values.
     */
    @GET("categories/parent/{category_id}")
    @Headers("Accept: application/json")
    Call<PageCategories> categoriesParent(@Path("category_id") int category_id, @Query("api_token") String api_token, @Query("page") int page);

    /**
     * Requests clusters/parent/{id} and returns PageClusters, whose Clusters items may each carry
     * a sounds list.
     */
    @GET("clusters/parent/{category_id}")
    @Headers("Accept: application/json")
    Call<PageClusters> categoriesSound(@Path("category_id") int category_id, @Query("api_token") String api_token, @Query("page") int page);

    /**
     * Questions without a page parameter, still wrapped in PageQuestions.
     */
    @GET("questions")
    @Headers("Accept: application/json")
    Call<PageQuestions> questions(@Query("api_token") String api_token);

    /**
     * One page of questions for a category; to read them all, call again while current_page is
     * below last_page.
     */
    @GET("questions/category/{category_id}")
    @Headers("Accept: application/json")
    Call<PageQuestions> questionsCategory(@Path("category_id") int category_id, @Query("api_token") String api_token, @Query("page") int page);

    /**
     * A paged list of sounds; each Sound nests its File and duration.
     */
    @GET("sounds")
    @Headers("Accept: application/json")
    Call<PageSound> sounds(@Query("api_token") String api_token, @Query("page") int page);

    /**
     * The only method whose reply type is a bare List of File rather than a single object or Page
     * wrapper.
     */
    @GET("files")
    @Headers("Accept: application/json")
    Call<List<File>> files(@Query("api_token") String api_token);

    /**
     * Returns the user record tied to the token as Data.
     */
    @GET("user")
    @Headers("Accept: application/json")
    Call<Data> getUserDetails(@Query("api_token") String api_token);

    /**
     * Posts version, pc_name and system_serial_1 in the body, with the token in the query, and
     * reads the reply as StoreHistory.
     */
    @FormUrlEncoded
    @POST("histories")
    @Headers("Accept: application/json")
    Call<StoreHistory> setInformationDevice(@Field("version") int version, @Field("pc_name") String pc_name,
                                            @Field("system_serial_1") String system_serial_1,
                                            @Query("api_token") String api_token);
}
