/*
 * Runs the startup chain. It stores the device's ANDROID_ID, switches resources to Persian (Iran),
 * plays a short sound after one second, and after two seconds asks the server whether build 11 is
 * current. Each later step happens inside a callback. A matching version leads to
 * checkSavedVariable, which restores saved profile fields into Globals and then either opens login
 * or, when a token is stored, fetches user details and opens CheckActivity. A mismatch shows an
 * update dialog, and network failures at any step show a connectivity alert.
 */
package parseh.com.test6;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Locale;

import parseh.com.test6.model.Data;
import parseh.com.test6.model.Version;
import parseh.com.test6.webService.APIInterface;
import parseh.com.test6.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    /**
     * Public and static so other screens can read it. It is set to "1.11" right after the version
     * check is enqueued, before any response arrives.
     */
    public static String versionName = "0.0.0";
    private MediaPlayer splashSound;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        // Lowercased once here and kept in Globals for the rest of the process.
        Globals.androidUniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).toLowerCase();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // MediaPlayer.create prepares the raw resource synchronously, so start() can
                // follow at once. Releasing in onCompletion frees the player after one full play.
                splashSound = MediaPlayer.create(SplashActivity.this, R.raw.sound);
                splashSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                splashSound.start();
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The server's version is compared with this number by exact equality, so any
                // other value, higher or lower, brings up the update dialog.
                updateVersion(11);
                versionName = "1.11";
            }
        }, 2000);

        // This runs during onCreate, before the delayed tasks. Strings fetched later through
        // getResources(), such as alert texts, therefore resolve for fa-IR, while views inflated
        // earlier are not reloaded.
        Locale locale = new Locale("fa", "ir");
        setLocale(locale);
    }

    private void checkSavedVariable() {
        // Each missing key puts an empty string into Globals, replacing any value already held
        // there.
        SharedPreferences shPref = getSharedPreferences(Globals.MyPref, Context.MODE_PRIVATE);
        if (shPref.contains(Globals.savedName)) {
            Globals.name = shPref.getString(Globals.savedName, null);
        } else {
            Globals.name = "";
        }
        if (shPref.contains(Globals.savedLastname)) {
            Globals.lastname = shPref.getString(Globals.savedLastname, null);
        } else {
            Globals.lastname = "";
        }
        if (shPref.contains(Globals.savedEmail)) {
            Globals.email = shPref.getString(Globals.savedEmail, null);
        } else {
            Globals.email = "";
        }
        // A stored token is enough to skip the login screen at this point. Whether the server
        // accepts it is learned in getUserDetails, where a rejection leads to the account-status
        // alert.
        if (shPref.contains(Globals.savedToken)) {
            Globals.token = shPref.getString(Globals.savedToken, null);
            getUserDetails();
        } else {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void getUserDetails() {
        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        Call<Data> call = apiInterface.getUserDetails(Globals.token);
        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.isSuccessful()) {
                    Data data = response.body();
                    // Globals.type is set before CheckActivity starts, and the response's serial
                    // goes along as the "system_serial_1_value" extra.
                    Globals.type = data.type;
                    Intent intent = new Intent(context, CheckActivity.class);
                    intent.putExtra("system_serial_1_value", data.system_serial_1);
                    startActivity(intent);
                } else {
                    // Reading or parsing the error body can throw an IOException, or a
                    // RuntimeException when the body is not an object or has no "data" field. Both
                    // are only logged.
                    try {
                        String responseString = response.errorBody().string();
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = jsonParser.parse(responseString).getAsJsonObject();
                        // toString() keeps a string value's JSON quotes, hence the quoted literal.
                        // For {"data":"Unauthenticated"} the user can go to login or trigger
                        // statusClickedDialog(0).
                        if (jsonObject.get("data").toString().equals("\"Unauthenticated\"")) {
                            new Alert(
                                    SplashActivity.this,
                                    getResources().getString(R.string.CheckTheAccountStatus_title),
                                    getResources().getString(R.string.CheckTheAccountStatus_message),
                                    getResources().getString(R.string.CheckTheAccountStatus_okButton),
                                    getResources().getString(R.string.CheckTheAccountStatus_cancelButton),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            statusClickedDialog(0);
                                        }
                                    }
                            );
                        } else {
                            Toast.makeText(context, "error: " + jsonObject.get("data").toString(), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException | RuntimeException e) {
                        // handle failure to read or parse the error
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                // Only transport or conversion failures come here; HTTP error statuses are handled
                // in onResponse.
                new Alert(
                        SplashActivity.this,
                        getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton)
                );
            }
        });
    }

    private void setLocale(Locale locale) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // Configuration.setLocale exists from API 17 (JELLY_BEAN_MR1); older versions assign the
        // public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        // Pushes the changed configuration into this Resources instance, which makes later string
        // lookups use the new locale.
        resources.updateConfiguration(configuration, displayMetrics);

    }

    private void updateVersion(final int version) {
        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        Call<Version> call = apiInterface.versionUpdate(version);
        call.enqueue(new Callback<Version>() {
            @Override
            public void onResponse(Call<Version> call, Response<Version> response) {
                if (response.isSuccessful()) {
                    final Version versionProperties = response.body();
                    // If the numbers are equal, startup continues. Any other value shows the
                    // update dialog, using the server's msg as its text.
                    if (version == versionProperties.version) {
                        checkSavedVariable();
                    } else {
                        new Alert(
                                SplashActivity.this,
                                getResources().getString(R.string.updateMessage_title_text),
                                versionProperties.msg,
                                getResources().getString(R.string.updateMessage_buttonYES_text),
                                getResources().getString(R.string.updateMessage_buttonNO_text),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // YES opens the server-supplied link with ACTION_VIEW in
                                        // whatever app handles that URI. Startup does not continue
                                        // from this button.
                                        Uri uri = Uri.parse(versionProperties.link);
                                        Intent intent = new Intent();
                                        intent.setData(uri);
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        startActivity(intent);
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // force "0" makes the update optional, so declining
                                        // continues startup. Any other value stops with
                                        // statusClickedDialog(0).
                                        if (versionProperties.force.equals("0")) {
                                            checkSavedVariable();
                                        } else {
                                            statusClickedDialog(0);
                                        }
                                    }
                                }
                        );
                    }
                } else {
                    try {
                        String responseString = response.errorBody().string();
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = jsonParser.parse(responseString).getAsJsonObject();
                        // This branch only shows a toast with the "data" JSON, and startup goes no
                        // further from here.
                        Toast.makeText(getApplicationContext(), "Callback Error:" + jsonObject.get("data").toString(), Toast.LENGTH_LONG).show();
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Version> call, Throwable t) {
                // On failure, the splash stays on screen with a connectivity alert, and nothing in
                // this class retries the version check.
                new Alert(
                        SplashActivity.this,
                        getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton)
                );
            }
        });
    }

}
