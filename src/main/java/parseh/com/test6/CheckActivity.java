/*
 * Settles the device check after sign-in and then makes up to two web calls in a fixed order.
 * storeSerial registers this device's id when the account has none, and storeHistory then records
 * the model and id before routing home. Both calls share the apiInterface built in onCreate. Their
 * errors go to BaseActivity's errorReply, and their failures go to internetAlert.
 */
package parseh.com.test6;

import android.os.Build;
import android.os.Bundle;

import parseh.com.test6.model.Data;
import parseh.com.test6.model.StoreHistory;
import parseh.com.test6.webService.APIInterface;
import parseh.com.test6.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds the account to one device: the serial handed under "system_serial_1_value" is compared
 * with this device's id. An empty serial takes this device's id, the same id goes on, and another
 * device is refused. Going on records the visit and opens the home of the user's student type.
 */
public class CheckActivity extends BaseActivity {

    /**
     * Created in onCreate before either request is sent, and used by both callbacks.
     */
    private APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        apiInterface = APIclient.getClient().create(APIInterface.class);

        String serial = getIntent().getStringExtra("system_serial_1_value");
        // Null covers a missing extra as well as a null serial from the sign-in reply. Both count
        // as no device registered yet.
        if (serial == null || serial.isEmpty()) {
            storeSerial();
        } else if (serial.equals(Globals.androidUniqueId)) {
            storeHistory();
        } else {
            // A different device only sees this alert, which reuses the internet alert's button
            // labels. Its buttons have no listeners, so the screen stays open and nothing else
            // starts.
            new Alert(CheckActivity.this,
                    getResources().getString(R.string.CheckTheDevice_title),
                    getResources().getString(R.string.CheckTheDevice_message),
                    getResources().getString(R.string.CheckTheInternetStatus_okButton),
                    getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
        }
    }

    private void storeSerial() {
        // The history is stored only after the server accepts the serial, so a refused serial
        // never reaches the home screen.
        apiInterface.storeSerial(Globals.androidUniqueId, Globals.token).enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.isSuccessful())
                    storeHistory();
                else
                    errorReply(response);
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                internetAlert();
            }
        });
    }

    private void storeHistory() {
        apiInterface.setInformationDevice(11, Build.MODEL, Globals.androidUniqueId, Globals.token).enqueue(new Callback<StoreHistory>() {
            @Override
            public void onResponse(Call<StoreHistory> call, Response<StoreHistory> response) {
                // Only a successful reply moves on. An error body goes to errorReply, which may
                // offer to sign in again.
                if (response.isSuccessful())
                    new MenuSelect(context).home();
                else
                    errorReply(response);
            }

            @Override
            public void onFailure(Call<StoreHistory> call, Throwable t) {
                internetAlert();
            }
        });
    }
}
