/*
 * Paged list of questions in one category, read from the key_id extra. Page 1 is requested
 * explicitly on creation. Reaching the bottom of the list requests the page after the last one
 * received. Each successful response replaces pageQuestions. Page 1 builds the adapter, and later
 * pages are appended to it. endPage stops loading after the last page, and checkPage prevents
 * overlapping requests. Server errors and network failures reset the loading state and show a
 * dialog or toast.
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

import parseh.com.test6.adapterRecycler.AdapterRecyclerQuestions;
import parseh.com.test6.model.PageQuestions;
import parseh.com.test6.model.Questions;
import parseh.com.test6.webService.APIInterface;
import parseh.com.test6.webService.APIclient;

import retrofit2.Call;
import retrofit2.Response;

public class QuestionsActivity extends BaseActivity {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private AdapterRecyclerQuestions adapterRecyler;
    /**
     * The last page received. The scroll listener reads its current_page to choose the next page.
     */
    private PageQuestions pageQuestions;

    private int categoryID;
    /**
     * Becomes true when a response's current_page equals last_page. It stays true for the
     * activity's life.
     */
    private boolean endPage = false;
    /**
     * Guards against starting a second load while one is still pending.
     */
    private boolean checkPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);

        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);

        menu();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays 0 when the Intent carries no extras.
            categoryID = bundle.getInt("key_id");
        }
        loadQuestions(1);

        //----------------------- create a listener to get if recycler view goes down--------------------------
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1) && !checkPage) {
                    // Requests one past the last received page. After page 1, it asks for page 2.
                    loadQuestions(pageQuestions.current_page + 1);
                }
            }
        });

    }

    /**
     * position is sent as the page number. Once endPage is set, every call returns without a
     * request.
     */
    public void loadQuestions(int position) {
        if (endPage)
            return;

        checkPage = true;
        progressBar.setVisibility(View.VISIBLE);
        // Frozen until the append, error or failure path unfreezes it.
        recyclerView.setLayoutFrozen(true);

        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        Call<PageQuestions> call = apiInterface.questionsCategory(categoryID, Globals.token, position);
        call.enqueue(new retrofit2.Callback<PageQuestions>() {
            @Override
            public void onResponse(Call<PageQuestions> call, Response<PageQuestions> response) {
                if (response.isSuccessful()) {
                    pageQuestions = response.body();
                    // When current_page equals last_page, for example 5 of 5, no further page is
                    // requested.
                    if (pageQuestions.current_page == pageQuestions.last_page) {
                        endPage = true;
                    }
                    List<Questions> questions = response.body().data;

                    // The first page creates the adapter and an RTL layout. Later pages append to
                    // adapter.items, and notifyDataSetChanged redraws the list.
                    if (pageQuestions.current_page == 1) {
                        adapterRecyler = new AdapterRecyclerQuestions(questions, context);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setLayoutDirection(recyclerView.LAYOUT_DIRECTION_RTL);
                        recyclerView.setAdapter(adapterRecyler);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                    }else {
                        adapterRecyler.items.addAll(questions);
                        adapterRecyler.notifyDataSetChanged();
                        recyclerView.setLayoutFrozen(false);
                    }
                    progressBar.setVisibility(View.GONE);
                    checkPage = false;
                } else {
                    // The loading flags are cleared first, so a parse failure below cannot leave
                    // loading locked.
                    checkPage = false;
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setLayoutFrozen(false);
                    try {
                        String value = response.errorBody().string();

                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonElement = jsonParser.parse(value).getAsJsonObject();
                        String errorMessage = jsonElement.get("data").toString();
                        // toString keeps the JSON quotes, so the literal compared includes them.
                        if (errorMessage.equals("\"Unauthenticated\"")) {
                            // The first button opens the login screen. The second calls
                            // statusClickedDialog(0).
                            new Alert(QuestionsActivity.this,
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
                                    });
                        } else {
                            // Any other error shows the data value in a long toast.
                            Toast.makeText(context, "error: " + jsonElement.get("data").toString(), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<PageQuestions> call, Throwable t) {
                // After a network failure the state is unlocked, and the internet-status alert is
                // shown without listeners.
                checkPage = false;
                progressBar.setVisibility(View.GONE);
                recyclerView.setLayoutFrozen(false);
                new Alert(QuestionsActivity.this,
                        getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });
    }
}
