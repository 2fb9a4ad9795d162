/*
 * Lets the user pick images stored on the device from a three-column grid, or take a new one with
 * the camera, and hands the chosen file paths back through a shared helper keyed by a request
 * string. The static start methods ask for storage permission, plus camera permission in photo
 * mode, and launch the screen only if it is granted, passing the mode, limit and key as extras. In
 * grid mode a background task reads JPEG and PNG paths from the media store, newest first, and
 * then attaches the adapter; cell 0 is a camera tile and cell n shows path n-1. Taps toggle
 * selection in multi-select mode or finish at once in single mode, and the right button or a
 * captured photo passes the list to PickPhotoHelper.putSelection before the screen closes.
 */
package com.ixnomex.baseifire.view;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixnomex.baseifire.R;
import com.ixnomex.commom.FileManager;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.singleinst.BaseHelper;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 选择手机图片
 *
 */
public class PickImgAty extends BaseActivity {

    public static final String COMPRESS_PERFIX = "IXNOMEX_COMPRESS_";
    public static final String KEY_TAKE_PHOTO = "KEY_TAKE_PHOTO";
    public static final String KEY_SELECT_COUNT = "KEY_SELECT_COUNT";
    private static final int GRID_COLUMN = 3;
    /**
     * The same file name is reused for every capture; onActivityResult copies its content to a new
     * file with a timestamped name before delivering it.
     */
    private static final String TMP_FILE = "last.jpg";

    private static final int IMAGE_SPACE = DisplayUtil.dip2px(2); /** 图片间距 */
    /**
     * One third of the screen width, to match GRID_COLUMN; a 1080-pixel-wide screen gives square
     * cells of 360 pixels.
     */
    private static final int IMAGE_SIZE = DisplayUtil.getDisplayMetrics().widthPixels / 3; /** 图片大小 */

    /**
     * Filled by RevertAsync in descending DATE_TAKEN order; adapter position p shows mPaths[p-1]
     * because position 0 is the camera tile.
     */
    private ArrayList<String> mPaths = new ArrayList<>(); /** 已经存在的图片 */
    /**
     * Kept in the order the user tapped; this is the list the right button delivers.
     */
    private ArrayList<String> mSelectPaths = new ArrayList<>();/** 当前选中的图片 */
    /**
     * Keyed by adapter position, not by path; getView reads it to restore the check mark on a
     * recycled cell.
     */
    private SparseBooleanArray mSelectStatus = new SparseBooleanArray();
    private GridView mGridView;
    private final int mAdapterOffset = 1;
    private BaseAdapter mAdapter;
    /**
     * Only a positive value acts as a limit; -1 (the default) or 0 lets any number of images be
     * chosen.
     */
    private int mSelectCount;
    private boolean isMultiSelect = true; /** 是否多选 */
    /**
     * The caller uses the same key with PickPhotoHelper.addListener or getPhotos to receive the
     * result.
     */
    private String mRequestKey;

    /**
     * Multi or single selection with no limit (-1) and no camera.
     */
    public static void start(Context context, boolean mulitSelect, String requestKey) {
        start(context, mulitSelect, -1, requestKey);
    }

    public static void start(Context context, boolean mulitSelect, int selectCount, String requestKey) {
        start(context, mulitSelect, selectCount, false, requestKey);
    }

