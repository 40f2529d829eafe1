package parseh.com.test6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import retrofit2.Response;

/**
 * Superclass of every screen: its menu button and the alerts shared by the screens.
 */
public class BaseActivity extends Activity {

    protected Context context = this;

    /**
     * Joins the screen's menu button to the options popup. Each chosen item goes to MenuSelect.
     */
    public void menu() {
        findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(context, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_main, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        new MenuSelect(context, item);
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Leaves the app, as the user declined to sign in again or to update.
     */
    public void statusClickedDialog(int status) {
        setResult(status);
        finishAffinity();
    }

    /**
     * An error reply of the web API: the account alert for "Unauthenticated", else a toast of its
     * "data".
     */
    protected void errorReply(Response<?> response) {
        try {
            JsonObject jsonObject = new JsonParser().parse(response.errorBody().string()).getAsJsonObject();
            if (jsonObject.get("data").toString().equals("\"Unauthenticated\"")) {
                new Alert(this,
                        getResources().getString(R.string.CheckTheAccountStatus_title),
                        getResources().getString(R.string.CheckTheAccountStatus_message),
                        getResources().getString(R.string.CheckTheAccountStatus_okButton),
                        getResources().getString(R.string.CheckTheAccountStatus_cancelButton),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(context, LoginActivity.class));
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                statusClickedDialog(0);
                            }
                        });
            } else {
                Toast.makeText(context, "error: " + jsonObject.get("data").toString(), Toast.LENGTH_LONG).show();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * The alert shown when the server can't be reached.
     */
    protected void internetAlert() {
        new Alert(this,
                getResources().getString(R.string.CheckTheInternetStatus_title),
                getResources().getString(R.string.CheckTheInternetStatus_message),
                getResources().getString(R.string.CheckTheInternetStatus_okButton),
                getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
    }
}
