/*
 * Shows a love-point gauge in two forms: a free gauge scored from memories in a local database,
 * and a premium gauge driven by points that arrive over EventBus for a selected pet. It also shows
 * a five-column reaction grid and a seven-day event strip. initView wires the views, loads
 * reactions from the Paper cache or the presenter, hides ads by role or purchase, and asks the
 * presenter for the event day count. LoveClockPresenter answers through the LoveClockManager.View
 * callbacks, and sticky point events pick the pet from cached or fetched pets and swap its staged
 * image. The fields result, lstPet and petSelected carry the last point and pet between event
 * handlers and callbacks.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.LoveClock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.velverio.fallinlove.Base.FragmentBase;
import com.velverio.fallinlove.CustomeView.DialogGetPet;
import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobEditText;
import com.velverio.fallinlove.CustomeView.RobLightText;
import com.velverio.fallinlove.Eventbus.EventBusDismisDialog;
import com.velverio.fallinlove.Eventbus.EventBusPetSelected;
import com.velverio.fallinlove.Eventbus.EventBusPointRealtime;
import com.velverio.fallinlove.Eventbus.EventBusRemoveAds;
import com.velverio.fallinlove.Eventbus.EventBusUpdatePoint;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.AddMemory.AdapterReaction;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.ChoosePet.DialogChoosePet;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.Interface.IClickReactionFromFragment;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.MemoryList.MemoListFragment;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.MyDatabaseHelper;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.Reaction;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.EventObject;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.Object.MemoryFirstResult;
import com.velverio.fallinlove.Object.MemoryRequest;
import com.velverio.fallinlove.Object.PetData;
import com.velverio.fallinlove.Object.PetObject;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Serves as click listener for the pet and memory buttons, as receiver of reaction taps from
 * AdapterReaction, and as the view half of LoveClockPresenter.
 */
public class LoveClockFragment extends FragmentBase implements View.OnClickListener, IClickReactionFromFragment, LoveClockManager.View {

