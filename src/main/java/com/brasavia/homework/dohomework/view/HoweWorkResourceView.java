/*
 * A FrameLayout that shows homework resources as swipeable pages in a ViewPager, with a page
 * counter, previous/next arrows, rotate, save and draft buttons, and a drag handle that resizes
 * the view. setResourceMin or setResourcePreview turns resource beans into page items in mDatas,
 * and addResources then binds that list to the pager adapter. Each page change recomputes the
 * counter and which buttons are visible. When setShowDraft enables drafts, image pages load local
 * draft files from DraftRepository in place of remote URLs, and the draft button hands every page
 * path plus the current page to the DraftListener. setShowDraft has to run before the resources
 * are loaded, because addResources reads its flag and id.
 */
package com.brasavia.homework.dohomework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brasavia.homework.dohomework.adapter.HomeWorkResourceViewPageAdapter;
import com.brasavia.homework.dohomework.model.HomeWorkDraftBean;
import com.brasavia.homework.dohomework.model.HomeWorkResourceListBean;
import com.drabelia.mkbase.ext.DimenExt;

import api.UrlHelper;

import app.talriMex.DraftListener;
import app.flags.HomeworkPaths;
import app.orientation.DraftRepository;
import app.orientation.ScreenOrientationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import res.LayoutIds;
import res.ViewIds;

