/*
 * Turns the login form into one loginCall. On success, the returned Data fills the Globals statics
 * and the saved preferences before CheckActivity starts, so later screens and the next app start
 * see the same user. The progress bar shows for the whole request and is hidden on success, error
 * and failure.
 */
package parseh.com.test6;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import parseh.com.test6.model.Data;
import parseh.com.test6.model.User;
import parseh.com.test6.webService.APIInterface;
import parseh.com.test6.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs in with email and password, keeps the user in Globals and in the MyPref preferences, and
 * hands the user's device serial to CheckActivity.
 */
public class LoginActivity extends BaseActivity {

    private EditText email, password;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        progressBar = findViewById(R.id.progressbar);

        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        progressBar.setVisibility(View.VISIBLE);
        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        // The fields are sent exactly as typed, even when empty; the server alone judges them.
        Call<User> call = apiInterface.loginCall(email.getText().toString(), password.getText().toString());
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Data data = response.body().data;
                    // The type goes only into Globals and not into the preferences, so it is not
                    // kept between starts.
                    Globals.token = data.api_token;
                    Globals.name = data.name;
                    Globals.lastname = data.lastname;
                    Globals.email = data.email;
                    Globals.type = data.type;
                    // commit writes synchronously, so the preferences already hold the user when
                    // the next screen starts.
                    getSharedPreferences(Globals.MyPref, Context.MODE_PRIVATE).edit()
                            .putString(Globals.savedToken, data.api_token)
                            .putString(Globals.savedName, data.name)
                            .putString(Globals.savedLastname, data.lastname)
                            .putString(Globals.savedEmail, data.email)
                            .commit();
                    Intent intent = new Intent(context, CheckActivity.class);
                    // The account's serial, which may be null, decides in CheckActivity whether
                    // this device gets registered, accepted or refused.
                    intent.putExtra("system_serial_1_value", data.system_serial_1);
                    startActivity(intent);
                } else {
                    // A rejected sign-in goes through the shared errorReply, which toasts the
                    // reply's data unless it reads Unauthenticated.
                    errorReply(response);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                internetAlert();
            }
        });
    }
}
