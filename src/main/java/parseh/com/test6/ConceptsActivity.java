/*
 * Pages through the clusters under one parent with categoriesSound. onCreate reads the parent id
 * and asks for the first page, and a scroll listener asks again when the list reaches the bottom.
 * The request and its callback share the two flags and pageClusters, so only one request is out at
 * a time and none is sent after the last page. Page 1 builds the adapter and the layout, and later
 * pages append to that adapter.
 */
package parseh.com.test6;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import java.util.List;

import parseh.com.test6.adapterRecycler.AdapterRecyclerCategoryConcepts;
import parseh.com.test6.model.Clusters;
import parseh.com.test6.model.PageClusters;
import parseh.com.test6.webService.APIInterface;
import parseh.com.test6.webService.APIclient;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Paged list of child clusters under the parent id from "id_value". The next page is requested
 * when the list is scrolled to the bottom.
 */
public class ConceptsActivity extends BaseActivity {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private AdapterRecyclerCategoryConcepts adapterRecyler;
    /**
     * Holds the last page received. It is null before the first reply, which makes the next
     * request ask for page 1.
     */
    private PageClusters pageClusters;

    /**
     * Stays 0 when the intent has no extras, the same id the home screens pass.
     */
    private int clustersParentId;
    /**
     * endPage turns true once the last page has arrived. checkPage is true while a page request
     * is pending.
     */
    private boolean endPage = false;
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
            clustersParentId = bundle.getInt("id_value");
        }

        clusters();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, and
                // checkPage blocks a second request while one is pending. Scrolling to the bottom
                // after the last page still calls clusters, which returns at once on endPage.
                if (!recyclerView.canScrollVertically(1) && !checkPage) {
                    clusters();
                }
            }
        });
    }

    private void clusters() {
        if (endPage)
            return;

        checkPage = true;
        progressBar.setVisibility(View.VISIBLE);
        // The list is frozen while a request is out. Later pages, errors and failures unfreeze it
        // in the callback.
        recyclerView.setLayoutFrozen(true);

        APIInterface apiInterface = APIclient.getClient().create(APIInterface.class);
        // Example: after page 2 has arrived, current_page is 2, so page 3 is requested.
        Call<PageClusters> call = apiInterface.categoriesSound(clustersParentId, Globals.token, pageClusters == null ? 1 : pageClusters.current_page + 1);
        call.enqueue(new retrofit2.Callback<PageClusters>() {
            @Override
            public void onResponse(Call<PageClusters> call, Response<PageClusters> response) {
                if (response.isSuccessful()) {
                    pageClusters = response.body();
                    // Example: current_page 3 with last_page 3 sets endPage, so later scrolls send
                    // no request.
                    if (pageClusters.current_page == pageClusters.last_page) {
                        endPage = true;
                    }
                    List<Clusters> clusters = pageClusters.data;

                    // The first page sets up the adapter, a right-to-left linear layout and the
                    // animator. Later pages reuse that adapter.
                    if (pageClusters.current_page == 1) {
                        adapterRecyler = new AdapterRecyclerCategoryConcepts(clusters, context);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        recyclerView.setLayoutDirection(recyclerView.LAYOUT_DIRECTION_RTL);
                        recyclerView.setAdapter(adapterRecyler);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                    } else {
                        // Appending to the adapter's own list keeps the earlier pages, and
                        // notifyDataSetChanged redraws the whole list.
                        adapterRecyler.items.addAll(clusters);
                        adapterRecyler.notifyDataSetChanged();
                        recyclerView.setLayoutFrozen(false);
                    }
                    progressBar.setVisibility(View.GONE);
                    checkPage = false;
                } else {
                    // An error or failure clears checkPage and leaves pageClusters as it was, so
                    // the next scroll to the bottom asks for the same page again.
                    checkPage = false;
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setLayoutFrozen(false);
                    errorReply(response);
                }
            }

            @Override
            public void onFailure(Call<PageClusters> call, Throwable t) {
                checkPage = false;
                progressBar.setVisibility(View.GONE);
                recyclerView.setLayoutFrozen(false);
                internetAlert();
            }
        });
    }
}
