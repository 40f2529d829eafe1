/*
 * Fetches the sound list of one cluster from the web service and shows it in a right-to-left
 * vertical RecyclerView. The cluster id comes from the "key_id" extra and is sent with the saved
 * Globals token through the Retrofit client. The callback either builds an adapter from the
 * returned sounds or reports the error. During each request the progress bar is visible and the
 * list layout is frozen, and each callback path hides the bar again.
 */
package parseh.com.test6;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;

import parseh.com.test6.adapterRecycler.AdapterRecyclerSound;
import parseh.com.test6.model.Clusters;
import parseh.com.test6.model.PageSound;
import parseh.com.test6.model.Sound;
import parseh.com.test6.webService.APIInterface;
import parseh.com.test6.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SoundsActivity extends BaseActivity {
    private AdapterRecyclerSound adapterRecyclerSound;
    private PageSound pageSound;
    private int clustersParentId;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * While this is true, loadSound returns without sending a request.
     */
    private boolean endPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sounds);
        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);
        menu();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt gives 0 when "key_id" is absent, and with no extras the field also
            // stays 0. Either way loadSound still runs with that id.
            clustersParentId = bundle.getInt("key_id");
        }
        loadSound(clustersParentId);
    }

    public void loadSound(int clustersParentId) {
        if (endPage) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // Layout is frozen before the request. The error handlers unfreeze it, and on success
        // setAdapter does.
        recyclerView.setLayoutFrozen(true);
        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        // The token travels with every request. When the server rejects it, the reply arrives as
        // an error body and is handled in the else branch below.
        Call<Clusters> call = apiInterface.soundsClusters(clustersParentId, Globals.token);
        call.enqueue(new Callback<Clusters>() {
            @Override
            public void onResponse(Call<Clusters> call, Response<Clusters> response) {
                // On Android, Retrofit delivers these callbacks on the main thread, which is why
                // they can update views directly.
                if (response.isSuccessful()) {
                    Clusters clusters = response.body();
                    List<Sound> listSound = clusters.sounds;
                    // Each successful response creates a new adapter and layout manager, replacing
                    // whatever list was shown before.
                    adapterRecyclerSound = new AdapterRecyclerSound(listSound, context);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(layoutManager);
                    // Forces right-to-left item layout whatever the device locale is.
                    recyclerView.setLayoutDirection(recyclerView.LAYOUT_DIRECTION_RTL);
                    recyclerView.setAdapter(adapterRecyclerSound);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setLayoutFrozen(false);
                    // IOException covers reading the error body. RuntimeException covers a body
                    // that is not a JSON object, or one without a "data" field, where get returns
                    // null and toString then throws. Both are only logged, so the user sees no
                    // message.
                    try {
                        String responseString = response.errorBody().string();
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = jsonParser.parse(responseString).getAsJsonObject();
                        // JsonElement.toString() returns JSON text, so a string value keeps its
                        // quotes and the comparison includes them. For {"data":"Unauthenticated"}
                        // the alert offers the login screen or statusClickedDialog(0).
                        if (jsonObject.get("data").toString().equals("\"Unauthenticated\"")) {
                            new Alert(
                                    SoundsActivity.this,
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
                            // Any other error shows the raw JSON of "data", quotes included.
                            Toast.makeText(context, "error: " + jsonObject.get("data").toString(), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException | RuntimeException e) {
                        // handle failure to read or parse the error
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Clusters> call, Throwable t) {
                // Only transport or conversion failures arrive here; HTTP error statuses go to
                // onResponse. The layout is unfrozen and a generic connectivity alert is shown.
                progressBar.setVisibility(View.GONE);
                recyclerView.setLayoutFrozen(false);
                new Alert(
                        SoundsActivity.this,
                        getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton)
                );
            }
        });
    }

}
