/*
 * Lets the user create a new work record or edit an existing one. A main picture slot, four more
 * picture slots, text fields and dialog pickers all write into one shared WorkDetailBean.
 * saveWorkDetail validates that bean, and save() sends it to WorkService in the background. Each
 * picture taken by camera or picked from the gallery is resolved to a file through MediaStore and
 * uploaded at once, and the returned id is stored on its slot. currentAddPictureView and photoUri
 * carry the slot and the image across the startActivityForResult round trip, and a successful save
 * posts WorksSaveEvent on EventBus and closes the screen.
 */
package com.ralritro.mobile.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.R;
import com.ralritro.mobile.bean.ConfigDataItem;
import com.ralritro.mobile.bean.KeyValue;
import com.ralritro.mobile.bean.KeyValues;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.WorkDetailBean;
import com.ralritro.mobile.event.WorksSaveEvent;
import com.ralritro.mobile.service.WorkService;
import com.ralritro.mobile.util.AsyncTaskBuilder;
import com.ralritro.mobile.widget.AddPictureView;
import com.ralritro.mobile.widget.ArrowEditView;
import com.ralritro.mobile.widget.ArrowView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PublishWorkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Record being filled in, taken from the "workDetailBean" intent extra or replaced by an empty
     * bean in init(WorkDetailBean) when that extra is absent, so it is non-null once onCreate
     * returns; pickers and result handlers write into it directly.
     */
    private WorkDetailBean workDetailBean;

    private AddPictureView mainAddPictureView;
    /**
     * Four extra picture slots, bound by index to rl_1 through rl_4; saveWorkDetail copies every
     * slot's file and id into the bean in this order, including slots with no picture.
     */
    private AddPictureView[] addPictureViews;
    private ArrowEditView name;
    private ArrowView artist;
    private ArrowView cyear;
    private ArrowView gongyi;
    private ArrowView qixing;
    private ArrowEditView guige;
    private ArrowView intro;

    /**
     * Option lists for the three pickers, built in initData; the keys are what the bean stores and
     * the values are the labels shown in the dialog and on the row.
     */
    private KeyValues years;
    private KeyValues gongyis;
    private KeyValues qixings;

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them and acts only
     * on RESULT_OK.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 401;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 402;
    public static final int SELECT_ARTIST = 403;
    public static final int SELECT_INTRO = 404;

    /**
     * Slot chosen by the last clickAddPictureView call; a returning camera or gallery result is
     * applied to this slot.
     */
    private AddPictureView currentAddPictureView;
    /**
     * Image location for the pending result: the MediaStore row created before the camera starts,
     * or the Uri handed back by the gallery. getFile reads it.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_work);

        init();
    }

    /**
     * Wraps the views before any data is loaded, because init(WorkDetailBean) sets text through
     * these wrappers; the option lists built afterwards in initData are only needed by later
     * clicks.
     */
    private void init() {
        // Null when a new work is being created; init(WorkDetailBean) handles that case.
        workDetailBean = (WorkDetailBean) getIntent().getSerializableExtra("workDetailBean");

        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.btn_publish_work).setOnClickListener(this);
        ((TextView)findViewById(R.id.section1)).setText("第一步 拍照上传");
        ((TextView)findViewById(R.id.section2)).setText("第二部 填写信息");

        ViewGroup main = (ViewGroup) findViewById(R.id.rl_main);
        mainAddPictureView = new AddPictureView(main);
        main.setOnClickListener(this);

        addPictureViews = new AddPictureView[4];

        ViewGroup rl1 = (ViewGroup) findViewById(R.id.rl_1);
        rl1.setOnClickListener(this);
        addPictureViews[0] = new AddPictureView(rl1);

        ViewGroup rl2 = (ViewGroup) findViewById(R.id.rl_2);
        rl2.setOnClickListener(this);
        addPictureViews[1] = new AddPictureView(rl2);

        ViewGroup rl3 = (ViewGroup) findViewById(R.id.rl_3);
        rl3.setOnClickListener(this);

        addPictureViews[2] = new AddPictureView(rl3);

        ViewGroup rl4 = (ViewGroup) findViewById(R.id.rl_4);
        rl4.setOnClickListener(this);
        addPictureViews[3] = new AddPictureView(rl4);

        name = new ArrowEditView(findViewById(R.id.name), this);
        artist = new ArrowView(findViewById(R.id.artist), this);
        cyear = new ArrowView(findViewById(R.id.cyear), this);
        gongyi = new ArrowView(findViewById(R.id.gongyi), this);
        qixing = new ArrowView(findViewById(R.id.qixing), this);
        guige = new ArrowEditView(findViewById(R.id.guige), this);
        intro = new ArrowView(findViewById(R.id.intro), this);

        init(workDetailBean);
        initData();
    }

    /**
     * gongyis and qixings come from the app-wide config data, while years is built locally; the
     * LinkedHashMap keeps insertion order, so the year dialog lists 216 entries from 1800 to 2015,
     * each key such as "1990" paired with a label that adds a suffix to the number.
     */
    private void initData(){
        gongyis = new KeyValues(CQApplication.getSharedInstance().getConfigData().getWorksGongyi());
        qixings = new KeyValues(CQApplication.getSharedInstance().getConfigData().getWorksQixing());

        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for(int i=1800;i<=2015;i++){
            map.put(String.valueOf(i), i+"年");

        }
        years = new KeyValues(map);
    }

    /**
     * Sets the fixed row titles and placeholders, then, only when editing, copies the bean into
     * the form and retitles the screen.
     */
    private void init(WorkDetailBean workDetailBean) {
        name.getTitle().setText("名称");
        artist.getTitle().setText("艺术家");
        cyear.getTitle().setText("创作时间");
        gongyi.getTitle().setText("工艺");
        qixing.getTitle().setText("器形");
        guige.getTitle().setText("规格");
        intro.getTitle().setText("简介");

        artist.getRight().setText("点此选择");
        cyear.getRight().setText("点此选择");
        gongyi.getRight().setText("点此选择");
        qixing.getRight().setText("点此选择");
        intro.getContent().setText("点此填写");


        if (workDetailBean != null) {

            // Looks up the artist name by matching each config item's value against the bean's
            // artist id; if several match the last one wins, and with no match the name already in
            // the bean is kept.
            List<ConfigDataItem> artistList = CQApplication.getSharedInstance().getConfigData().getArtistList();
            for (ConfigDataItem configDataItem : artistList) {
                if (configDataItem.getValue().equals(workDetailBean.getArtistId())) {
                    workDetailBean.setArtistName(configDataItem.getName());
                }
            }

            // Loaded ids are put on the slots so that a slot keeps its id unless a new picture
            // replaces it.
            mainAddPictureView.setPicId(workDetailBean.getMainPicId());

            name.getContent().setText(workDetailBean.getName());
            artist.getRight().setText(workDetailBean.getArtistName());
            cyear.getRight().setText(workDetailBean.getcYear());
            gongyi.getRight().setText(workDetailBean.getGongYiName());
            qixing.getRight().setText(workDetailBean.getQiXingName());
            guige.getContent().setText(workDetailBean.getGuiGe());
            intro.getContent().setText(workDetailBean.getIntro());


            mainAddPictureView.getImageView().setImageURI(Uri.parse(workDetailBean.getMainThumbPic()));
            // Picture URLs and their ids are parallel lists paired by index with the slots in
            // order; the loop runs over the URL list, so the id list must be at least as long and
            // neither may exceed the four slots.
            for (int i = 0; i < workDetailBean.getXiJiePicUrls().size(); i++) {
                addPictureViews[i].getImageView().setImageURI(Uri.parse(workDetailBean.getXiJiePicUrls().get(i)));
                addPictureViews[i].setPicId(workDetailBean.getXiJiePicUrlIds().get(i));
            }
            ((TextView) findViewById(R.id.tv_title)).setText("编辑藏品");
        } else {
            // New work: an empty bean gives the pickers and saveWorkDetail something to write
            // into, and the screen keeps its layout title.
            this.workDetailBean = new WorkDetailBean();
        }
    }


    /**
     * One listener for every clickable view, dispatched on view id; picture slots go through
     * clickAddPictureView with their own slot, while artist and intro open child screens whose
     * answers return in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        } else if (v.getId() == R.id.rl_main) {
            clickAddPictureView(mainAddPictureView);
        } else if (v.getId() == R.id.rl_1) {
            clickAddPictureView(addPictureViews[0]);
        } else if (v.getId() == R.id.rl_2) {
            clickAddPictureView(addPictureViews[1]);
        } else if (v.getId() == R.id.rl_3) {
            clickAddPictureView(addPictureViews[2]);
        } else if (v.getId() == R.id.rl_4) {
            clickAddPictureView(addPictureViews[3]);
        } else if (v.getId() == R.id.artist) {
            Intent intent = new Intent(this, ArtistSelectActivity.class);
            startActivityForResult(intent, SELECT_ARTIST);
        } else if (v.getId() == R.id.cyear) {
            chooseCYear();
        } else if (v.getId() == R.id.gongyi) {
            chooseGongyi();
        } else if (v.getId() == R.id.qixing) {
            chooseQixing();
        } else if (v.getId() == R.id.intro) {
            // Hides the soft keyboard, which may still be open from a text field, before leaving
            // for the intro screen.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            Intent intent = new Intent(this, IntroActivity.class);
            // Passes the current intro so the child screen can start from it; the edited text
            // comes back under the same key.
            intent.putExtra("intro", workDetailBean.getIntro());
            startActivityForResult(intent, SELECT_INTRO);
        } else if (v.getId() == R.id.btn_publish_work) {
            saveWorkDetail();
        } 
    }

    /**
     * Finds the stored year's position to pre-check it: with cYear "1800" i stays 0, and when no
     * key matches i ends at the key count, one past the last item; picking an item stores its key
     * in the bean and shows its label.
     */
    private void chooseCYear(){

        int i = 0;
        for (String year : years.getKeys()) {
            if (TextUtils.equals(workDetailBean.getcYear(), year)) {
                break;
            }
            i++;
        }
        new AlertDialog.Builder(this).setTitle("创作时间").setSingleChoiceItems(years.getValues(), i, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                workDetailBean.setcYear(years.getKeys()[which]);
                cyear.getRight().setText(years.getValues()[which]);
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Same pattern as chooseCYear, but the choice also stores the label as the name, which
     * init(WorkDetailBean) shows when a saved work is reopened.
     */
    private void chooseGongyi(){
        int i = 0;
        for (String gongyi : gongyis.getKeys()) {
            if (TextUtils.equals(workDetailBean.getGongYi(), gongyi)) {
                break;
            }
            i++;
        }
        new AlertDialog.Builder(this).setTitle("工艺").setSingleChoiceItems(gongyis.getValues(), i, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                workDetailBean.setGongYiName(gongyis.getValues()[which]);
                workDetailBean.setGongYi(gongyis.getKeys()[which]);
                gongyi.getRight().setText(gongyis.getValues()[which]);
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Same pattern as chooseGongyi, applied to qixings: the key goes into QiXing and the label
     * into QiXingName and the row.
     */
    private void chooseQixing(){
        int i = 0;
        for (String qixing : qixings.getKeys()) {
            if (TextUtils.equals(workDetailBean.getQiXing(), qixing)) {
                break;
            }
            i++;
        }
        new AlertDialog.Builder(this).setTitle("器形").setSingleChoiceItems(qixings.getValues(), i, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                workDetailBean.setQiXingName(qixings.getValues()[which]);
                workDetailBean.setQiXing(qixings.getKeys()[which]);
                qixing.getRight().setText(qixings.getValues()[which]);
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Records the slot before the dialog opens, because the picture arrives later in
     * onActivityResult and is applied to currentAddPictureView; delete is offered only when the
     * slot already has a picture, and positions 0, 1 and 2 map to camera, gallery and delete.
     */
    private void clickAddPictureView(AddPictureView addPictureView) {
        this.currentAddPictureView = addPictureView;

        String[] items;
        if (addPictureView.hasPic()) {
            items = new String[]{"拍照", "从相册选择", "删除照片"};
        } else {
            items = new String[]{"拍照", "从相册选择"};
        }
        new AlertDialog.Builder(this).setTitle("上传图片").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            ContentValues values = new ContentValues();
                            // Inserts an empty MediaStore row first so the camera writes to a
                            // known Uri; photoUri keeps that Uri for getFile when the result
                            // arrives.
                            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                        } else if (which == 1) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            // The gallery's answer carries the chosen image's Uri in the result
                            // intent.
                            intent.setType("image/*");
                            startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
                        } else if (which == 2) {
                            // Deleting acts at once on the slot, with no activity round trip.
                            currentAddPictureView.removeImage();
                        }
                    }
                }).create().show();
    }

    /**
     * Both picture paths turn photoUri into a file, put it on the remembered slot, and upload it
     * straight away, so each slot's id reflects its latest upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_PIC_BY_TACK_PHOTO && resultCode == RESULT_OK) {
            try {
                File file = getFile();
                currentAddPictureView.addImage(file);
                uploadImage(currentAddPictureView);
            } catch (Exception e) {
                // No upload starts; the user is told the picture could not be read.
                Log.e("Exception", e.getMessage(), e);
                toast("图片读取失败");
            }
        } else if (requestCode == SELECT_PIC_BY_PICK_PHOTO && resultCode == RESULT_OK) {
            // The picked Uri replaces any earlier camera Uri, so getFile reads the gallery image.
            photoUri = data.getData();
            try {
                File file = getFile();
                currentAddPictureView.addImage(file);
                uploadImage(currentAddPictureView);
            } catch (Exception e) {
                Log.e("Exception", e.getMessage(), e);
                toast("图片读取失败");
            }
        } else if (requestCode == SELECT_ARTIST && resultCode == RESULT_OK) {
            // The artist screen returns a KeyValue; its key is shown and stored as the artist
            // name, and its value is stored as the artist id.
            KeyValue keyValue = (KeyValue) data.getExtras().getSerializable("keyValue");
            artist.getRight().setText(keyValue.getKey());
            workDetailBean.setArtistName(keyValue.getKey());
            workDetailBean.setArtistId(keyValue.getValue());
        } else if (requestCode == SELECT_INTRO && resultCode == RESULT_OK) {
            String intro = data.getExtras().getString("intro");
            workDetailBean.setIntro(intro);
            this.intro.getContent().setText(intro);
        }

    }



    /**
     * Resolves photoUri to a filesystem path through the MediaStore DATA column. Returns null when
     * that path is empty. Throws when the cursor has no row or no such column, after closing it.
     */
    private File getFile() {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // photoUri must already be set by the camera or gallery path before this runs.
        Cursor cursor = getContentResolver().query(photoUri,
                filePathColumn, null, null, null);
        String filePath;
        try {
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }

        if (!TextUtils.isEmpty(filePath)) {
            return new File(filePath);
        }
        return null;
    }



    /**
     * Copies the text fields and picture slots into the bean, then checks required fields in a
     * fixed order and reports only the first that is missing; save() runs only when every check
     * passes.
     */
    private void saveWorkDetail() {
        workDetailBean.setName(name.getContent().getText().toString());

        workDetailBean.setGuiGe(guige.getContent().getText().toString());
        // The main file and id are copied only when the main slot holds a file, so an edited work
        // keeps its loaded main picture id otherwise.
        if (mainAddPictureView.getFile() != null) {
            workDetailBean.setMainFile(mainAddPictureView.getFile());
            workDetailBean.setMainPicId(mainAddPictureView.getPicId());
        }


        // The detail lists are rebuilt on every press, so repeated attempts don't append
        // duplicates; each list ends with exactly four entries, one per slot.
        workDetailBean.getXijieFiles().clear();
        workDetailBean.getXiJiePicUrlIds().clear();
        for (AddPictureView addPictureView : addPictureViews) {
            workDetailBean.getXijieFiles().add(addPictureView.getFile());
            workDetailBean.getXiJiePicUrlIds().add(addPictureView.getPicId());
        }

        // One dialog is built, and each failed check only sets its message before showing it.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示").setNegativeButton("确定", null).create();
        if (!mainAddPictureView.hasPic()) {
            alertDialog.setMessage("请添加主图片");
            alertDialog.show();
        } else if (TextUtils.isEmpty(workDetailBean.getName())) {
            alertDialog.setMessage("请填写名称");
            alertDialog.show();
        } else if (TextUtils.isEmpty(workDetailBean.getArtistId()) && TextUtils.isEmpty(workDetailBean.getArtistName())) {
            alertDialog.setMessage("请选择艺术家");
            alertDialog.show();
        } else if (TextUtils.isEmpty(workDetailBean.getcYear())) {
            alertDialog.setMessage("请选择创作时间");
            alertDialog.show();
        } else if (TextUtils.isEmpty(workDetailBean.getGongYi())) {
            alertDialog.setMessage("请选择工艺");
            alertDialog.show();
        } else if (TextUtils.isEmpty(workDetailBean.getQiXing())) {
            alertDialog.setMessage("请选择器形");
            alertDialog.show();
        } else if (TextUtils.isEmpty(workDetailBean.getGuiGe())) {
            alertDialog.setMessage("请选择规格");
            alertDialog.show();
        }  else if (TextUtils.isEmpty(workDetailBean.getIntro())) {
            alertDialog.setMessage("请填写简介");
            alertDialog.show();
        } else {
            save();
        }
    }



    /**
     * Clears the slot's id first so an id from an earlier picture is never saved with the new
     * file; the id is set again only when the result's flag is true, from the result value, so a
     * failed upload leaves the slot with a file and a null id.
     */
    private void uploadImage(final AddPictureView addPictureView) {
        addPictureView.setPicId(null);
        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                // Runs off the main thread and uploads the file currently on the slot.
                return WorkService.uploadImage(addPictureView.getFile());
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {
            @Override
            public void onResult(Result result) {
                if (result.isFlag()) {
                    String value = (String) result.getValue();
                    addPictureView.setPicId(value);
                }
            }
        }).execute();
    }

    /**
     * Shows a progress dialog, sends the whole bean in the background, and dismisses the dialog
     * whatever the result. Success posts WorksSaveEvent for any subscribers, shows a toast and
     * closes; failure shows the returned error and leaves the form open for another try.
     */
    private void save() {
        showProgressDialog("", "正在保存...");

        AsyncTaskBuilder.createBuilder().setBackgroundTask(new AsyncTaskBuilder.BackgroundTask() {
            @Override
            public Result onBackground() {
                return WorkService.saveWorksInfo(workDetailBean);
            }
        }).setResultHandler(new AsyncTaskBuilder.ResultHandler() {


            @Override
            public void onResult(Result result) {
                dismissProgressDialog();
                if (result.isFlag()) {
                    EventBus.getDefault().post(new WorksSaveEvent());

                    toast("保存作品成功");
                    finish();
                } else {
                    toast(result.getError());
                }
            }
        }).execute();
    }
}