    private static final String TAG = LoveClockFragment.class.getSimpleName();
    WaveLoadingView waveLoadingView;
    ImageView imgSelectPet, gifView;
    CircleProgressbar progressBar, progressbarFree;
    RobBoldText tvPercent, tvPercentFree;
    LinearLayout btnAddMemory, parentReaction;
    RecyclerView recEvent, recReaction;
    WaveLoadingView waveLoadingViewFree;
    RelativeLayout layoutParent;
    MyDatabaseHelper myDatabaseHelper;
    RobEditText edtComment;
    AdapterReaction adapterReaction;
    EventAdapter eventAdapter;
    /**
     * Shared with the reaction adapter, and read by getPointByReactionId to score memories, so
     * memories scored while this list is still empty all count as 0.
     */
    List<Reaction> lstReaction = new ArrayList<>();
    LoveClockPresenter presenter;
    /**
     * Holds checkRuleAccount's answer, computed once in initView: false only for role 2.
     */
    boolean isFreeAccount = false;
    View viewPointFree, viewPointPremium;
    /**
     * Null until setUpViewPet matches a pet id, and setUpViewByAccount shows the premium panel
     * only once it is set.
     */
    PetObject petSelected;
    /**
     * Last point taken from EventBusPointRealtime, starting at 0; getLstPetSuccess, setUpViewPet
     * and the EventBusPetSelected handler reuse it when they redraw.
     */
    int result = 0;
    /**
     * Either replaced by the Paper "pets" cache in onMessageEvent or cleared and refilled in
     * getLstPetSuccess.
     */
    List<PetObject> lstPet = new ArrayList<>();
    /**
     * Backs eventAdapter, so showDialogEvent can flip got flags in place and only needs a notify
     * to redraw.
     */
    List<EventObject> lstEventObject = new ArrayList<>();
    DialogChoosePet dialogChoosePet;
    AdView mAdView;
    RobLightText tvFreePetDay;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.love_measure_fragment, container, false);

        // ThreeTen time-zone data must be loaded before LocalDateTime.now() runs in clickReaction
        // and setUpViewPet.
        AndroidThreeTen.init(getActivity());
        initView(v);

        return v;
    }


    /**
     * This fills lstEventObject anew with the seven day entries and marks the first days of them
     * as got. For example, days = 3 marks entries 0, 1 and 2, and a value of 7 or more marks all
     * seven.
     */
    private void getEventData(int days) {
        lstEventObject.clear();
        lstEventObject.add(new EventObject(false, R.drawable.ic_day1, R.drawable.ic_day1_disable));
        lstEventObject.add(new EventObject(false, R.drawable.ic_day2, R.drawable.ic_day2_disable));
        lstEventObject.add(new EventObject(false, R.drawable.ic_day3, R.drawable.ic_day3_disable));
        lstEventObject.add(new EventObject(false, R.drawable.ic_day4, R.drawable.ic_day4_disable));
        lstEventObject.add(new EventObject(false, R.drawable.ic_day5, R.drawable.ic_day5_disable));
        lstEventObject.add(new EventObject(false, R.drawable.ic_day6, R.drawable.ic_day6_disable));
        lstEventObject.add(new EventObject(false, R.drawable.ic_day7, R.drawable.ic_day7_disable));

        for (int i = 0; i < lstEventObject.size(); i++) {
            if (i < days) {
                lstEventObject.get(i).setGot(true);
            }
        }
    }

    private void initView(View v) {

        // Created before anything else because setUpPercentView, called at the end, reads memories
        // through it via calculatePoint.
        myDatabaseHelper = new MyDatabaseHelper(activity);
        recEvent = v.findViewById(R.id.recEvent);
        tvFreePetDay = v.findViewById(R.id.tvFreePetTime);

        mAdView = v.findViewById(R.id.adView);
        ((HomeActivity) activity).getAdsManager().createAds(mAdView);

        presenter = new LoveClockPresenter(this);
        isFreeAccount = checkRuleAccount();

        imgSelectPet = v.findViewById(R.id.btnSelectPet);
        imgSelectPet.setOnClickListener(this);

        // Without a token the user cannot pick a pet and sees only the local free gauge.
        if (!Utils.isExisToken(activity)) {
            imgSelectPet.setVisibility(View.GONE);
        }
        viewPointFree = v.findViewById(R.id.viewPointFree);
        viewPointPremium = v.findViewById(R.id.viewPointPremium);

        gifView = v.findViewById(R.id.gifView);
        parentReaction = v.findViewById(R.id.parentReaction);
        btnAddMemory = v.findViewById(R.id.btnAddMemory);
        btnAddMemory.setOnClickListener(this);
        layoutParent = v.findViewById(R.id.layoutParent);
        waveLoadingView = v.findViewById(R.id.waveLoadingView);
        waveLoadingViewFree = v.findViewById(R.id.waveLoadingViewFree);
        recReaction = v.findViewById(R.id.recReaction);
        progressBar = v.findViewById(R.id.progressBar);
        progressbarFree = v.findViewById(R.id.progressBarFree);
        tvPercent = v.findViewById(R.id.tvPercent);
        tvPercentFree = v.findViewById(R.id.tvPercentFree);
        edtComment = v.findViewById(R.id.edtComment);


        // The reaction list is fetched only when the Paper cache is empty;
        // getLstReactionIconSuccess then writes the cache and builds the grid, while a cache hit
        // builds it at once.
        if (Paper.book().read("lstReaction") == null) {
            if (activity != null) {
                ((HomeActivity) activity).showProgressLoading();
                presenter.getLstReactionIconPresenter(activity);
            }
        } else {
            // The cached list replaces the field's list object, so the adapter built next works on
            // this instance.
            lstReaction = Paper.book().read("lstReaction");
            getLstReactions();
        }
        checkGoneAds();

        // Role 2 never sees the event strip, and other roles see it only with a valid session.
        if (Utils.getRole(activity) != 2) {
            if (Utils.simpleValidate(activity)) {
                presenter.getNumDayPresenter(activity, Utils.getTokenService(activity));
            }
        }


        // Runs last so that every view it writes to has been found.
        setUpPercentView();
    }

    /**
     * The free gauge is filled from local memories only for users without a token; token holders
     * get their point from the realtime event.
     */
    private void setUpPercentView() {
        if (!Utils.isExisToken(activity)) {
            int point = calculatePoint();
            tvPercentFree.setText(String.valueOf(point));
            progressbarFree.setProgress(point);
            waveLoadingViewFree.setProgressValue(point);
        }

    }

    /**
     * Sizes the event dialog to 90% of the screen width after show(), for example 972 px on a 1080
     * px screen.
     */
    private void showDialogEventReac() {
        if (activity != null) {
            DialogGetPet dialogGetPet = new DialogGetPet(activity);
            dialogGetPet.setCanceledOnTouchOutside(false);
            dialogGetPet.show();
            Window window = dialogGetPet.getWindow();
            float width = getResources().getDisplayMetrics().widthPixels * 0.9F;
            if (window != null) {
                window.setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

    }

    private void checkGoneAds() {
        // Defaults to an empty list so isBuyBlockAds never receives the null that Paper returns
        // for a missing key.
        List lstItems = new ArrayList<>();
        if (Paper.book().read("items") != null) {
            lstItems = Paper.book().read("items");
        }

        boolean isBuyBlockAds = Utils.isBuyBlockAds(lstItems);
        if (Utils.getRole(activity) == 2 || isBuyBlockAds) {
            removeAdView();
        }
    }

    /**
     * Counts the days left to the next milestone: days = 1 gives "2" with the day-3 icon, and days
     * = 4 gives "3" with the day-7 icon. For 7 or more, the empty content and null icon are passed
     * on unchanged.
     */
    private void showDialogFightingPet(int days) {

        String content = "";
        Integer icon = null;

        if (days < 3) {
            content = String.format(getString(R.string.desc_fighting_pet), String.valueOf(3 - days));
            icon = R.drawable.ic_day3;
        } else if (days < 7) {
            content = String.format(getString(R.string.desc_fighting_premium), String.valueOf(7 - days));
            icon = R.drawable.ic_day7;
        }

        Utils.showDialogFightingPet(activity, icon, content, getString(R.string.fighting));
    }

    /**
     * Builds a fresh adapter on every call and hands it the comment box and this fragment, so that
     * a tap on a reaction reaches clickReaction.
     */
    private void getLstReactions() {
        adapterReaction = new AdapterReaction(getActivity(), lstReaction, this, edtComment);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        recReaction.setLayoutManager(manager);
        recReaction.setAdapter(adapterReaction);
        adapterReaction.notifyDataSetChanged();
    }


    /**
     * Switches to the premium panel, with its pet gif, and writes the point into the premium bar,
     * wave and label.
     */
    public void viewPremiumVisible(int point) {
        gifView.setVisibility(View.VISIBLE);
        viewPointPremium.setVisibility(View.VISIBLE);
        viewPointFree.setVisibility(View.GONE);
        progressBar.setProgress(point);
        waveLoadingView.setProgressValue(point);
        tvPercent.setText(String.valueOf(point));

    }

    /**
     * Switches to the free panel and writes the point into its bar, wave and label.
     */
    public void viewPremiumGone(int point) {
        gifView.setVisibility(View.GONE);
        viewPointPremium.setVisibility(View.GONE);
        viewPointFree.setVisibility(View.VISIBLE);
        progressbarFree.setProgress(point);
        waveLoadingViewFree.setProgressValue(point);
        tvPercentFree.setText(String.valueOf(point));
    }

    /**
     * With a pet chosen, updateDisplayPet shows the premium panel and the pet's staged image;
     * otherwise the free panel shows the point.
     */
    public void setUpViewByAccount(int point) {
        if (petSelected != null) {
            updateDisplayPet(point);
        } else {
            viewPremiumGone(point);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSelectPet:
                // Online, the button stays disabled until getLstPetSuccess, getLstPetFail or
                // showDialogChoosePet re-enables it, so repeated taps do not start parallel
                // requests.
                imgSelectPet.setEnabled(!NetworkController.haveNetworkConnection(activity));
                // Passing false marks the request as user-initiated rather than coming from the
                // day-3 event.
                selectPet(false);
                break;
            case R.id.btnAddMemory:
                showLstMemoryScreen();
                break;
        }
    }

    private void showLstMemoryScreen() {
        MemoListFragment fragment = new MemoListFragment();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
        // The list dialog opens full style and is skipped when no fragment manager is attached.
        if (getFragmentManager() != null) fragment.show(getFragmentManager(), "MemoListFragment");
    }

    @Override
    public void clickReaction(Reaction item) {
        // The trimmed comment becomes the memory title, and the formatter gives a local timestamp
        // with seconds and no zone.
        String comment = edtComment.getText().toString().trim();
        MemoryRequest memory = new MemoryRequest();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
        String time = formatter.format(LocalDateTime.now());
        memory.setTitle(comment);
        memory.setReaction_id(item.getId());
        memory.setMemory_day(time);
        memory.setType(1);
        if (Utils.simpleValidate(activity)) {
            // Online path: createOrUpdateMemorySuccess clears the box and may open the event
            // dialog for the returned day count.
            presenter.createOrUpdateMemoryPresenter(activity, Utils.getTokenService(activity), memory);
        } else {
            // Without a valid session the memory is stored locally
            memory.setCreated_at(time);
            // Only a positive row id counts as success, which clears the box and rescores the free
            // gauge; on failure nothing is shown.
            long id = myDatabaseHelper.addMemory(memory);
            if (id > 0) {
                edtComment.setText("");
                Toast.makeText(activity, getString(R.string.create_successful), Toast.LENGTH_SHORT).show();
                setUpPercentView();
            }
        }
    }

    /**
     * Sums reaction points over all local memories, clamping the running total to 0..100 after
     * each one, so order matters. For example, the points 80, 40, -30 give 80, then 120 clamped to
     * 100, then 70, whereas the plain sum would be 90.
     */
    public int calculatePoint() {
        List<Memory> lstMemory = myDatabaseHelper.getAllMemoriesNotLoadMore();
        int point = 0;

        for (int i = 0; i < lstMemory.size(); i++) {
            point += getPointByReactionId(lstMemory.get(i).getIdReaction());
            if (point > 100) {
                point = 100;
            } else if (point < 0) {
                point = 0;
            }


        }

        return point;
    }


    /**
     * Linear search of the loaded reactions, where an unknown reaction id scores 0.
     */
    private int getPointByReactionId(int idReaction) {

        for (int i = 0; i < lstReaction.size(); i++) {
            if (idReaction == lstReaction.get(i).getId()) {
                return lstReaction.get(i).getPoint();
            }
        }

        return 0;
    }

    /**
     * Only role 2 yields false; role 1 and every other role yield true.
     */
    public boolean checkRuleAccount() {
        int role = Utils.getRole(activity);
        if (role == 1) {
            return true;
        } else if (role == 2) {
            return false;
        }

        return true;
    }


    @Override
    public void getLstPetSuccess(PetData petData, boolean isShowDialog, boolean isFromService, Integer petId) {
        // The button and spinner are restored before anything else, whether or not any pets
        // arrived.
        imgSelectPet.setEnabled(true);
        ((HomeActivity) activity).dismissProgressLoading();
        if (petData != null && petData.getLstPet() != null && petData.getLstPet().size() > 0) {

            // For every pet with status 2, the free-pet label shows the days left to its expiry
            // date or is hidden when there is none, so with several such pets the last one
            // decides.
            if (!Utils.getRole(activity).equals(2)) {
                for (int i = 0; i < petData.getLstPet().size(); i++) {
                    if (petData.getLstPet().get(i).getStatus().equals(2)) {
                        if (petData.getLstPet().get(i).getExpireDate() != null) {
                            tvFreePetDay.setVisibility(View.VISIBLE);
                            int day = Utils.getDiffDaysReverse(petData.getLstPet().get(i).getExpireDate());
                            String totalDays = String.valueOf(day);
                            tvFreePetDay.setText(String.format(getString(R.string.time_free_pet), totalDays));
                        } else {
                            tvFreePetDay.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Caching the pets lets later realtime point events skip the network.
            Paper.book().write("pets", petData.getLstPet());
            if (isShowDialog) {
                showDialogChoosePet(petData.getLstPet(), isFromService);
            } else {
                lstPet.clear();
                lstPet.addAll(petData.getLstPet());
                // Without the dialog, the list is refreshed, the requested pet is applied, and the
                // gauge is drawn with the last realtime point.
                if (!Utils.isNullOrEmpty(petId)) {
                    setUpViewPet(petId);
                }
                setUpViewByAccount(result);
            }

        } else {

            // An empty or missing list shows a fixed toast and leaves the cache and views
            // untouched.
            Toast.makeText(getActivity(), "Chưa có pet khả dụng, vui lòng thử lại sau", Toast.LENGTH_SHORT).show();


        }

    }

    private void showDialogChoosePet(List<PetObject> lstPet, boolean isFromservice) {
        // The dialog receives the current selection and whether the request came from the day-3
        // event.
        dialogChoosePet = new DialogChoosePet(getActivity(), lstPet, petSelected, isFromservice);
        dialogChoosePet.show();
        Window window = dialogChoosePet.getWindow();
        float width = getResources().getDisplayMetrics().widthPixels * 0.9F;
        if (window != null) {
            window.setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        imgSelectPet.setEnabled(true);
    }

    @Override
    public void getLstPetFail(String message) {
        imgSelectPet.setEnabled(true);
        ((HomeActivity) activity).dismissProgressLoading();
        Utils.showMessageError(activity, message);
    }

    @Override
    public void createOrUpdateMemorySuccess(MemoryFirstResult memoryFirstResult) {
        edtComment.setText("");
        // The server's day count drives the event milestones, and a null count is ignored.
        if (!Utils.isNullOrEmpty(memoryFirstResult.getDays()))
            showDialogEvent(memoryFirstResult.getDays());
    }

    @Override
    public void createOrUpdateMemoryFail(String message) {
        Utils.showMessageError(activity, message);
    }

    @Override
    public void getLstReactionIconSuccess(List<Reaction> lstResult) {
        // On an empty result the cache stays unwritten, so the next initView asks the presenter
        // again, but the grid is still built from whatever lstReaction holds.
        if (!Utils.isNullOrEmpty(lstResult)) {
            Paper.book().write("lstReaction", lstResult);
            lstReaction.addAll(lstResult);
        }
        getLstReactions();
    }

    @Override
    public void getLstReactionIconFail(String message) {
        Utils.showMessageError(activity, message);
    }

    @Override
    public void tryPremium30DaysSuccess() {
        // Reaching the seven-day event unlocks premium, so the event strip is hidden afterwards.
        Utils.showDialogFightingPet(activity, R.drawable.ic_day7, getString(R.string.congr_try_premium), getString(R.string.congratulations));
        ((HomeActivity) activity).purchasePremiumSuccess();
        recEvent.setVisibility(View.GONE);

    }

    @Override
    public void tryPremium30DaysFail(String message) {
        ((HomeActivity) activity).dismissProgressLoading();
        Utils.showMessageError(activity, message);
    }

    @Override
    public void getNumDayEventSuccess(Integer numDay) {
        // The strip appears only while fewer than 7 days are reached, and the ad view is hidden to
        // make room; for example, numDay = 2 marks the first two day icons.
        if (numDay != null && numDay < 7) {
            mAdView.setVisibility(View.GONE);
            recEvent.setVisibility(View.VISIBLE);
            getEventData(numDay);
            GridLayoutManager manager = new GridLayoutManager(activity, 7);
            eventAdapter = new EventAdapter(lstEventObject, activity);
            recEvent.setLayoutManager(manager);
            recEvent.setAdapter(eventAdapter);
            eventAdapter.notifyDataSetChanged();

            // The intro dialog shows when the "nodisplay_again" flag is missing or false.
            if (Paper.book().read("nodisplay_again") != null) {
                if (!(boolean) Paper.book().read("nodisplay_again")) {
                    showDialogEventReac();
                }
            } else {
                showDialogEventReac();
            }
        }
    }

    @Override
    public void getNumDayEventFail(String message) {
        Utils.showMessageError(activity, message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration covers only the started state, and the sticky EventBusPointRealtime is
        // redelivered on each registration, so the last point is reapplied every time the fragment
        // starts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusPointRealtime pointRealtime) {
        // Stored first so that any later pet-list callback redraws with this point.
        result = pointRealtime.getPoint();
        if (Paper.book().read("pets") == null) {
            // Without cached pets and with a token, the list is fetched silently with this pet id,
            // and getLstPetSuccess finishes the redraw.
            if (Utils.isExisToken(activity))
                presenter.getLstPetPresenter(activity, Utils.getTokenService(activity), false, false, pointRealtime.getPetId());
        } else {
            lstPet = Paper.book().read("pets");
            if (!Utils.isNullOrEmpty(pointRealtime.getPetId())) {
                setUpViewPet(pointRealtime.getPetId());
            }
            setUpViewByAccount(pointRealtime.getPoint());
        }
    }

    /**
     * Day 7 requests the premium trial, day 3 opens the pet chooser as a service reward, and any
     * other count shows the encouragement dialog.
     */
    private void showDialogEvent(Integer days) {

        if (days == 7) {
            if (Utils.simpleValidate(activity)) {
                ((HomeActivity) activity).showProgressLoading();
                presenter.tryPremium30DaysPresenter(activity, Utils.getTokenService(activity));
            }

        } else if (days == 3) {
            selectPet(true);
        } else {
            showDialogFightingPet(days);
        }

        // Afterwards the first days entries are marked as got; for example, days = 3 marks entries
        // 0 to 2, and counts above 7 simply mark all seven.
        for (int i = 0; i < lstEventObject.size(); i++) {
            if (i < days) {
                lstEventObject.get(i).setGot(true);
            }
        }
        if (eventAdapter != null) eventAdapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusUpdatePoint point) {
        // Rescores the free gauge, which has effect only for users without a token.
        setUpPercentView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRemoveAds ads) {
        removeAdView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusDismisDialog dismisDialog) {

        // Closes the pet chooser only if one exists and is on screen.
        if (dialogChoosePet != null && dialogChoosePet.isShowing()) {

            dialogChoosePet.dismiss();
        }
    }

    /**
     * Detaches the ad from its parent, and a second call finds no parent and does nothing.
     */
    protected void removeAdView() {
        ViewGroup adContainer = (ViewGroup) mAdView.getParent();
        if (adContainer != null) {
            adContainer.removeView(mAdView);
            adContainer.invalidate();
        }
    }

    private void setUpViewPet(Integer petId) {
        // Each pet is checked both for the free-pet label and for a match with petId, and an empty
        // list changes nothing.
        if (!Utils.isNullOrEmpty(lstPet)) {
            int count = 0;

            for (int i = 0; i < lstPet.size(); i++) {
                if (!Utils.getRole(activity).equals(2)) {
                    if (lstPet.get(i).getStatus() == 2) {
                        if (lstPet.get(i).getExpireDate() != null) {
                            LocalDateTime dateTime = Utils.parserStringToLocalDateTime(lstPet.get(i).getExpireDate());
                            // An expiry date already past hides the label; otherwise it shows the
                            // days remaining.
                            if (LocalDateTime.now().isAfter(dateTime)) {
                                tvFreePetDay.setVisibility(View.GONE);
                            } else {
                                tvFreePetDay.setVisibility(View.VISIBLE);
                                int days = Utils.getDiffDaysReverse(lstPet.get(i).getExpireDate());
                                String totalDays = String.valueOf(days);
                                tvFreePetDay.setText(String.format(getString(R.string.time_free_pet), totalDays));
                            }
                        } else {
                            tvFreePetDay.setVisibility(View.GONE);
                        }
                    }
                }

                if (petId.equals(lstPet.get(i).getId())) {
                    count++;
                    // A match becomes the selection and is drawn at once with the last realtime
                    // point.
                    petSelected = lstPet.get(i);
                    updateDisplayPet(result);
                    setUpViewByAccount(result);
                }
            }

            // Pet not in the cached list, reload it from the server
            if (count == 0) {
                // The reload needs both a connection and a token; otherwise the previous selection
                // stays.
                if (NetworkController.haveNetworkConnection(activity)) {
                    if (Utils.isExisToken(activity))
                        presenter.getLstPetPresenter(activity, Utils.getTokenService(activity), false, false, petId);
                }

            }
        }
    }

    /**
     * Opens the pet chooser through the presenter, and offline or without a token it is a silent
     * no-op; the spinner shown here is dismissed in getLstPetSuccess or getLstPetFail.
     */
    private void selectPet(boolean isFromService) {
        if (NetworkController.haveNetworkConnection(activity)) {
            if (Utils.isExisToken(activity)) {
                ((HomeActivity) activity).showProgressLoading();
                presenter.getLstPetPresenter(activity, Utils.getTokenService(activity), true, isFromService, null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusPetSelected petSelectedEvent) {
        // Redraws the current petSelected at the stored point after a pet choice event.
        updateDisplayPet(result);
    }

    // Picks the pet image for the stage matching the current point
    private void updateDisplayPet(int point) {
        // The premium panel is shown even when no pet is set, in which case the image stays as it
        // was.
        viewPremiumVisible(point);

        if (!Utils.isNullOrEmpty(petSelected)) {
            String url = "";
            // Point bands pick the image index: 0 to 24 gives 0, 25 to 49 gives 1, 50 to 74 gives
            // 2, 75 to 99 gives 3, and 100 or more gives 4; for example, a point of 60 loads image
            // 2.
            if (point < 25) {
                if (petSelected.getPetImageEntities().get(0) != null)
                    url = petSelected.getPetImageEntities().get(0).getUrl();
            } else if (point < 50) {
                if (petSelected.getPetImageEntities().get(1) != null)
                    url = petSelected.getPetImageEntities().get(1).getUrl();
            } else if (point < 75) {
                if (petSelected.getPetImageEntities().get(2) != null)
                    url = petSelected.getPetImageEntities().get(2).getUrl();
            } else if (point < 100) {
                if (petSelected.getPetImageEntities().get(3) != null)
                    url = petSelected.getPetImageEntities().get(3).getUrl();
            } else {
                if (petSelected.getPetImageEntities().get(4) != null)
                    url = petSelected.getPetImageEntities().get(4).getUrl();
            }

            // An empty url skips loading, so the gif keeps its previous image.
            if (!Utils.isNullOrEmpty(url)) {
                Glide.with(activity).load(url).into(gifView);
            }

        }
    }
}
