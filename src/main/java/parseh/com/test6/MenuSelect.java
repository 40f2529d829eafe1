/*
 * Carries out options-menu actions for any screen it is given a Context for: home, about, contact,
 * version display and logout. The two-argument constructor runs the selected action immediately.
 * The one-argument form only stores the context, so the caller invokes home() or logoutClick()
 * itself. Logout calls the web service asynchronously. Only a successful response deletes the
 * saved token and opens the login screen.
 */
package parseh.com.test6;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

import parseh.com.test6.model.File;
import parseh.com.test6.webService.APIInterface;
import parseh.com.test6.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuSelect {

    Context context;
    /**
     * Holds the last Intent this object started. It is replaced on every navigation.
     */
    public Intent intent;

    public MenuSelect(Context context) {
        this.context = context;
    }

    /**
     * The action runs inside the constructor, so building this object is the whole call. An id
     * matching no case does nothing.
     */
    public MenuSelect(Context context, MenuItem item) {
        this.context = context;

        switch(item.getItemId())
        {
            case R.id.menuitem1:
                home();
                break;

            case R.id.menuitem2:
                intent = new Intent(context, AboutActivity.class);
                context.startActivity(intent);
                break;

            case R.id.menuitem3:
                intent = new Intent(context, ContactActivity.class);
                context.startActivity(intent);
                break;

            case R.id.menuitem4:
                // Reads the version from the static SplashActivity.versionName.
                Toast.makeText(context, "نسخه برنامه: " + SplashActivity.versionName, Toast.LENGTH_SHORT).show();
                break;

            case R.id.menuitem5:
                logoutClick();
                break;
        }
    }

    /**
     * Opens the home screen of the user's student type.
     */
    public void home() {
        // A null type and any value other than medical or dental both end in the same toast, so no
        // screen opens.
        if (Globals.type != null)
        {
            if (Globals.type.equals("medical"))
            {
                intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
            }
            else if (Globals.type.equals("dental"))
            {
                intent = new Intent(context, MainDentalActivity.class);
                context.startActivity(intent);
            }
            else
                Toast.makeText(context, context.getResources().getString(R.string.alertMessage_type_student), Toast.LENGTH_LONG).show();
        }
        else
            Toast.makeText(context, context.getResources().getString(R.string.alertMessage_type_student), Toast.LENGTH_LONG).show();
    }

    public void logoutClick() {
        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);

        // The logout request is authorised with the current Globals.token.
        Call<File> call = apiInterface.logout(Globals.token);
        call.enqueue(new Callback<File>() {
            @Override
            public void onResponse(Call<File> call, Response<File> response) {
                if (response.isSuccessful()) {
                    SharedPreferences preferences = context.getSharedPreferences(Globals.MyPref, Context.MODE_PRIVATE);
                    // commit writes synchronously, so the saved token is removed before the login
                    // screen starts.
                    preferences.edit().remove(Globals.savedToken).commit();
                    intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    try {
                        // The error body is parsed as JSON and its data member is shown.
                        // JsonElement.toString keeps quotes around a string value. A body that is
                        // not JSON, or lacks data, throws a RuntimeException that the catch below
                        // prints.
                        String value = response.errorBody().string();
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(value);
                        String errorMessage = jsonElement.getAsJsonObject().get("data").toString();

                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<File> call, Throwable t) {
                // A transport failure shows the throwable's own text.
                Toast.makeText(context, t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
