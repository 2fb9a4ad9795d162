/*
 * Shows a horizontal strip of square photo thumbnails followed by an add button, holding up to
 * mMaxSelectCount photos. Picked photos arrive through pickPhotos, either from
 * PickImgAty.PickPhotoHelper under mUniqueKey (registered on attach, dropped on detach) or through
 * findCachePhoto. Large local files get a compressed copy written in the background.
 * mImageViewMap, keyed by displayed path in insertion order, drives the photo lists, preview order
 * and counts, while mPhotoContainer holds the same views with the add button kept last. A long
 * press enters delete mode, where tapping a photo removes it unless OnDeletePhotoListener refuses.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.PickImgAty;
import com.ixnomex.baseifire.view.PrevImgAty;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectPhotoView extends HorizontalScrollView {
	private static final long PHOTO_COMPOSE_SIZE = 300 * 1024;
	public static final int TYPE_LOCAL_PHOTO = 0;
	private static final int IMAGE_SPACE = DisplayUtil.dip2px(3f);

	/**
	 * With a 1080 px wide screen and a 9 px space this gives 360 - 18 = 342 px, so about three
	 * thumbnails fit across.
	 */
	private static final int IMAGE_SIZE = (DisplayUtil.getDisplayMetrics().widthPixels / 3) - IMAGE_SPACE * 2;
	//图片列表容器
	private LinearLayout mPhotoContainer;
	//图库图片列表
	private final LinkedHashMap<String, LazyImageView> mImageViewMap = new LinkedHashMap<>();
	//选择照片操作监听器
	private OnSelectPhotoChangeListener mOnSelectPhotoChangeListener;
	//删除照片操作监听器
	private OnDeletePhotoListener mDeleteListener;
	private String mCountLimitTip;
	//单条目照片上传数量
	private int mMaxSelectCount = 3;
	//图片大小（宽高）
	private final int mImageSize = SelectPhotoView.IMAGE_SIZE;
	//是否可添加照片
	private boolean enableAdd = true;
	// 是否可删除照片
	private boolean enableDelete = true;
	// 为false时点击添加按钮拍摄照片
	private boolean enableSelect = false;
	// 是否需要处理拍攝图片
	private final boolean enableCompress = true;
	private ImageView mAddBtn;
	//Start TakePhotoHelper
	//标识
	private String mUniqueKey;
	//删除模式
	private boolean isDeleteMode = false;

	public SelectPhotoView(Context context) {
		super(context);
		init(context);
	}

	public SelectPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SelectPhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化
	 *
	 * @param context
	 */
	private void init(Context context) {
		// HorizontalScrollView accepts a single child, so the container and add button are created
		// only once.
		if (getChildCount() == 0) {
			mPhotoContainer = new LinearLayout(context);
			mPhotoContainer.setOrientation(LinearLayout.HORIZONTAL);
			addView(mPhotoContainer);

			//创建【增加图片】按钮
			mAddBtn = new ImageView(context);
			mAddBtn.setImageResource(R.mipmap.bg_adddevice);
			mAddBtn.setBackgroundResource(R.drawable.selector_press_normal);
			mAddBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mAddBtn.setOnClickListener(v -> selectPhoto(!enableSelect));
			// The add button is the first child and stays last, because later images are inserted
			// in front of it.
			addImageView(mAddBtn);
		}
	}

	/**
	 * 添加图片
	 *
	 * @param imageView
	 */
	private void addImageView(ImageView imageView) {
		// count includes the add button, so it is the number of images already shown plus one.
		// With max 3, the button stays visible while the first and second images are added (count
		// 1 and 2) and hides when the third is added (count 3).
		int count = mPhotoContainer.getChildCount();
		if (enableAdd) {
			mAddBtn.setVisibility(count < mMaxSelectCount ? View.VISIBLE : View.GONE);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mImageSize, mImageSize);
		lp.rightMargin = IMAGE_SPACE;
		// Inserting at count - 1 puts the new view just before the add button; index 0 is used
		// only for the first child, which is the add button itself.
		mPhotoContainer.addView(imageView, count >= 1 ? count - 1 : 0, lp);
	}

	/**
	 * 设置点击添加按钮时的选图方式
	 *
	 * @param enable
	 */
	public void enableSelectPhoto(boolean enable) {
		enableSelect = enable;
	}

	/**
	 * 设置长按图片是否可删除照片
	 *
	 * @param enable
	 */
	public void enableDeletePhoto(boolean enable) {
		enableDelete = enable;
	}

	/**
	 * 设置添加图片选择增加 不可编辑模式可用
	 *
	 * @param enable
	 */
	public void enableAddPhoto(boolean enable) {
		enableAdd = enable;
		//是否显示“添加图片”按钮
		mAddBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置最大可选择图片数
	 *
	 * @param maxSize
	 */
	public void setMaxCount(int maxSize) {
		mMaxSelectCount = maxSize;
	}

	/**
	 * 获取最大选择数量
	 */
	public int getMaxCount() {
		return mMaxSelectCount;
	}

	/**
	 * 设置图片删除事件监听
	 *
	 * @param listener
	 */
	public void setDeleteListener(OnDeletePhotoListener listener) {
		mDeleteListener = listener;
	}

	/**
	 * 设置图片添加或删除的监听
	 *
	 * @param listener
	 */
	public void setPhotoChangeListener(OnSelectPhotoChangeListener listener) {
		mOnSelectPhotoChangeListener = listener;
	}

	/**
	 * 设置超出数量时的提示
	 */
	public void setCountLimitTip(String tip) {
		mCountLimitTip = tip;
	}

	/**
	 * 图片列表是否为空
	 *
	 * @return
	 */
	public boolean isEmpty() {
		return mImageViewMap.isEmpty();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A generated key is used only when no key is set. Detaching clears the key, so the next
		// attach registers a generated key again.
		setUniqueKeyIfEmpty("AUTOKEY" + hashCode());
		LogUtil.logd("SelectPhotoView(" + hashCode() + ") onAttachedToWindow and curPickKey " + mUniqueKey);
	}

	private void setUniqueKeyIfEmpty(String uniqueKey) {
		if (TextUtils.isEmpty(mUniqueKey)) {
			setUniqueKey(uniqueKey);
		}
	}

	public void setUniqueKey(String uniqueKey) {
		if (!TextUtils.isEmpty(uniqueKey)) {
			// The old key's listener is removed before the new one is added, so this method leaves
			// the view registered under one key at a time.
			PickImgAty.PickPhotoHelper.getInstance().removeListener(mUniqueKey);
			PickImgAty.PickPhotoHelper.getInstance().addListener(uniqueKey, this::pickPhotos);
			mUniqueKey = uniqueKey;
		} else {
			PickImgAty.PickPhotoHelper.getInstance().removeListener(mUniqueKey);
			mUniqueKey = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setUniqueKey(null);
		LogUtil.logd("SelectPhotoView(" + hashCode() + ") onDetachedFromWindow and curPickKey " + mUniqueKey);
	}

	//End TakePhotoHelper

	public void findCachePhoto() {
		//get from TakePhotoHelper
		List<String> extras = PickImgAty.PickPhotoHelper.getInstance().getPhotos(mUniqueKey);
		// Photos cached under this view's key go through pickPhotos, with the same limit and
		// compression handling.
		if (!CommUtil.isEmptyList(extras)) {
			pickPhotos(extras);
		}
		LogUtil.logd("findCachePhoto get extra photo from PickPhotoHelper key(" + mUniqueKey + ") " + extras);
	}

	public void takePhoto() {
		selectPhoto(true);
	}

	public void selectPhoto() {
		selectPhoto(false);
	}

	public void selectPhoto(boolean isTake) {
		// can is the number of free slots; for example, max 3 with one photo gives 2, which opens
		// the picker in multi-select mode for up to two images.
		int can = mMaxSelectCount - mImageViewMap.size();
		if (can > 0) {
			PickImgAty.start(getContext(), can > 1, can, isTake, mUniqueKey);
		} else {
			ToastUtil.showLongToast(getContext(), String.format(getContext().getString(R.string.add_pic_limit), mMaxSelectCount));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//统一子视图宽高
		for (int i = 0; i < mPhotoContainer.getChildCount(); i++) {
			LinearLayout.LayoutParams pixelLp = (LinearLayout.LayoutParams) mPhotoContainer.getChildAt(i).getLayoutParams();
			pixelLp.width = pixelLp.height = mImageSize;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public List<String> getLocalPhotos() {
		List<String> localList = new ArrayList<>();
		for (LazyImageView lazyImageView : mImageViewMap.values()) {
			Long tag = (Long) lazyImageView.getTag();
			// Local photos carry tag TYPE_LOCAL_PHOTO (0); http paths are excluded even when their
			// tag is 0.
			if (tag != null && tag == TYPE_LOCAL_PHOTO && !lazyImageView.getPath().startsWith("http://")) {
				localList.add(lazyImageView.getPath());
			}
		}
		return localList;
	}

	/**
	 * 获取本地照片(含压缩后的临时文件)
	 */
	public List<String> getConvertPhotos() {
		List<String> localList = new ArrayList<>();
		for (LazyImageView lazyImageView : mImageViewMap.values()) {
			String localPath = lazyImageView.getLocalPath();
			if (TextUtils.isEmpty(localPath)) {
				continue;
			}
			localList.add(localPath);
		}
		return localList;
	}

	/**
	 * 获取全部的照片
	 *
	 * @return
	 */
	public List<String> getAllPhotos() {
		return new ArrayList<>(mImageViewMap.keySet());
	}

	/**
	 * 处理选择图片后的回调
	 */
	public void pickPhotos(List<String> photos) {
		if (CommUtil.isEmptyList(photos)) {
			return;
		}
		// One child is the add button, so this is the current number of images.
		int hasImageSize = mPhotoContainer != null ? mPhotoContainer.getChildCount() - 1 : 0;
		// When a tip is set, an over-limit pick is rejected as a whole. Without a tip, the loop
		// keeps only the first canBeAdd photos; for example, with max 3, one photo shown and four
		// picked, two are added.
		if (hasImageSize + photos.size() > mMaxSelectCount) {
			if (!TextUtils.isEmpty(mCountLimitTip)) {
				ToastUtil.showToast(getContext(), mCountLimitTip);
				return;
			}
		}
		int canBeAdd = mMaxSelectCount - hasImageSize;
		for (int i = 0; i < photos.size(); i++) {
			if (i >= canBeAdd) {
				return;
			}
			// The display path may be the compressed copy. The image loads at once only when no
			// compression was queued; otherwise the background task reloads it once the file is
			// ready.
			String newPhoto = compressPhoto(photos.get(i));
			//将压缩后照片显示到图片列表中
			addPicture(newPhoto, TYPE_LOCAL_PHOTO, photos.get(i).equals(newPhoto));
			//选择照片监听器
			if (mOnSelectPhotoChangeListener != null) {
				mOnSelectPhotoChangeListener.onPhotoChange(OnSelectPhotoChangeListener.PHOTO_CHANGE_SELECT, newPhoto);
			}
		}
	}

	/**
	 * 判断是否需要压缩照片
	 *
	 * @param originPath
	 * @return
	 */
	private String compressPhoto(String originPath) {
		final File file = new File(originPath);
		// The compressed path is returned at once and shown before the file exists. The background
		// task writes it, then reloads the view on the UI thread after 150 ms. If the path is no
		// longer in the map by then (the photo was deleted or the view recycled), nothing is added.
		if (PhotoUtil.needCompress(originPath, PHOTO_COMPOSE_SIZE)) {
			// The compressed copy reuses the source file name after the IXNOMEX_COMPRESS_ marker,
			// which deleteCompressPath uses to recognise temporary files.
			final File imageFile = FileManager.getImageFile("IXNOMEX_COMPRESS_" + originPath.substring(originPath.lastIndexOf("/") + 1));
			final String buildPath = imageFile.getPath();
			MultiTaskTool.getInstance().addTask(() -> {
				//压缩照片,生成新文件
				if (PhotoUtil.compressPhoto(originPath, buildPath, PHOTO_COMPOSE_SIZE)) {
					//图片压缩完成，若原文件可删除，则执行删除操作
					if (FileManager.isOutputPictureFile(file)) {
						// The source is removed only when FileManager reports it as one of its
						// output picture files.
						file.delete();
						LogUtil.logi("finish compress delete source:" + originPath);
					}
					postDelayed(() -> {
						LazyImageView lazyImageView = mImageViewMap.get(buildPath);
						if (lazyImageView != null) {
							//压缩完成刷新图片
							lazyImageView.reload();
						}
						LogUtil.logi("finish compress \n" + originPath + "\n--->" + buildPath + "[" + imageFile.length() + "]");
					}, 150);
				}
			});
			return buildPath;
		}
		return originPath;
	}

	//将获取到的图片添加到行中
	private synchronized void addPicture(String picturePath, long picId, boolean load) {
		// The method is synchronized and checks the map first, so each path gets one view; a
		// repeated path reloads the existing view instead.
		if (!mImageViewMap.containsKey(picturePath)) {
			final LazyImageView imageView = new LazyImageView(getContext());
			// picId is boxed into a Long tag, which the click handler and getLocalPhotos read
			// back.
			imageView.setTag(picId);
			//图片背景设置
			int padding = DisplayUtil.dip2px(2f);
			imageView.setPadding(padding, padding, padding, padding);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			//设置占位图
			imageView.setImageResource(R.mipmap.img_def);
			//设置背景颜色
			if (isDeleteMode) {
				// A view added during delete mode gets the same red marking that
				// enterPhotoDeleteMode gave the others.
				imageView.setBackgroundColor(Color.RED);
			}
			//图片点击事件与长按事件
			imageView.setOnClickListener(view -> {
				LazyImageView img = (LazyImageView) view;
				if (!isDeleteMode) {
					//点击图片，预览图片
					int position = new ArrayList<>(mImageViewMap.values()).indexOf(img);
					Intent intent = new Intent(getContext(), PrevImgAty.class);
					intent.putExtra("KEY_PREVIEW_URLS", new ArrayList<>(mImageViewMap.keySet()));
					intent.putExtra("KEY_PREVIEW_POSITION", position);
					getContext().startActivity(intent);
					LogUtil.logd("mOnImageClickListener " + img.getPath());
				} else {
					//点击图片，判断是否可删除
					long tag = (Long) img.getTag();
					// With no delete listener, a tap deletes at once; otherwise requestDeletePhoto
					// decides.
					if (mDeleteListener == null || mDeleteListener.requestDeletePhoto(img.getPath(), tag)) {
						deletePicture(img.getPath());
					}
				}
			});
			//点击长按，进入删除状态
			imageView.setOnLongClickListener(v -> {
				if (enableDelete) {
					enterPhotoDeleteMode(true);
				}
				// Returning true consumes the long press so no click follows it.
				return true;
			});
			//图片加载完成监听
			imageView.setOnLoadImageListener((lazyImageView, success) -> {
				//通知监听器图片加载结果
				if (mImageViewMap.containsKey(lazyImageView.getPath()) && mOnSelectPhotoChangeListener != null) {
					// The map check drops load results for views that were already removed.
					mOnSelectPhotoChangeListener.onPhotoFinishLoad(lazyImageView, success);
				}
			});
			imageView.setPath(picturePath, load);
			addImageView(imageView);
			mImageViewMap.put(picturePath, imageView);
		} else {
			// A duplicate path passes load true, even when the caller asked for no load.
			mImageViewMap.get(picturePath).setPath(picturePath, true);
			LogUtil.logw("SelectPhotoView addPicture but is containKey " + picturePath);
		}
	}

	/**
	 * 删除图片，移除压缩产生的临时图片
	 *
	 * @param picturePath
	 */
	public void deletePicture(String picturePath) {
		// Only paths carrying the compression marker lose their file; originals and URLs are left
		// in place.
		removeImageView(picturePath);
		deleteCompressPath(picturePath);
	}

	//移除图片
	private void removeImageView(String picturePath) {
		LazyImageView imageView = mImageViewMap.remove(picturePath);
		if (imageView != null) {
			mPhotoContainer.removeView(imageView);
			if (enableAdd) {
				// After removal the child count is the images plus the add button, so with max 3
				// and two images left it is 3 and the button shows again.
				mAddBtn.setVisibility(mPhotoContainer.getChildCount() <= mMaxSelectCount ? View.VISIBLE : View.GONE);
			}
			if (mImageViewMap.isEmpty()) {
				// Removing the last image leaves delete mode.
				enterPhotoDeleteMode(false);
			}
			if (mDeleteListener != null) {
				mDeleteListener.onDeletePhoto(imageView.getPath());
			}
			if (mOnSelectPhotoChangeListener != null) {
				mOnSelectPhotoChangeListener.onPhotoChange(OnSelectPhotoChangeListener.PHOTO_CHANGE_DELETE, picturePath);
			}
			// Listeners receive the path before the view is recycled.
			imageView.recycle();
		}
	}

	/**
	 * 删除压缩生成的临时图片
	 *
	 * @param compressPath
	 */
	private void deleteCompressPath(final String compressPath) {
		if (!TextUtils.isEmpty(compressPath) && compressPath.contains("IXNOMEX_COMPRESS_")) {
			MultiTaskTool.getInstance().addTask(() -> {
				new File(compressPath).delete();
				LogUtil.logd("delCompressPath " + compressPath);
			});
		}
	}

	//添加一张网络路径的照片
	public void addNetUrl(String netUrl, long photoId) {
		//photoId不大于0时以1标记
		addPicture(netUrl, photoId > 0 ? photoId : 1, true);
	}

	/**
	 * 添加已上传的照片
	 *
	 * @param netUrl
	 * @param photoId
	 */
	public void addPhotoUrl(String netUrl, long photoId, boolean load) {
		addPicture(netUrl, photoId, load);
	}

	/**
	 * 添加送过来的照片
	 *
	 * @param netUrls
	 */
	public void addNetUrls(List<Photo> netUrls) {
		if (CommUtil.isEmptyList(netUrls)) {
			return;
		}
		for (Photo photo : netUrls) {
			addPicture(photo.getUrl(), photo.getPhotoId(), true);
		}
	}

	/**
	 * 进入图片删除模式
	 */
	private void enterPhotoDeleteMode(boolean isDeleteMode) {
		// Returning early when nothing changes means the toast appears only on actually entering
		// delete mode.
		if (this.isDeleteMode == isDeleteMode) {
			return;
		}
		this.isDeleteMode = isDeleteMode;
		for (LazyImageView lazyImageView : mImageViewMap.values()) {
			// Leaving delete mode paints the backgrounds white.
			lazyImageView.setBackgroundColor(isDeleteMode ? Color.RED : Color.WHITE);
		}
		if (this.isDeleteMode) {
			ToastUtil.showToast(getContext(), R.string.del_pic_tip);
		}
	}

	/**
	 * 退出图片删除模式
	 */
	public boolean onExitPhotoDeleteMode() {
		// Returns true only when delete mode was active and has now been left.
		if (isDeleteMode) {
			enterPhotoDeleteMode(false);
			return true;
		}
		return false;
	}

	/**
	 * 释放资源加入删除逻辑
	 */
	public void recycle() {
		recycle(true);
	}

	/**
	 * 释放内存
	 */
	public void recycle(boolean deleteTemp) {
		// Views are removed and recycled and the map is cleared; with deleteTemp set, compressed
		// copies are also deleted in the background. The add button and delete mode are left as
		// they are.
		if (!mImageViewMap.isEmpty()) {
			for (LazyImageView lazyImageView : mImageViewMap.values()) {
				mPhotoContainer.removeView(lazyImageView);
				if (deleteTemp) {
					deleteCompressPath(lazyImageView.getPath());
				}
				lazyImageView.recycle();
			}
			mImageViewMap.clear();
		}
	}

	/**
	 * 获取图片 监听
	 */
	public interface OnSelectPhotoChangeListener {
		//照片选择
		int PHOTO_CHANGE_SELECT = 1;
		//照片删除
		int PHOTO_CHANGE_DELETE = 3;

		//照片变化监听
		void onPhotoChange(int type, String path);

		//照片加载完成监听
		void onPhotoFinishLoad(LazyImageView imageView, boolean loadOk);
	}

	//图片删除是否继续删除
	public interface OnDeletePhotoListener {
		//图片是否可删除
		boolean requestDeletePhoto(String picPath, long picId);

		//已删除图片
		void onDeletePhoto(String picPath);
	}
}
