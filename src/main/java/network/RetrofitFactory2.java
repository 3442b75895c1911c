/*
 * Builds a Retrofit instance for a base URL and a given OkHttp client, with RxJava 2 call adapters
 * and converters for plain scalars and for JSON through the shared Gson.
 */
package network;

import android.text.TextUtils;

import okhttp3.OkHttpClient;

import app.json.GsonProvider;

import androidx.annotation.NonNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitFactory2 {

    public static Retrofit createRetrofit(@NonNull final String baseUrl, @NonNull OkHttpClient okHttpClient) {
        // Rejects a null or empty base URL up front with a clear message.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("baseUrl cannot be empty");
        }

        Retrofit.Builder builder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                .baseUrl(baseUrl);
        builder.client(okHttpClient);

        return builder.build();
    }
}
