/*
 * Shows a paged, pull-to-refresh list of memories inside a dialog fragment. Each page of 20 comes
 * either from the server through MemoListPresenter or from the local MyDatabaseHelper store, and
 * each Memory is wrapped in a MemoryAds row for RecyclerViewTotalAdapter. The page counter,
 * lstTotal and canLoadMore are shared by init, the refresh listener, the scroll listener, the
 * EventBusAddMemory handler and getLstMemorySuccess. A result that arrives while page is 0
 * rebuilds the adapter, a later page replaces the trailing loading row, and every successful load
 * advances page by one. Deleting an item goes through DialogConfirmDelete, while adding or editing
 * first fetches reaction icons and then opens AddMemoryDialog.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velverio.fallinlove.CustomeView.BottomDialogMenuMemory;
import com.velverio.fallinlove.CustomeView.WrapContentLinearLayoutManager;
import com.velverio.fallinlove.Eventbus.EventBusAddMemory;
import com.velverio.fallinlove.Eventbus.EventBusUpdatePoint;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.AddMemory.AddMemoryDialog;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.MyDatabaseHelper;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.DatabaseHelper;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.Reaction;
import com.velverio.fallinlove.Object.ItemGroup;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.Object.MemoryAds;
import com.velverio.fallinlove.Object.MemoryRequest;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemoListFragment extends DialogFragment implements View.OnClickListener, ICLickShowMenuMemory, MemoListManager.View {

    public static final String TAG = "MemoListFragment";
    RecyclerView recMemory;
    LinearLayout btnAddNew;
    RecyclerViewTotalAdapter adapter;
    MemoListPresenter presenter;
    ImageView imgBack;
    /**
     * Page size passed unchanged to both the server request and the local getAllMemories query.
     */
    private static final int size = 20;

    List<Memory> lstMemory = new ArrayList<>();

    /**
     * Gate that lets only one load-more run at a time. onScrolled clears it, and it is set back to
     * true by a later-page success or by getLstMemoryFail.
     */
    boolean canLoadMore = true;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    DialogConfirmDelete dialogConfirmDelete;

    /**
     * Zero-based index of the next page to request. Refresh and EventBusAddMemory reset it to 0,
     * and getLstMemorySuccess increments it after every delivered page.
     */
    private int page = 0;
    Activity activity;
    SwipeRefreshLayout pullToRefresh;

    /**
     * Backing list handed to each adapter. A MemoryAds with a null memory is the loading row that
     * loadMore appends, and positions from the item menu index into this list.
     */
    List<MemoryAds> lstTotal = new ArrayList<>();
    BottomDialogMenuMemory bottomDialogMenuMemory;
    AdView mAdView;

    /**
     * Read when an adapter is constructed. checkGoneAds sets it to false, so only adapters built
     * after that call, such as the page-0 rebuild, see the updated value.
     */
    boolean isShowAds = true;

    boolean isClearData = false;

    MyDatabaseHelper myDatabaseHelper;
    /**
     * Bought items read from the Paper book key "items". checkGoneAds uses them to decide whether
     * ads are hidden.
     */
    List<ItemGroup> lstItemBought = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.memo_list_fragment, container, false);
        init(view);
        return view;
    }

    DatabaseHelper reactionDatabaseHelper;

    private void init(View v) {
        activity = getActivity();
        myDatabaseHelper = new MyDatabaseHelper(activity);
        reactionDatabaseHelper = new DatabaseHelper(activity);
        // When the key is absent the read yields null, so the empty list is kept instead.
        if (Paper.book().read("items") != null) {
            lstItemBought = Paper.book().read("items");
        }


        presenter = new MemoListPresenter(this);
        btnAddNew = v.findViewById(R.id.btnAddNew);
        btnAddNew.setOnClickListener(this);

        recMemory = v.findViewById(R.id.recMemory);
        // The scroll listener casts the layout manager back to WrapContentLinearLayoutManager, so
        // the manager must stay this type.
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        recMemory.setLayoutManager(layoutManager);
        // This adapter is not attached to recMemory here. The view first gets an adapter from the
        // page-0 branch of getLstMemorySuccess.
        adapter = new RecyclerViewTotalAdapter(activity, lstTotal, this, isShowAds);
        adapter.notifyDataSetChanged();
        adapter.setReactionDatabaseHelper(reactionDatabaseHelper);
        pullToRefresh = v.findViewById(R.id.pullToRefresh);
        // The server path returns asynchronously through the presenter callbacks with a progress
        // overlay shown. The local path delivers page 0 synchronously through the same success
        // method.
        if (Utils.simpleValidate(activity)) {
            ((HomeActivity) activity).showProgressLoading();
            presenter.getLstMemoryPresenter(activity, Utils.getTokenService(activity), size, page);
        } else {

            // The full unpaged query is used only to log the local row count.
            Log.d(TAG, "size_db_local: " + myDatabaseHelper.getAllMemoriesNotLoadMore().size());
            getLstMemorySuccess(myDatabaseHelper.getAllMemories(page, size));
        }

        imgBack = v.findViewById(R.id.btnBack);
        mAdView = v.findViewById(R.id.adView);


        ((HomeActivity) activity).getAdsManager().createAds(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Runs after the ad has started loading, and removes the view for role 2 or when an
        // ad-block item was bought.
        checkGoneAds();

        imgBack.setOnClickListener(this);

        // Clearing the list and resetting page to 0 sends the next result down the rebuild branch.
        // Only the local path stops the spinner here; the server path stops it in
        // getLstMemorySuccess (only when a token exists) or getLstMemoryFail.
        pullToRefresh.setOnRefreshListener(() -> {
            recMemory.getRecycledViewPool().clear();
            lstTotal.clear();
            adapter.notifyDataSetChanged();
            page = 0;
            if (Utils.simpleValidate(activity)) {
                ((HomeActivity) activity).showProgressLoading();
                presenter.getLstMemoryPresenter(activity, Utils.getTokenService(activity), size, page);
            } else {
                getLstMemorySuccess(myDatabaseHelper.getAllMemories(page, size));
                pullToRefresh.setRefreshing(false);
            }
        });
        initScrollListener();


    }

    /**
     * Either condition hides the ad banner and turns off ad rows for adapters built afterwards.
     * The role check is skipped when activity is null.
     */
    private void checkGoneAds() {
        if (activity != null && Utils.getRole(activity) == 2) {
            removeAdView();
            isShowAds = false;
        } else if (Utils.isBuyBlockAds(lstItemBought)) {
            removeAdView();
            isShowAds = false;
        }
    }

    /**
     * Detaches mAdView from its parent. After the first removal getParent returns null, so this
     * must run at most once per view.
     */
    protected void removeAdView() {
        ViewGroup parent = (ViewGroup) mAdView.getParent();
        parent.removeView(mAdView);
        parent.invalidate();
    }

    private void initScrollListener() {
        recMemory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked, so scrolling back up never triggers paging.
                if (dy > 0) {
                    WrapContentLinearLayoutManager llm = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
                    visibleItemCount = llm.getChildCount();
                    totalItemCount = llm.getItemCount();
                    pastVisiblesItems = llm.findFirstVisibleItemPosition();

                    if (canLoadMore) {
                        // Example: with 5 children visible, the first visible at position 15 and
                        // 20 items in total, 5 + 15 >= 20 starts a load. The flag is cleared
                        // first, so further scroll events do nothing until a result arrives.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            canLoadMore = false;
                            Log.v("...", "Last Item Wow !");
                            loadMore();
                        }
                    }
                }
            }
        });
    }

    private void loadMore() {

        // Placeholder item shown as the loading row
        lstTotal.add(new MemoryAds(null, null));
        // Posting defers the insert notification until after the scroll callback that called
        // loadMore has returned.
        recMemory.post(() -> {
            adapter.notifyItemInserted(lstTotal.size() - 1);
        });

        // The branch test here is Utils.isExisToken, not the simpleValidate check used elsewhere.
        // The local branch delivers the page after the posted insert.
        if (Utils.isExisToken(activity)) {
            presenter.getLstMemoryPresenter(activity, Utils.getTokenService(activity), size, page);
        } else {
            recMemory.post(() -> getLstMemorySuccess(myDatabaseHelper.getAllMemories(page, size)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddNew:
                // The add path passes null for both pos and memory, which makes
                // getLstReactionIconSuccess open an empty AddMemoryDialog.
                if (Utils.simpleValidateNotLogin(activity)) {
                    ((HomeActivity) activity).showProgressLoading();
                    presenter.getLstReactionIconPresenter(activity, null, null);
                }

                break;
            case R.id.btnBack:
                dismiss();
                break;
        }
    }

    @Override
    public void iClick(Memory memory, int pos) {
        // Kept in a field because deleteMemory and the edit success path dismiss this menu later.
        bottomDialogMenuMemory = new BottomDialogMenuMemory(this, memory, pos);
        if (getFragmentManager() != null) {
            bottomDialogMenuMemory.show(getFragmentManager(), "BottomDialogMenuMemory");
        }
    }

    @Override
    public void deleteMemory(int pos, Memory memory) {
        bottomDialogMenuMemory.dismiss();
        // Kept in a field because both the local delete and deleteMemorySuccess dismiss this
        // dialog once the row is gone.
        dialogConfirmDelete = new DialogConfirmDelete(getActivity(), pos, this, memory);
        dialogConfirmDelete.show();
        Window window = dialogConfirmDelete.getWindow();
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        int windowsScale = displayMetrics.widthPixels;
        Log.d("windowsScale", windowsScale + "");
        // Sizes the dialog to 90% of the screen width. For example, 1080 px gives (int) 972.0 =
        // 972 px.
        window.setLayout((int) (windowsScale * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void editMemory(int pos, Memory memory) {
        if (Utils.simpleValidateNotLogin(activity)) {
            ((HomeActivity) activity).showProgressLoading();
            // Passing pos and memory makes the reaction callback open AddMemoryDialog in edit mode
            // for this row.
            presenter.getLstReactionIconPresenter(activity, pos, memory);

        }


    }


    @Override
    public void removeMemoryFromDB(int pos, Memory memory) {
        // The server path removes the row only when deleteMemorySuccess arrives. The local path
        // removes it at once, but only if delMemory reports exactly 1. Any other result leaves the
        // row and the confirm dialog as they are.
        if (Utils.simpleValidate(activity)) {
            MemoryRequest memoryRequest = new MemoryRequest();
            memoryRequest.setId(memory.getId());
            isClearData = true;
            presenter.deleteMemoryPresenter(activity, Utils.getTokenService(activity), pos, memoryRequest);
        } else {
            int isSuccess = myDatabaseHelper.delMemory(memory.getId());
            if (isSuccess == 1) {
                lstTotal.remove(pos);
                adapter.notifyDataSetChanged();
                Toast.makeText(activity, getString(R.string.delete_memory_success), Toast.LENGTH_SHORT).show();
                dialogConfirmDelete.dismiss();
                // Tells other subscribers that points may have changed after a local delete.
                EventBus.getDefault().post(new EventBusUpdatePoint());
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means EventBusAddMemory is handled
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads from the first page after a memory is added. Because page is 0, the result rebuilds
     * the adapter with a fresh list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAddMemory eventBusAddMemory) {
        lstTotal.clear();
        page = 0;
        if (Utils.simpleValidate(activity)) {
            ((HomeActivity) activity).showProgressLoading();
            presenter.getLstMemoryPresenter(activity, Utils.getTokenService(activity), size, page);
        } else {
            getLstMemorySuccess(myDatabaseHelper.getAllMemories(page, size));
        }

    }

    /**
     * Collections.sort is stable, so the final order comes from Memory's natural ordering
     * reversed. The createdAt sort only decides the order of elements that compare equal.
     */
    public void sortListMemory(Memory memory) {
        lstMemory.add(memory);
        Collections.sort(lstMemory, (memory1, t1) -> memory1.getCreatedAt().compareTo(t1.getCreatedAt()));
        Collections.sort(lstMemory, Collections.reverseOrder());
    }

    @Override
    public void deleteMemorySuccess(int pos) {
        Toast.makeText(activity, getString(R.string.delete_memory_success), Toast.LENGTH_SHORT).show();
        dialogConfirmDelete.dismiss();
        try {

            lstTotal.remove(pos);
            adapter.notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "deleteMemorySuccess: " + e.getMessage());
        }

    }

    @Override
    public void deleteMemoryFail(String message) {
        Utils.showMessageError(getActivity(), message);
    }

    @Override
    public void getLstMemorySuccess(List<Memory> memories) {
        ((HomeActivity) activity).dismissProgressLoading();

        // Every memory becomes a row with no ad attached.
        List<MemoryAds> lstTemp = new ArrayList<>();
        for (int i = 0; i < memories.size(); i++) {
            lstTemp.add(new MemoryAds(memories.get(i), null));
        }

        memories.size();

        if (Utils.isExisToken(activity)) {
            pullToRefresh.setRefreshing(false);
        }
        if (page != 0) {

            // Drop the loading row added by loadMore
            try {
                // Assumes the last row is the loading placeholder. The catch handles an empty
                // list.
                lstTotal.remove(lstTotal.size() - 1);
                // Once the placeholder is removed, the size equals its old index. For example,
                // with 21 rows the placeholder at index 20 is removed, the size becomes 20, and
                // position 20 is reported as removed.
                int scrollPosition = lstTotal.size();
                adapter.notifyItemRemoved(scrollPosition);
            } catch (IndexOutOfBoundsException e) {
                Log.e(TAG, "getLstMemorySuccess: " + e.toString());
            }
            lstTotal.addAll(lstTemp);
            Log.d(TAG, "getLstMemorySuccess: " + lstTotal.size());
            adapter.notifyDataSetChanged();
            // Paging is re-enabled only on this branch. A page-0 load leaves canLoadMore unchanged.
            canLoadMore = true;

        } else {

            ((HomeActivity) activity).dismissProgressLoading();
            lstTotal.addAll(lstTemp);
            // A new adapter is built for each first-page load, so it reflects the current
            // isShowAds and the reaction helper must be set on it again.
            adapter = new RecyclerViewTotalAdapter(activity, lstTotal, this, isShowAds);


            adapter.setReactionDatabaseHelper(reactionDatabaseHelper);
            recMemory.setAdapter(adapter);


            adapter.notifyDataSetChanged();

        }
        // After page 0 loads, page becomes 1, so the next loadMore requests the second page.
        page = page + 1;
    }

    @Override
    public void getLstMemoryFail(String message) {

        try {
            // Removes the last row, which after loadMore is the loading placeholder. Paging is
            // re-enabled, and because page was not advanced, the next scroll retries the same
            // page.
            lstTotal.remove(lstTotal.size() - 1);
            canLoadMore = true;
            adapter.notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "getLstMemoryFail: " + e.toString());
        }


        Utils.showMessageError(getActivity(), message);
        ((HomeActivity) activity).dismissProgressLoading();
        pullToRefresh.setRefreshing(false);
    }

    @Override
    public void createOrUpdateMemorySuccess(Memory memory) {

    }

    @Override
    public void createOrUpdateMemoryFail(String message) {
        Utils.showMessageError(getActivity(), message);
    }

    @Override
    public void getLstReactionIconSuccess(List<Reaction> lstReaction, Integer pos, Memory memory) {
        ((HomeActivity) activity).dismissProgressLoading();
        AddMemoryDialog addMemoryDialog;
        // A non-null memory selects edit mode. Type 1 sets only isTypeOne, type 0 sets only
        // isTypeZero, and a null or other type leaves both false.
        if (!Utils.isNullOrEmpty(memory)) {
            boolean isTypeOne = false;
            boolean isTypeZero = false;

            if (!Utils.isNullOrEmpty(memory.getType())) {
                if (memory.getType().equals(1)) {
                    isTypeZero = false;
                    isTypeOne = true;
                } else if (memory.getType().equals(0)) {
                    isTypeZero = true;
                }
            }

            // Only the edit path came from the bottom menu, so only that path dismisses it.
            bottomDialogMenuMemory.dismiss();
            addMemoryDialog = new AddMemoryDialog(getActivity(), pos, isTypeZero, isTypeOne, memory);
        } else {
            addMemoryDialog = new AddMemoryDialog(getActivity());
        }
        // A null or empty reaction list becomes an empty list, so the dialog always receives a
        // list.
        if (!Utils.isNullOrEmpty(lstReaction)) {
            addMemoryDialog.setLstReaction(lstReaction);
        } else {
            addMemoryDialog.setLstReaction(new ArrayList<>());
        }

        addMemoryDialog.show();

        Window window = addMemoryDialog.getWindow();
        Resources resources = Objects.requireNonNull(getActivity()).getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        int windowsScale = displayMetrics.widthPixels;
        Log.d("windowsScale", windowsScale + "");
        window.setLayout((int) (windowsScale * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void getLstReactionIconFail(String message) {
        ((HomeActivity) activity).dismissProgressLoading();
        // Only hides the progress overlay and shows the error. No dialog opens on failure.
        Utils.showMessageError(activity, message);
    }
}