    /**
     * The camera permission is requested only when the screen opens straight into the camera.
     */
    public static void start(final Context context, final boolean mulitSelect, final int selectCount, final boolean takePhoto, String requestKey) {
        String[] requestPermissions;
        if (takePhoto) {
            requestPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        } else {
            requestPermissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        // The activity is started only on success; the listener returns the success flag it was
        // given.
        requestPermission(0, new OnAtyPermissionListener() {
            @Override
            public boolean onPermissResult(BaseActivity activity, String[] permissions, int req, boolean isSuccess) {
                if (isSuccess) {
                    Intent i = new Intent(context, PickImgAty.class);
                    // These literal keys must match the ones read in onCreate and initPhotos.
                    i.putExtra("KEY_SELECT_MULIT_MODE", mulitSelect);
                    i.putExtra(KEY_SELECT_COUNT, selectCount);
                    i.putExtra(KEY_TAKE_PHOTO, takePhoto);
                    i.putExtra("KEY_TRANSPORT_INFO", requestKey);
                    context.startActivity(i);
                }
                return isSuccess;
            }
        }, requestPermissions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestKey = getIntent().getStringExtra("KEY_TRANSPORT_INFO");
        boolean isTakePhoto = getIntent().getBooleanExtra(KEY_TAKE_PHOTO, false);
        // 如果是拍照 则不初始化视图，直接弹出照相机
        if (isTakePhoto) {
            if (savedInstanceState == null) { // 仅在首次创建时启动相机
                startTakePhoto();
            }
        } else {
            // Grid mode: the picker is built and filled here.
            initPhotos();
        }
    }

    private void initPhotos() {
        // Guards against building the grid twice, since onActivityResult also calls initPhotos
        // when the camera returns without a photo; without it the view would be replaced and the
        // media store read again.
        if (mGridView == null) {
            // Multi-select is the default when the extra is absent.
            isMultiSelect = getIntent().getBooleanExtra("KEY_SELECT_MULIT_MODE", true);
            mSelectCount = getIntent().getIntExtra(KEY_SELECT_COUNT, -1);

            mGridView = new GridView(this);
            mGridView.setNumColumns(GRID_COLUMN);
            mGridView.setSelector(R.drawable.selector_press_transparent);
            mGridView.setHorizontalSpacing(IMAGE_SPACE);
            mGridView.setGravity(Gravity.CENTER);
            mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            mGridView.setClipChildren(true);
            mGridView.setOnItemClickListener(mOnItemClickListener);
            // The grid itself is the whole content view; no layout file is used.
            setContentView(mGridView);

            // 右侧按钮
            setTitle(R.string.title_select_photo);
            setRigtBtnSrcId(R.mipmap.barbtn_save);
            // Shown for a limit above 1, or for no limit (-1) in multi-select mode.
            setRightBtnVisibility(mSelectCount > 1 || (isMultiSelect && mSelectCount < 0) ? View.VISIBLE : View.GONE);
            // 关联数据源
            mAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    // One extra cell for the camera tile; five images give six cells.
                    return mPaths.size() + 1;
                }
                @Override
                public Object getItem(int position) {
                    // No item objects or ids are used; the click listener reads the path from the
                    // cell's image view.
                    return null;
                }
                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = convertView;
                    LogUtil.logi("PickImgAty getView position " + position);
                    PickView holder;
                    // A new cell is a square PickView of IMAGE_SIZE; its image view is recorded in
                    // mLazyImageViews so recyle() can release it in onDestroy, while reused cells
                    // are not recorded again.
                    if (view == null) {
                        LogUtil.loge("PickImgAty getView for new layout");
                        holder = new PickView(PickImgAty.this);
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(IMAGE_SIZE, IMAGE_SIZE);
                        holder.setLayoutParams(params);
                        view = holder;
                        mLazyImageViews.add(holder.image);
                    } else {
                        holder = (PickView) view;
                    }
                    if (position >= 1) {
                        // Selection and image are both reset because a reused view may still show
                        // another cell's state; the placeholder is set before the new path is
                        // loaded.
                        holder.selecter.setSelected(mSelectStatus.get(position));
                        holder.image.setImageResource(R.mipmap.img_def);
                        String filePath = mPaths.get(position-1);
                        holder.image.setPath(filePath);
                    } else if (position == 0){
                        // The camera tile is never marked selected and gets a null path, so the
                        // click listener handles position 0 by opening the camera rather than
                        // reading a path.
                        holder.selecter.setSelected(false);
                        holder.image.setImageResource(R.mipmap.img_take_photo);
                        holder.image.setPath(null);
                    }
                    return view;
                }
            };
            // The adapter is attached only in onPostExecute, so the grid stays empty until the
            // query finishes.
            new RevertAsync().execute();
        }
    }

    /** 更新选中的数据 */
    private void updateSelectCount(int count) {
        // With a positive limit the title shows progress, e.g. 2 of 9 gives "2/9"; without a limit
        // the title is left alone.
        if (mSelectCount > 0) {
            setTitle(String.format("%d/%d", count, mSelectCount));
        }
    }

    private void startTakePhoto() {
        // Asks again for storage and camera permission, as start() requests only storage when the
        // grid is opened; request code 1 is what onActivityResult expects.
        requestPermission(0, new OnAtyPermissionListener() {
            @Override
            public boolean onPermissResult(BaseActivity activity, String[] permissions, int req, boolean isSuccess) {
                if (isSuccess) {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its full-size image to the temp file through this URI
                    // instead of returning a thumbnail.
                    Uri uri = CommUtil.fromFile(activity, FileManager.getImageFile(TMP_FILE));
                    i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(i, 1);
                }
                return isSuccess;
            }
        },  Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Delivers a copy, so the clear() in onDestroy cannot empty the list that a listener or the
     * cache now holds; an empty selection is delivered as an empty list.
     */
    @Override
    protected void onRightBtnClick(View view) {
        // 确认选择完毕
        ArrayList<String> list = new ArrayList<>(mSelectPaths);
        doSelectPicture(list, false);
    }

    /**
     * Runs the media-store query off the main thread and appends each row's file path to mPaths;
     * onPostExecute then runs on the main thread to show the grid.
     */
    private class RevertAsync extends AsyncTask<String, Integer, Integer> {

        @Override protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override protected Integer doInBackground(String... params) {
            String path = null;
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver cr = getContentResolver();
            // The two placeholders are bound to the JPEG and PNG MIME types, so other image types
            // are left out.
            Cursor cursor = cr.query(uri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            LogUtil.logd("TAG", "=============cursor.getCount "+cursor.getCount());
            while (cursor.moveToNext()) {
                // The DATA column holds the file path that LazyImageView.setPath later loads.
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                mPaths.add(path);
            }
            LogUtil.logd("TAG", "=================");
            cursor.close();
            return 0;
        }

        @Override protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mGridView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();// 通知gridview重新设置图片
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one used by startTakePhoto.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 相机 拍照后
            File tmpFile = FileManager.getImageFile(TMP_FILE);
            if (tmpFile.exists()) {
                LogUtil.logd("PickImgAty save the camera temp photo");
                // The copy gets a name built from the current time, so each photo is kept
                // separately while the temp file is reused.
                String imageFileName = "IMG_VCARE_" + DateFmtUtil.formatFile(Calendar.getInstance().getTime()) + ".jpg";
                File destFile = FileManager.getOutputPictureFile(imageFileName);
                try {
                    FileManager.createNewFile(destFile);
                    FileManager.copyFile(tmpFile, destFile);
                    doSelectPicture(destFile.getPath(), true); //重命名拍照的图片，拷贝到自己的目录下
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the copy fails, the user is told and the screen closes without delivering anything.
                    ToastUtil.showToast(this, R.string.err_take_photo);
                    finish();
                }
            } else {
                LogUtil.loge("PickImgAty save the camera temp photo no exists!!! " + tmpFile.getPath());
                ToastUtil.showToast(this, R.string.err_take_photo);
                finish();
            }

        } else {
            // Cancelled or failed capture: in camera-only mode there is no grid, so the screen
            // closes; in grid mode initPhotos builds the grid only if it does not exist yet.
            if (getIntent().getBooleanExtra(KEY_TAKE_PHOTO, false)) {
                finish();
            } else {
                initPhotos();
            }
        }
    }

    /**
     * Wraps one path in a one-element list.
     */
    private void doSelectPicture(String path, boolean callback) {
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        doSelectPicture(list, callback);
    }

    /**
     * Passes the list under mRequestKey and always finishes, whether a listener took it or it was
     * cached.
     */
    private void doSelectPicture(ArrayList<String> list, boolean callback) {
        LogUtil.logd("PickImgAty doSelectPicture " + list);
        PickPhotoHelper.getInstance().putSelection(mRequestKey, list);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the selection and releases every image view created by the adapter.
        mSelectPaths.clear();
        recyle();
        super.onDestroy();
    }

    private void recyle() {
        for (LazyImageView view : mLazyImageViews) {
            view.recycle();
        }
        mLazyImageViews.clear();
    }

    /**
     * Stacks the check-mark view over the image; the bottom padding gives the vertical gap, as the
     * grid sets only horizontal spacing.
     */
    protected class PickView extends FrameLayout {

        protected LazyImageView image;
        protected ImageView selecter;

        protected PickView(Context context) {
            super(context);
            image = new LazyImageView(context);
            selecter = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            selecter.setBackgroundResource(R.drawable.selector_pick_img);
            addView(image);
            addView(selecter);
            setPadding(0, 0, 0, IMAGE_SPACE);
        }
    }


    /**
     * Position 0 opens the camera; higher positions are images.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.logd("PickImgAty onItemClick " + position);
            if (position >= 1) {
                PickView holder = (PickView) view;
                // The path comes from the cell's image view, set in getView, not from mPaths.
                String path = holder.image.getPath();
                if (isMultiSelect) {
                    boolean isSelected = !holder.selecter.isSelected();
                    // The limit blocks only adding: with a limit of 3 and 3 chosen, a fourth tap
                    // shows a toast and changes nothing, while tapping a chosen image still
                    // deselects it.
                    if (mSelectCount > 0 && (mSelectPaths.size() >= mSelectCount) && isSelected) {
                        ToastUtil.showToast(PickImgAty.this, String.format(getString(R.string.add_pic_limit), mSelectCount));
                        return;
                    }
                    holder.selecter.setSelected(isSelected);
                    mSelectStatus.put(position, isSelected);
                    // Adds the path only once; any other case, including deselection, removes it.
                    if (isSelected && !mSelectPaths.contains(path)) {
                        mSelectPaths.add(path);
                    } else {
                        mSelectPaths.remove(path);
                    }
                    updateSelectCount(mSelectPaths.size());
                } else { // 单选
                   doSelectPicture(path, false);
                }
            } else if (position == 0){
                startTakePhoto();
            }
        }
    };


    /**
     * Singleton obtained through BaseHelper.instance that holds listeners and undelivered
     * selections, both keyed by request key; reset() clears listeners only, so cached selections
     * remain.
     */
    public static class PickPhotoHelper extends BaseHelper {

        private HashMap<String, List<String>> mCachePhotos = new HashMap<>();
        private HashMap<String, OnPickPhotoListener> mListeners = new HashMap<>();
        public static synchronized PickPhotoHelper getInstance() {
            return instance(PickPhotoHelper.class);
        }
        @Override public void reset() {
            mListeners.clear();
        }

        private PickPhotoHelper(Context context) {
            super(context);
        }

        /**
         * Removes as it reads, so each cached selection is returned once; null when nothing is
         * cached for the key.
         */
        public List<String> getPhotos(String requestKey) {
            return mCachePhotos.remove(requestKey);
        }

        /**
         * A registered listener gets the photos and true is returned without caching; otherwise
         * they are cached under a non-empty key and false is returned, and with a null or empty
         * key they are dropped.
         */
        public boolean putSelection(String requestKey, List<String> photos) {
            if (mListeners.containsKey(requestKey)) {
                LogUtil.logd("PickPhotoHelper putSelection with requestKey " + requestKey);
                mListeners.get(requestKey).onPickPhotos(photos);
                return true;
            } else {
                LogUtil.loge("PickPhotoHelper putSelection but can't find the requestKey " + requestKey);
            }
            if (!TextUtils.isEmpty(requestKey)) {
                mCachePhotos.put(requestKey, photos);
                LogUtil.loge("PickPhotoHelper for key " + requestKey + ",cache the photos " + photos);
            }
            return false;
        }

        public void addListener(String requestKey, OnPickPhotoListener listener) {
            // A second listener for the same key replaces the first.
            mListeners.put(requestKey, listener);
        }

        public void removeListener(String requestKey) {
            mListeners.remove(requestKey);
        }

        public interface OnPickPhotoListener {
            void onPickPhotos(List<String> list);
        }
    }

    /**
     * Every image view created by the adapter, released together in recyle().
     */
    private ArrayList<LazyImageView> mLazyImageViews = new ArrayList<>();
}
