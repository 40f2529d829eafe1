package parseh.com.test6.webService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the web API. The system property api.url points it at another
 * server than the app's own.
 */
public class APIclient {

    public static final String BASE_URL = "https://app.example/api/";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
