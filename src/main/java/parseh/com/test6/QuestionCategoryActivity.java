/*
 * Paged list of categories under one parent id, read from the id_value extra. The first page loads
 * on creation. A scroll listener asks for the next page whenever the list cannot scroll further
 * down. pageCategories holds the last page received, and its current_page decides which page to
 * request next. endPage stops requests after the last page, and checkPage blocks overlapping
 * loads. An Unauthenticated error offers a login dialog. A network failure shows an internet
 * alert.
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

import parseh.com.test6.adapterRecycler.AdapterRecyclerCategoryQuestions;
import parseh.com.test6.model.Categories;
import parseh.com.test6.model.PageCategories;
import parseh.com.test6.webService.APIInterface;
import parseh.com.test6.webService.APIclient;

import retrofit2.Call;
import retrofit2.Response;

public class QuestionCategoryActivity extends BaseActivity {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private AdapterRecyclerCategoryQuestions adapterRecyler;
    /**
     * Null until the first successful response. This null value is what makes the first request
     * ask for page 1.
     */
    private PageCategories pageCategories;

    private int categoriesParentId;
    /**
     * Set once a response reports current_page equal to last_page. It is never cleared.
     */
    private boolean endPage = false;
    /**
     * True while a request is in flight, so further bottom-of-list scroll events are ignored.
     */
    private boolean checkPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_category);

        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);

        menu();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to 0 when no extras were passed.
            categoriesParentId = bundle.getInt("id_value");
        }

        categories(categoriesParentId);

        //----------------------- create a listener to get if recycler view goes down--------------------------
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false at the bottom of the list, and !checkPage keeps
                // one request at a time.
                if (!recyclerView.canScrollVertically(1) && !checkPage) {
                    categories(categoriesParentId);
                }
            }
        });
    }

    private void categories(int categoriesParentId) {
        if (endPage)
            return;

        checkPage = true;
        progressBar.setVisibility(View.VISIBLE);
        // Layout is frozen while loading. The error, failure and append paths unfreeze it.
        recyclerView.setLayoutFrozen(true);

        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        // The page number comes from the last response. After page 2 it asks for page 3. After an
        // error pageCategories is unchanged, so a retry asks for the same page.
        Call<PageCategories> call = apiInterface.categoriesParent(categoriesParentId, Globals.token, pageCategories == null ? 1 : pageCategories.current_page + 1);
        call.enqueue(new retrofit2.Callback<PageCategories>() {
            @Override
            public void onResponse(Call<PageCategories> call, Response<PageCategories> response) {
                if (response.isSuccessful()) {
                    pageCategories = response.body();
                    // For example, current 4 and last 4 ends paging, and a single-page result ends
                    // it after the first load.
                    if (pageCategories.current_page == pageCategories.last_page) {
                        endPage = true;
                    }
                    List<Categories> categories = response.body().data;

                    // Page 1 builds the adapter and an RTL linear layout. Later pages append to
                    // the adapter's items and refresh the whole list.
                    if (pageCategories.current_page == 1) {
                        adapterRecyler = new AdapterRecyclerCategoryQuestions(categories, context);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setLayoutDirection(recyclerView.LAYOUT_DIRECTION_RTL);
                        recyclerView.setAdapter(adapterRecyler);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                    }else {
                        adapterRecyler.items.addAll(categories);
                        adapterRecyler.notifyDataSetChanged();
                        recyclerView.setLayoutFrozen(false);
                    }
                    progressBar.setVisibility(View.GONE);
                    checkPage = false;
                } else {
                    // Flags are reset before parsing the error, so scrolling to the bottom can
                    // retry.
                    checkPage = false;
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setLayoutFrozen(false);
                    try {
                        String value = response.errorBody().string();

                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonElement = jsonParser.parse(value).getAsJsonObject();
                        String errorMessage = jsonElement.get("data").toString();
                        // The comparison includes the quotes because toString returns the JSON
                        // text of the string value.
                        if (errorMessage.equals("\"Unauthenticated\"")) {
                            // The first button opens the login screen. The second calls
                            // statusClickedDialog(0).
                            new Alert(QuestionCategoryActivity.this,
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
                            // Other server errors are shown as a toast with the raw data value.
                            Toast.makeText(context, "error: " + jsonElement.get("data").toString(), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<PageCategories> call, Throwable t) {
                // A transport failure also unlocks loading, so a later scroll retries the same
                // page.
                checkPage = false;
                progressBar.setVisibility(View.GONE);
                recyclerView.setLayoutFrozen(false);
                new Alert(QuestionCategoryActivity.this,
                        getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });
    }
}