public class HoweWorkResourceView extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

  /**
   * 作业作答时作业题目显示控件
   */
  private HomeWorkResourceViewPageAdapter adapter;
  private ViewPager viewPager;
  private TextView hint;
  private TextView save,tv_draft;
  private TextView rotate;
  private ImageView btnpre;
  private ImageView btnnext;
  private RelativeLayout switchlayout;

  /**
   * Raw screen Y of the last accepted drag point; a move that is rejected for leaving the height
   * bounds leaves it unchanged, so the next move is measured from the older point.
   */
  private int lastMotionY;
  private String TAG = "HomeWorkResourceFragment";
  /**
   * Page items in pager order, handed to the adapter; their indices are pager positions.
   */
  private List<HomeWorkResourceViewPageAdapter.ResourceItem> mDatas = new ArrayList<>();
  /**
   * 是否显示保存功能
   */
  private boolean showSave = false;

  /**
   * 是否显示草稿功能
   */
  private boolean showDraft = false;

  /**
   *草稿箱id，用于判断
   */
  private String id = "";
  /**
   * Receives the page paths and the current page when the draft button is tapped; no call is made
   * while this is null.
   */
  private DraftListener draftListener;

  public HoweWorkResourceView(Context context) {
    this(context, null);
  }

  public HoweWorkResourceView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The layout is inflated here, so every view field is ready once construction ends.
   */
  public HoweWorkResourceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  @SuppressLint("ClickableViewAccessibility")
  protected void initView(Context context) {
    LayoutInflater.from(context).inflate(LayoutIds.item_home_work_resource, this);
    viewPager = findViewById(ViewIds.viewPager);
    hint = findViewById(ViewIds.hint);
    save = findViewById(ViewIds.save);
    tv_draft = findViewById(ViewIds.tv_draft);
    rotate = findViewById(ViewIds.rotate);
    btnpre = findViewById(ViewIds.pre);
    btnnext = findViewById(ViewIds.next);
    // Field initializers have already run, so showSave is still false here and the save button
    // starts hidden.
    save.setVisibility(showSave ? View.VISIBLE : View.GONE);
    btnpre.setOnClickListener(this);
    btnnext.setOnClickListener(this);
    save.setOnClickListener(this);
    tv_draft.setOnClickListener(this);
    rotate.setOnClickListener(this);
    switchlayout = findViewById(ViewIds.switchlayout);
    // When an orientation lock is saved, the resize handle is hidden and setResourceMin keeps the
    // current height.
    if (ScreenOrientationManager.readSavedLock()) {
      switchlayout.setVisibility(GONE);
    }
    else {
      switchlayout.setVisibility(VISIBLE);
    }
    // ACTION_DOWN records the start Y, and ACTION_MOVE resizes with a 50dp minimum height and a
    // maximum of screen height minus 100dp; returning true consumes every touch on the handle.
    switchlayout.setOnTouchListener((view, event) -> {
      if (switchlayout == view) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            lastMotionY = (int) event.getRawY();
            onDragStart();
            break;
          case MotionEvent.ACTION_MOVE:
            resizeHeight((int) event.getRawY(), DimenExt.dp(50.0F), DimenExt.dp(100.0F));
            break;
        }
      }
      return true;
    });
  }

  /**
   * Empty hook called at the start of each drag; a subclass can override it.
   */
  public void onDragStart() {
  }

  /**
   * 根据 dragY 差量和限制调整 Height
   */
  private void resizeHeight(int newMotionY, int limitUp, int limitDown) {
    // Height changes by the raw Y delta. Example: lastMotionY 400 and new Y 430 give dragY 30, so
    // a height of 600 becomes 630, applied only if 630 is within [limitUp, screen height −
    // limitDown]. This expects lp.height to be an explicit pixel value, as setResourceMin sets it.
    int dragY = newMotionY - lastMotionY;
    if (dragY == 0) {
      return;
    }
    ViewGroup.LayoutParams lp = getLayoutParams();
    int newHeight = lp.height + dragY;
    if (newHeight >= limitUp && newHeight <= getContentLayoutHeight() - limitDown) {
      lp.height = newHeight;
      setLayoutParams(lp);
      lastMotionY = newMotionY;
    }
  }


  public void setDraftListener(DraftListener listener){
    draftListener = listener;
  }

  /**
   * showPosition indexes msgDtoList, but a converted document can add several pages, so the
   * matching mDatas index is captured when that source is reached. Example: a 3-page document then
   * an image with showPosition 1 gives position 3.
   */
  private void addResources(List<HomeWorkResourceListBean> msgDtoList, int showPosition) {
    int position = 0;
    for (int i = 0; i < msgDtoList.size(); i++) {
      if (showPosition == i) {
        position = mDatas.size();
      }
      HomeWorkResourceListBean resourceListBean = msgDtoList.get(i);
      // Type codes are tested first and URL suffixes second, in the order image, audio, video,
      // converted document, then anything else.
      if ("4".equals(resourceListBean.getFileType()) || resourceListBean.getFileUrl()
          .endsWith(".png") || resourceListBean.getFileUrl().endsWith(".jpg") || resourceListBean
          .getFileUrl().endsWith(".jpeg")) {
        //图片
        if (showDraft){
          //获取本地的草稿件
          List<HomeWorkDraftBean> homeWorkDraftBeanList = DraftRepository.getDrafts(id);
          // The first draft whose source URL equals this full URL replaces the page with its local
          // path; with no match, the remote URL is kept.
          String url = UrlHelper.toFullUrl(resourceListBean.getFileUrl());
          for(HomeWorkDraftBean homeWorkDraftBean : homeWorkDraftBeanList){
            if(url.equals(homeWorkDraftBean.getSourceUrl())){
              url = homeWorkDraftBean.getNowPath();
              break;
            }
          }
          mDatas.add(new HomeWorkResourceViewPageAdapter.ResourceItem(HomeWorkResourceViewPageAdapter.ResourceType.IMAGE, url));
        }else{
          mDatas.add(new HomeWorkResourceViewPageAdapter.ResourceItem(HomeWorkResourceViewPageAdapter.ResourceType.IMAGE, UrlHelper.toFullUrl(resourceListBean.getFileUrl()))
          );
        }
      }
      else if ("3".equals(resourceListBean.getFileType()) || resourceListBean.getFileUrl()
          .endsWith(".mp3")) {
        //音频
        HomeWorkResourceViewPageAdapter.ResourceItem resourceItem = new HomeWorkResourceViewPageAdapter.ResourceItem(HomeWorkResourceViewPageAdapter.ResourceType.AUDIO, UrlHelper
            .toFullUrl(resourceListBean.getFileUrl()));
        // Audio pages carry their time length so the adapter can show a duration.
        resourceItem.setDuration(resourceListBean.getTimeLength());
        mDatas.add(resourceItem);
      }
      else if ("2".equals(resourceListBean.getFileType()) || resourceListBean.getFileUrl()
          .endsWith(".mp4")) {
        //视频
        mDatas.add(
            new HomeWorkResourceViewPageAdapter.ResourceItem(HomeWorkResourceViewPageAdapter.ResourceType.VIDEO, UrlHelper.toFullUrl(resourceListBean.getFileUrl()))
        );
      }
      else if ("1".equals(resourceListBean.getFileType()) && resourceListBean
          .getConvertState() == 1) {
        //已转换的文档转成图集
        addImagePages(resourceListBean);
      }
      else {
        //其他格式
        if (TextUtils.isEmpty(resourceListBean.getFileLocalPath())) {
          // Fills in the bean's local path if it is empty; this changes the caller's bean.
          resourceListBean.setFileLocalPath(HomeworkPaths.getResourcePath(resourceListBean));
        }
        // Document pages keep the raw file URL as their main value, the local path as thumbnail,
        // and the full image URL as file URL.
        HomeWorkResourceViewPageAdapter.ResourceItem item = new HomeWorkResourceViewPageAdapter.ResourceItem(HomeWorkResourceViewPageAdapter.ResourceType.DOC, resourceListBean.getFileUrl());
        item.setThumbnailPath(resourceListBean.getFileLocalPath());
        item.setFileUrl(UrlHelper.toFullUrl(resourceListBean.getImgUrl()));
        mDatas.add(item);
      }
    }
    // Without a draft id, showPage reuses any existing adapter. With one, a new adapter is always
    // built and the pager jumps to position.
    if (id.isEmpty()){
      showPage(position);
    }else {
      adapter = new HomeWorkResourceViewPageAdapter(getContext(), mDatas);
      viewPager.setAdapter(adapter);
      viewPager.setCurrentItem(position);
      viewPager.addOnPageChangeListener(this);
      // The counter is 1-based, e.g. "1/5" for the first of five pages.
      hint.setText(String.format(Locale.CHINA, "%d/%d", position + 1, mDatas.size()));
      adapter.notifyDataSetChanged();
      updateNavigationButtonsVisibility(position);
      updateOperationButtonsVisibility(position);
    }
  }

  // 添加转换后的图集页面，显示草稿时使用本地草稿中的图片
  public void addImagePages(HomeWorkResourceListBean resourceBean) {
    // Drafts are stored per draft id, not per resource. The draft path needs at least imgCount
    // records: it skips records until one matches page 1, then takes that record and the ones
    // after it in list order until imgCount pages are collected. Example: imgCount 2 and drafts
    // [X, page1, page2, Y] give page1 and page2. If nothing matches page 1, this resource adds no
    // pages.
    if(showDraft){
      List<HomeWorkResourceViewPageAdapter.ResourceItem> temp = new ArrayList<>();
      List<HomeWorkDraftBean> homeWorkDraftBeanList = DraftRepository.getDrafts(id);
      if (homeWorkDraftBeanList.size() >= resourceBean.getImgCount()) {
        String url = UrlHelper.toFullUrl(resourceBean.getResultUrl()) + UrlHelper.getPngPath(1);
        int imgCount = resourceBean.getImgCount();
        for (HomeWorkDraftBean homeWorkDraftBean : homeWorkDraftBeanList) {
          if (imgCount == 0) {
            break;
          }
          if (url.equals(homeWorkDraftBean.getSourceUrl())) {
            temp.add(
                new HomeWorkResourceViewPageAdapter.ResourceItem(HomeWorkResourceViewPageAdapter.ResourceType.IMAGE, homeWorkDraftBean.getNowPath()));
            imgCount--;
          }
          else {
            //还没有匹配到第一页
            if (imgCount == resourceBean.getImgCount()) {
              //跳过第一页之前的草稿箱记录
              continue;
            }
            temp.add(
                new HomeWorkResourceViewPageAdapter.ResourceItem(HomeWorkResourceViewPageAdapter.ResourceType.IMAGE, homeWorkDraftBean.getNowPath()));
            imgCount--;
          }
        }
        mDatas.addAll(temp);
      }
      else {
        //保存的草稿不完整，清除草稿后重新显示原图
        //清楚原有的草稿数据
        DraftRepository.clearDrafts(id);
        //添加新的图片
        for (int i = 1; i <= resourceBean.getImgCount(); i++) {
          String url = UrlHelper.toFullUrl(resourceBean.getResultUrl()) + UrlHelper.getPngPath(i);
          mDatas.add(
              new HomeWorkResourceViewPageAdapter.ResourceItem(HomeWorkResourceViewPageAdapter.ResourceType.IMAGE, url)
          );
        }
      }
    }
    else {
      // Page images are numbered from 1 to imgCount, each built from the result URL plus
      // getPngPath(i).
      for (int i = 1; i <= resourceBean.getImgCount(); i++) {
        String url = UrlHelper.toFullUrl(resourceBean.getResultUrl()) + UrlHelper.getPngPath(i);
        mDatas.add(
            new HomeWorkResourceViewPageAdapter.ResourceItem(HomeWorkResourceViewPageAdapter.ResourceType.IMAGE, url)
        );
      }
    }
  }

  /**
   * Screen height is the reference for the resize bound and for the one-third default height.
   */
  public int getContentLayoutHeight() {
    return com.brasavia.common.utils.ScreenUtil.getScreenHeight();
  }

  /**
   * 暂停音频
   */
  public void pauseMedia() {
    // Does nothing until resources have been bound and an adapter exists.
    if (adapter != null) {
      adapter.pauseAudio();
    }
  }

  /**
   * 播放音频
   */
  public void resumeMedia() {
    if (adapter != null) {
      adapter.onPause();
    }
  }

  @Override
  public void onClick(View v) {
    // This local id is the clicked view's id and hides the draft-id field within this method.
    int id = v.getId();
    if (id == ViewIds.pre) {// 上一个
      if (viewPager.getCurrentItem() > 0) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
      }
    }
    else if (id == ViewIds.next) {// 下一个
      // Stops at the last page; the arrows are also hidden at either end.
      if (viewPager.getCurrentItem() < mDatas.size() - 1) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
      }
    }
    else if (id == ViewIds.save) {// 保存
      HomeWorkResourceViewPageAdapter.ResourceItem item = mDatas.get(viewPager.getCurrentItem());
    }
    else if (id == ViewIds.rotate) {// 旋转图片
      HomeWorkResourceViewPageAdapter.ResourceItem item = mDatas.get(viewPager.getCurrentItem());
      // Only image pages rotate; the adapter rotates the page at the current index.
      if (item.getType() == HomeWorkResourceViewPageAdapter.ResourceType.IMAGE) {
        adapter.rotateImage(viewPager.getCurrentItem());
      }
    } else if (id == ViewIds.tv_draft) {//草稿箱功能
      //listPath，获取全部展示的路径
      if (draftListener != null && !mDatas.isEmpty() && mDatas.get(0).getType() == HomeWorkResourceViewPageAdapter.ResourceType.IMAGE) {
        List<String> listPath = new ArrayList<>();
        for (HomeWorkResourceViewPageAdapter.ResourceItem resource : mDatas) {
          listPath.add(resource.getFilePath());
        }

        //当前显示的页面
        int lastPage = viewPager.getCurrentItem();
        draftListener.onDraft(listPath,lastPage);
      }
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Keeps the counter and buttons in step with swipes as well as arrow taps.
    hint.setText(String.format(Locale.CHINA, "%d/%d", position + 1, mDatas.size()));
    updateNavigationButtonsVisibility(position);
    updateOperationButtonsVisibility(position);
  }

  @Override
  public void onPageScrollStateChanged(int position) {

  }

  public void setResourceMin(List<HomeWorkResourceListBean> msgDtoList, int showPosition) {
    if (!ScreenOrientationManager.readSavedLock()) {
      // With no saved lock, the view starts at a third of the screen, e.g. 640px on a 1920px
      // screen.
      ViewGroup.LayoutParams lp = getLayoutParams();
      lp.height = getContentLayoutHeight() / 3;
      setLayoutParams(lp);
    }
    // Clearing first makes this call replace the pages rather than append to them.
    mDatas.clear();
    addResources(msgDtoList, showPosition);
  }

  public void setResourcePreview(List<HomeWorkResourceListBean> msgDtoList, int showPosition) {
    // Preview hides the resize handle and appends to mDatas without clearing it.
    switchlayout.setVisibility(GONE);
    addResources(msgDtoList, showPosition);
  }

  /**
   * 根据当前位置显示控制左右箭头显示逻辑
   *
   * @param showPosition 位置
   */
  private void updateNavigationButtonsVisibility(int showPosition) {
    // With fewer than two pages, both arrows are hidden; otherwise each arrow is hidden only at
    // its own end.
    if (mDatas.size() < 2) {
      btnpre.setVisibility(View.GONE);
      btnnext.setVisibility(View.GONE);
    }
    else {
      if (showPosition == 0) {
        btnpre.setVisibility(View.GONE);
      }
      else {
        btnpre.setVisibility(View.VISIBLE);
      }
      if (showPosition == mDatas.size() - 1) {
        btnnext.setVisibility(View.GONE);
      }
      else {
        btnnext.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * 根据当前位置显示控制旋转按钮、草稿按钮和保存按钮
   */
  private void updateOperationButtonsVisibility(int showPosition) {
    // With no pages, save and rotate are hidden; the draft button's visibility is left as it was.
    if (mDatas.isEmpty()) {
      save.setVisibility(View.GONE);
      rotate.setVisibility(View.GONE);
      return;
    }
    // showPosition must be a valid index into mDatas.
    HomeWorkResourceViewPageAdapter.ResourceItem item = mDatas.get(showPosition);
    if (item.getType() == HomeWorkResourceViewPageAdapter.ResourceType.IMAGE) {
      save.setVisibility(showSave ? View.VISIBLE : View.GONE);
      rotate.setVisibility(View.VISIBLE);
      tv_draft.setVisibility(showDraft ? View.VISIBLE : View.GONE);
    }
    else {
      save.setVisibility(View.GONE);
      rotate.setVisibility(View.GONE);
      tv_draft.setVisibility(View.GONE);
    }
  }

  public void showPage(int showPosition)
  {
    // The first call with data builds the adapter and jumps to showPosition. Later calls only
    // refresh the data, so the pager keeps its page and counter while the buttons are recomputed
    // for showPosition. With no data, only the buttons update.
    if (adapter == null && mDatas.size() != 0) {
      adapter = new HomeWorkResourceViewPageAdapter(getContext(), mDatas);
      viewPager.setAdapter(adapter);
      viewPager.setCurrentItem(showPosition);
      viewPager.addOnPageChangeListener(this);
      hint.setText(String.format(Locale.CHINA, "%d/%d", showPosition + 1, mDatas.size()));
    }
    else if (mDatas.size() != 0) {
      adapter.notifyDataSetChanged();
    }
    updateNavigationButtonsVisibility(showPosition);
    updateOperationButtonsVisibility(showPosition);
  }

  /**
   * 设置是否展示草稿件，展示的话需要传入草稿件id
   * @param show  是否展示草稿件
   * @param id    保存草稿件的id
   */
  public void setShowDraft(boolean show ,String id){
      // Turning drafts off resets the id to empty, which routes addResources through showPage.
      showDraft = show;
    if(showDraft){
      this.id = id;
    }else{
      this.id = "";
    }
  }

}
