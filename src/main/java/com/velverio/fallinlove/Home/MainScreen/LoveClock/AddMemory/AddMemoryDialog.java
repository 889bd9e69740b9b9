/*
 * A dialog for creating or editing a memory, which has a date, a title, an optional picked image
 * and a reaction. In create mode, tapping a reaction submits at once. In edit mode, tapping a
 * reaction only selects it, and Save submits. Each submission goes through AddMemoryPresenter to
 * the server when a token exists, or to the local MyDatabaseHelper when it does not. A picked
 * image is uploaded first, and uploadImageSuccess then continues the save. Results are broadcast
 * on EventBus and the dialog is dismissed. The constructor flags and setLstReaction must be set
 * before the dialog is shown, because onCreate reads them.
 */
package com.velverio.fallinlove.Home.MainScreen.LoveClock.AddMemory;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.instagram.InsGallery;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.velverio.fallinlove.CustomeView.BaseCustomDialog;
import com.velverio.fallinlove.CustomeView.RobBoldText;
import com.velverio.fallinlove.CustomeView.RobCardButton;
import com.velverio.fallinlove.CustomeView.RobEditText;
import com.velverio.fallinlove.Eventbus.EventBusAddMemory;
import com.velverio.fallinlove.Eventbus.EventBusRunOnResume;
import com.velverio.fallinlove.Eventbus.EventBusUpdatePoint;
import com.velverio.fallinlove.Home.Activity.HomeActivity;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.Interface.IClickReactionFromDialog;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.MyDatabaseHelper;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.DatabaseHelper;
import com.velverio.fallinlove.Home.MainScreen.LoveClock.SQLite.Reaction;
import com.velverio.fallinlove.ImagePicker.GlideCacheEngine;
import com.velverio.fallinlove.ImagePicker.GlideEngine;
import com.velverio.fallinlove.Network.NetworkController;
import com.velverio.fallinlove.Object.ImageResult;
import com.velverio.fallinlove.Object.Memory;
import com.velverio.fallinlove.Object.MemoryRequest;
import com.velverio.fallinlove.R;
import com.velverio.fallinlove.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class AddMemoryDialog extends BaseCustomDialog implements View.OnClickListener, AddMemoryManager.View, IClickReactionFromDialog {
    /**
     * Cast to HomeActivity in several callbacks for the progress indicator and the resume flag, so
     * the dialog needs that activity as its host.
     */
    Activity activity;

    RobBoldText tvTitle;

    ImageView imgCalendar;

    RelativeLayout rlBgImage;

    ImageView imgClose;

    ImageView imgImage;

    RobEditText edtTitle;

    RobEditText edtDateTime;

    RelativeLayout rlChooseDate;

    RelativeLayout rlImage;

    RoundedImageView imgImageChoose;

    View lineDate;

    RecyclerView recReaction;
    /**
     * Shared with the caller through setLstReaction, and its selected flags are changed in place;
     * its size also sets the grid's column count.
     */
    List<Reaction> lstReaction = new ArrayList<>();

    AdapterReaction adapterReaction;
    LinearLayout llButton;
    RobCardButton btnSave;

    RobCardButton btnCancel;

    AddMemoryPresenter presenter;

    /**
     * Set only by a gallery pick; when it is non-null, saving takes the upload-first path.
     */
    Uri uriImage;

    /**
     * Set only by clickReaction in edit mode; when it is null, saving keeps the memory's own
     * reaction.
     */
    Integer idReacionChanged;
    Integer posReactionSelectedToEdit;

    String dateDefault = "";
    String fullDateTime = "";

    MyDatabaseHelper myDatabaseHelper;

    public boolean isEditMemo, isEditReac;
    /**
     * The choose fields hold the last picker result as two-digit day and month text, with the
     * month 1-based. The default fields hold the picker's start values, with the month 0-based.
     */
    public String dayChoose = "",
            monthChoose = "",
            yearChoose = "",
            dayDefault = "",
            monthDefault = "",
            yearDefault = "";

    /**
     * Stays null when the one-argument constructor is used, so every edit path depends on the
     * second constructor.
     */
    Memory memory;
    /**
     * Sent back in the update event so listeners can tell which list row was edited.
     */
    int posItemEdit;

    /**
     * Service date-time text, such as the time part T00:00:00 that getDateToSubmit produces;
     * formatter is the dd/MM/yyyy text shown in edtDateTime.
     */
    DateTimeFormatter dayServiceFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /**
     * Create mode: both edit flags stay false and memory stays null.
     */
    public AddMemoryDialog(Activity context) {
        super(context);
        activity = context;
    }

    /**
     * Edit mode: isEditReac limits editing to the title and reaction, while isEditMemo also allows
     * the date and image.
     */
    public AddMemoryDialog(Activity context, int posItemEdit, boolean isEditMemo, boolean isEditReac, Memory memory) {
        super(context);
        activity = context;
        this.isEditMemo = isEditMemo;
        this.isEditReac = isEditReac;
        this.memory = memory;
        this.posItemEdit = posItemEdit;
    }

    /**
     * Must be called before the dialog is shown, since initView builds the adapter from this list.
     */
    public void setLstReaction(List<Reaction> lstReaction) {
        this.lstReaction = lstReaction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_memory_dialog);
        initView();
    }

    /**
     * Fills dateDefault with today's dd/MM/yyyy text, which initView puts in the date field for
     * create mode.
     */
    public void setUpDateTimeDefault() {
        LocalDate nowDate = LocalDate.now();
        LocalDateTime nowDateTime = LocalDateTime.now();
        dateDefault = nowDate.format(formatter);
        fullDateTime = nowDateTime.format(dayServiceFormat);
    }

    /**
     * Binds the views, prepares the database, fills defaults and then applies edit mode. edtTitle
     * must be found before setHintEdt runs.
     */
    private void initView() {
        myDatabaseHelper = new MyDatabaseHelper(activity);
        presenter = new AddMemoryPresenter(this);
        lineDate = findViewById(R.id.lineDate);
        llButton = findViewById(R.id.lnButton);
        btnSave = findViewById(R.id.btnSave);
        btnCancel = findViewById(R.id.btnCancel);

        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        tvTitle = findViewById(R.id.tvTitle);
        imgCalendar = findViewById(R.id.imgCalendar);
        imgCalendar.setOnClickListener(this);
        rlBgImage = findViewById(R.id.rlBgImage);
        imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);
        imgImage = findViewById(R.id.imgImage);
        edtTitle = findViewById(R.id.edtTitle);

        // Hiển thị string hint mặc đinh
        setHintEdt();

        edtDateTime = findViewById(R.id.edtDateTime);
        edtDateTime.setOnClickListener(this);
        rlChooseDate = findViewById(R.id.rlChooseDate);
        rlChooseDate.setOnClickListener(this);
        rlImage = findViewById(R.id.rlImage);
        rlImage.setOnClickListener(this);
        imgImageChoose = findViewById(R.id.imgImageChoose);
        recReaction = findViewById(R.id.recReaction);

        mDBHelper = new DatabaseHelper(activity);

        // A failed database update is turned into an Error, so the dialog does not continue with
        // an unprepared database.
        try {
            mDBHelper.updateDataBase();
            mDBHelper.getWritableDatabase();
        } catch (IOException mIOException) {
            throw new Error("UnableToUpdateDatabase");
        }
        mDBHelper.close();

        setUpDateTimeDefault();
        edtDateTime.setText(dateDefault);

        setUpRecyleViewReaction();

        // Editing
        if (isEditMemo || isEditReac) {
            llButton.setVisibility(View.VISIBLE);
            // memory_day is ISO date-time text. Only its date part is shown, and
            // updateMemoryAndReaction restores the original time if the date is left unchanged.
            String memoryDay = memory.getMemory_day();

            DateTimeFormatter formatter = DateTimeFormatter.ISO_DATE_TIME;
            LocalDate ld = LocalDateTime.parse(memoryDay, formatter).toLocalDate();

            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd/MM/yyyy");
            memoryDay = ld.format(dtf);
            edtDateTime.setText(memoryDay);
            // Chỉnh sửa memeory
            tvTitle.setText(R.string.edit);

            String title = memory.getComment();
            if (!Utils.isNullOrEmpty(title)) {
                edtTitle.setText(title);
            }

            // Chỉnh sửa reaction
            if (isEditReac) {
                // Editing a reaction hides the image and date rows, leaving only the title and
                // reaction grid.
                rlImage.setVisibility(View.GONE);
                rlChooseDate.setVisibility(View.GONE);
                lineDate.setVisibility(View.GONE);
            } else if (isEditMemo) {
                rlChooseDate.setVisibility(View.VISIBLE);
                lineDate.setVisibility(View.VISIBLE);
                // An existing image is previewed, and the empty-image placeholder views are
                // hidden.
                if (!Utils.isNullOrEmpty(memory.getImageUrl())) {
                    Glide.with(activity).load(memory.getImageUrl()).error(R.drawable.default_avatar).into(imgImageChoose);
                    imgImage.setVisibility(View.GONE);
                    rlBgImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Picks the title hint from the memory's nested reaction id first, then from idReaction, and
     * otherwise uses the plain title string. In create mode memory is null, so the plain string is
     * used.
     */
    private void setHintEdt() {
        String hint = activity.getString(R.string.title);
        if (!Utils.isNullOrEmpty(memory)) {
            if (!Utils.isNullOrEmpty(memory.getReaction()) && !Utils.isNullOrEmpty(memory.getReaction().getId())) {
                hint = Utils.setHintSeletecReac(activity, memory.getReaction().getId());
            }
            else {
                if (!Utils.isNullOrEmpty(memory.getIdReaction())) {
                    hint = Utils.setHintSeletecReac(activity, memory.getIdReaction());
                }
            }
        }

        edtTitle.setHint(hint);
    }

    /**
     * Marks the reaction that matches the memory as selected. The nested reaction is checked
     * first, then idReaction, and everything else is cleared. In create mode no reaction is
     * selected. The span count equals the list size, so all reactions sit in one row.
     */
    private void setUpRecyleViewReaction() {
        for (int i = 0; i < lstReaction.size(); i++) {
            if (memory != null && memory.getReaction() != null && lstReaction.get(i).getId() == memory.getReaction().getId())
                lstReaction.get(i).setSelected(true);
            else
                if (memory != null && memory.getIdReaction() != null && lstReaction.get(i).getId() == memory.getIdReaction()) {
                    lstReaction.get(i).setSelected(true);
                } else
                    lstReaction.get(i).setSelected(false);
        }

        adapterReaction = new AdapterReaction(activity, lstReaction, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, lstReaction.size());
        recReaction.setLayoutManager(gridLayoutManager);
        recReaction.setAdapter(adapterReaction);
        adapterReaction.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Three date views open the same picker. Close and Cancel both dismiss without saving.
        switch (v.getId()) {
            case R.id.rlImage:
                showImageScreen();
                break;

            case R.id.imgCalendar:
            case R.id.edtDateTime:
            case R.id.rlChooseDate:
                showDialogDateTime();
                break;

            case R.id.imgClose:
            case R.id.btnCancel:
                dismiss();
                break;

            case R.id.btnSave:
                updateMemoryAndReaction();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the gallery picker. Both the result and cancel callbacks call setRunInOnResume(false)
     * on HomeActivity.
     */
    private void showImageScreen() {

        InsGallery.openGallery(activity,
                GlideEngine.createGlideEngine(),
                GlideCacheEngine.createCacheEngine(),
                new OnResultCallbackListener() {
                    @Override
                    public void onResult(List result) {
                        // Clearing the stored URL means the save request carries no old image, and
                        // the new upload's URL takes its place.
                        if (!Utils.isNullOrEmpty(memory))
                            if (!Utils.isNullOrEmpty(memory.getImageUrl()))
                                // Khi chọn ảnh => set về null => sẽ chọn ảnh mới
                                memory.setImageUrl(null);

                        ((HomeActivity) activity).setRunInOnResume(false);
                        // Only the first result is used, and its cut path (the cropped file)
                        // becomes the upload source.
                        LocalMedia localMedia = (LocalMedia) result.get(0);
                        uriImage = Uri.parse(localMedia.getCutPath());
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        imageInByte = baos.toByteArray();
                        // The preview shows the new file, and the placeholder views are hidden.
                        imgImageChoose.setImageURI(uriImage);
                        imgImage.setVisibility(View.GONE);
                        rlBgImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {
                        ((HomeActivity) activity).setRunInOnResume(false);
                    }
                });
    }

    byte[] imageInByte;
    DatabaseHelper mDBHelper;

    /**
     * Saves an edit from the current form values; it reads memory throughout, so it runs only in
     * edit mode.
     */
    public void updateMemoryAndReaction() {
        String dateTimeChosse = edtDateTime.getText().toString();
        LocalDateTime currentDateTime = LocalDateTime.now();

        // A date left as it was keeps the memory's own time of day.
        String memoryDay = LocalDate.parse(dateTimeChosse, formatter).equals(LocalDateTime.parse(memory.getMemory_day(), DateTimeFormatter.ISO_DATE_TIME).toLocalDate())
                ? memory.getMemory_day() : getDateToSubmit(dateTimeChosse);
        String time = currentDateTime.format(dayServiceFormat);

        String title = edtTitle.getText().toString().trim();

        // If no reaction was tapped, the memory's nested reaction is used, else its idReaction.
        Integer idReaction = !Utils.isNullOrEmpty(idReacionChanged) ? idReacionChanged : memory.getReaction() != null ? Integer.valueOf(memory.getReaction().getId()) : memory.getIdReaction();
        // The id, type, image URL and created time are copied from memory, so the update changes
        // only the title, reaction and date.
        MemoryRequest memoryRequest = new MemoryRequest();
        memoryRequest.setTitle(title);
        memoryRequest.setId(memory.getId());
        memoryRequest.setReaction_id(idReaction);
        memoryRequest.setMemory_day(memoryDay);
        memoryRequest.setType(memory.getType());
        memoryRequest.setImage(memory.getImageUrl());
        memoryRequest.setCreated_at(memory.getCreatedAt());

        // Khi user upload image
        if (!Utils.isNullOrEmpty(uriImage)) {
           // The upload, and so the save, starts only when a connection is present; otherwise the
           // dialog stays open.
           if (NetworkController.haveNetworkConnection(activity)) {
                ((HomeActivity) activity).showProgressLoading();
               // memoryRequest is passed non-null here, which tells uploadImageSuccess to continue
               // as an update.
               presenter.uploadImagePresenter(activity, null, memoryRequest, uriImage, activity, memoryDay);
           }
        }
        // Không có image
        else {
            if (Utils.isExisToken(activity)) {
                // isCreateNew is false, so createOrUpdateMemorySuccess posts the update event with
                // posItemEdit.
                presenter.createOrUpdateMemoryPresenter(activity, Utils.getTokenService(activity), false, memoryRequest);
            }

            else {
                // A positive count from updateMemory means at least one row changed; zero shows
                // the failure toast and keeps the dialog open.
                if (myDatabaseHelper.updateMemory(memoryRequest) > 0) {
                    Toast.makeText(activity, activity.getString(R.string.update_successful), Toast.LENGTH_SHORT).show();
                    // Events without a payload tell listeners to reload their data.
                    EventBus.getDefault().post(new EventBusUpdatePoint());
                    EventBus.getDefault().post(new EventBusAddMemory());
                    dismiss();
                } else
                    Toast.makeText(activity, activity.getString(R.string.update_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses the dd/MM/yyyy text and returns the start of that day in service format, so the time
     * part is always T00:00:00.
     */
    public String getDateToSubmit(String dateTimeChosse) {
        LocalDate ld = LocalDate.parse(dateTimeChosse, formatter);
        String memoryDay = ld.atStartOfDay().format(dayServiceFormat);
        return memoryDay;
    }

    /**
     * The spinner picker uses 0-based months. It opens on the last pick, or on today if nothing
     * was picked yet, and only allows dates from 1900 up to today.
     */
    private void showDialogDateTime() {
        LocalDate now = LocalDate.now();

        int year = now.getYear();
        int month = now.getMonthValue() - 1;

        int day = now.getDayOfMonth();
        if (!Utils.isNullOrEmpty(dayChoose))
            dayDefault = dayChoose;
        else
            dayDefault = String.valueOf(day);

        // monthChoose is 1-based, so "03" becomes the default month index "2".
        if (!Utils.isNullOrEmpty(monthChoose))
            monthDefault = String.valueOf(Integer.parseInt(monthChoose) - 1);
        else
            monthDefault = String.valueOf(month);

        if (!Utils.isNullOrEmpty(yearChoose))
            yearDefault = yearChoose;
        else
            yearDefault = String.valueOf(year);

        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(activity)
                .callback((view, year_picked, month_picked, dayOfMonth_picked) -> {
                    // The picked month is converted back to 1-based before it is stored.
                    month_picked += 1;
                    yearChoose = String.valueOf(year_picked);
                    // Padding such as 5 to "05" keeps the text in the two-digit form that the
                    // dd/MM/yyyy formatter needs when it parses the date later.
                    if (String.valueOf(dayOfMonth_picked).length() == 1)
                        dayChoose = "0" + dayOfMonth_picked;
                    else
                        dayChoose = String.valueOf(dayOfMonth_picked);

                    if (String.valueOf(month_picked).length() == 1)
                        monthChoose = "0" + month_picked;

                    else
                        monthChoose = String.valueOf(month_picked);

                    String memoryDay = dayChoose + "/" + monthChoose + "/" + year_picked;

                    edtDateTime.setText(memoryDay);
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(Integer.parseInt(yearDefault), Integer.parseInt(monthDefault), Integer.parseInt(dayDefault))
                .maxDate(year, month, day)
                .minDate(1900, 0, 1);
        builder.build().show();
    }

    /**
     * Called by AdapterReaction. In edit mode it only records and highlights the choice. In create
     * mode the tap itself creates the memory.
     */
    @Override
    public void clickReaction(Reaction r, int pos) {
        if (isEditReac || isEditMemo) {
            idReacionChanged = r.getId();
            posReactionSelectedToEdit = pos;

            edtTitle.setHint(Utils.setHintSeletecReac(activity, r.getId()));

            // Selection is exclusive: only the tapped position stays selected.
            for (int i = 0; i < lstReaction.size(); i++) {

                if (i == pos)
                    lstReaction.get(i).setSelected(true);
                else
                    lstReaction.get(i).setSelected(false);
            }
            adapterReaction.notifyDataSetChanged();
        }
        else {
            String dateTimeChosse = edtDateTime.getText().toString();

            // Trường hợp user chọn ngày hiện tại => đặt thời gian hiện taị
            String today = LocalDate.now().format(formatter);
            // Choosing today keeps the current time of day; any other date is sent as midnight.
            String memoryDay = today.equals(dateTimeChosse) ? LocalDateTime.now().format(dayServiceFormat) : getDateToSubmit(dateTimeChosse);

            String title = edtTitle.getText().toString().trim();

            Integer idReaction = r.getId();
            // Memories created here always use type 0, as does the image path in
            // uploadImageSuccess.
            int type = 0;

            // Khi user upload image
            if (!Utils.isNullOrEmpty(uriImage)) {
                ((HomeActivity) activity).showProgressLoading();
                // memoryRequest is null here, which tells uploadImageSuccess to build a new create
                // request.
                presenter.uploadImagePresenter(activity, idReaction, null, uriImage, activity, memoryDay);
            }
            // Không có image
            else {
                MemoryRequest memoryRequest = new MemoryRequest();
                memoryRequest.setTitle(title);
                memoryRequest.setReaction_id(idReaction);
                memoryRequest.setMemory_day(memoryDay);
                memoryRequest.setType(type);

                if (Utils.isExisToken(activity))
                    presenter.createOrUpdateMemoryPresenter(activity, Utils.getTokenService(activity), true, memoryRequest);
                else {
                    memoryRequest.setCreated_at(memoryDay);
                    addMemory(memoryRequest);
                }
            }
        }
    }

    /**
     * Inserts into the local database, replacing created_at with the current local time. A
     * positive result means the row was added.
     */
    private void addMemory(MemoryRequest memoryRequest) {
        memoryRequest.setCreated_at(Utils.getLocalDateTimeNow());
        if (myDatabaseHelper.addMemory(memoryRequest) > 0) {
            Toast.makeText(activity, activity.getString(R.string.create_successful), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new EventBusUpdatePoint());
            EventBus.getDefault().post(new EventBusAddMemory());
            dismiss();
        } else
            Toast.makeText(activity, activity.getString(R.string.create_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * Server save finished. The create event carries the new memory, while the update event also
     * carries posItemEdit so listeners know which row to refresh.
     */
    @Override
    public void createOrUpdateMemorySuccess(Memory memory, boolean isCreateNew) {
        ((HomeActivity) activity).dismissProgressLoading();

        EventBus.getDefault().post(new EventBusRunOnResume());
        if (isCreateNew) {
            Toast.makeText(activity, activity.getString(R.string.create_successful), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new EventBusAddMemory(memory, true));
        }
        else {
            Toast.makeText(activity, activity.getString(R.string.update_successful), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new EventBusAddMemory(memory, false, posItemEdit));
        }
        dismiss();
    }

    /**
     * mess may be null when the interactor has no server text to pass on.
     */
    @Override
    public void createOrUpdateMemoryFail(String mess) {
        ((HomeActivity) activity).dismissProgressLoading();

        Utils.showMessageError(activity, mess);
    }

    /**
     * A non-null memoryRequest comes from the edit save and is updated with the uploaded file URL.
     * A null one comes from a create tap, and the request is then built from the current title,
     * the passed reaction and the passed memory day.
     */
    @Override
    public void uploadImageSuccess(ImageResult data, Integer idReaction, MemoryRequest memoryRequest, String memoryDay) {
        MemoryRequest memoryReq = new MemoryRequest();
        if (!Utils.isNullOrEmpty(memoryRequest)) {
            memoryRequest.setImage(data.getFile_download_uri());

            if (Utils.isExisToken(activity))
                presenter.createOrUpdateMemoryPresenter(activity, Utils.getTokenService(activity), false, memoryRequest);
            else {
                if (myDatabaseHelper.updateMemory(memoryRequest) > 0) {
                    Toast.makeText(activity, activity.getString(R.string.update_successful), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new EventBusUpdatePoint());
                    EventBus.getDefault().post(new EventBusAddMemory());
                    dismiss();
                } else
                    Toast.makeText(activity, activity.getString(R.string.update_fail), Toast.LENGTH_SHORT).show();
            }
        } else {
            memoryReq.setTitle(edtTitle.getText().toString().trim());
            memoryReq.setReaction_id(idReaction);
            memoryReq.setMemory_day(memoryDay);
            memoryReq.setImage(data.getFile_download_uri());
            memoryReq.setType(0);

            if (Utils.isExisToken(activity))
                presenter.createOrUpdateMemoryPresenter(activity, Utils.getTokenService(activity), true, memoryReq);
            else
                addMemory(memoryReq);
        }
    }

    @Override
    public void uploadImageFail(String mess) {
        ((HomeActivity) activity).dismissProgressLoading();

        Utils.showMessageError(activity, mess);
    }
}
