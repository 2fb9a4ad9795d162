/*
 * Manages tags on enterprises and users across three top tabs: enterprises, users, and a tag count
 * list. On creation, ListTagPresenter fetches the current tag list into mMyTags, and that list is
 * attached to every model passed to a detail or group screen. A long press on an enterprise or
 * user row switches its adapter to multi-select mode (click mode 2) and shows that tab's menu.
 * Each selection change rewrites the deal menu title with the selected count. Selection mode ends,
 * and the menu is hidden again, after a group screen reports an add or when the left or right
 * title button is pressed.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.trade.ListTagPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListMultiAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.adapter.ListTagAgencyAdapter;
import com.ixnomex.baseifire.view.adapter.ListTagUserAdapter;
import com.ixnomex.baseifire.view.adapter.trade.ListTagCountAdapter;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.TagAgency;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.model.TagUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 标签管理
 */
public class ListTagManagerAty extends ListMultiAbsAty<BaseModel> {

    /**
     * Top tab ids, matched in getTopGuide, onGetMenus, onRequestAdapter and updateSelectCount.
     */
    public static final int GUIDE_TAG_MANAGER_ENTERPRISE = 0x1;
    public static final int GUIDE_TAG_MANAGER_USER = 0x2;
    public static final int GUIDE_TAG_MANAGER_COUNT = 0x3;

    /**
     * Menu ids differ between the enterprise and user tabs, so onMenuClick can tell the tab from
     * the id alone.
     */
    public static final int TAG_MANAGER_MENU_ID_ENT_SEL_ALL = 1;
    public static final int TAG_MANAGER_MENU_ID_ENT_DEAL = 2;
    public static final int TAG_MANAGER_MENU_ID_USER_SEL_ALL = 3;
    public static final int TAG_MANAGER_MENU_ID_USER_DEAL = 4;

    /**
     * Created in onCreate, which passes it mTagCallback so the fetched tags land in mMyTags.
     */
    private ListTagPresenter mUserTagPrsenter;
    /**
     * Null until mTagCallback.onSuccess runs; the same list reference is handed to every TagAgency
     * or TagUser opened from this screen.
     */
    private List<TagModel> mMyTags;

    /**
     * Given to the enterprise group screen through ListTransfer. When that screen adds data, the
     * current adapter is refreshed and selection mode is left.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<TagAgency> agencyDtlListener = new DtlAbsTransferAty.OnDtlDataChangeListener<TagAgency>() {
        @Override
        public void onDataChanged(TagAgency tModel) {

        }

        @Override
        public void onDataAdd(TagAgency tModel) {
            // Acts on whichever tab is current at callback time, not necessarily the tab that
            // opened the group screen.
            ListAbsAdapter adapter = getCurrentAdapter();
            adapter.refresh();

            if (adapter instanceof ListAbsSelectAdapter) {
                ListAbsSelectAdapter listAbsSelectAdapter = (ListAbsSelectAdapter) adapter;
                // Only an adapter still in selection mode is returned to click mode 1 with its
                // page menu hidden, matching onLeftBtnClick.
                if (listAbsSelectAdapter.isSelectionMode()) {
                    // 1: normal click mode
                    listAbsSelectAdapter.setClickMode(1);
                    setMenuVisable(positionOfAdapter(listAbsSelectAdapter), false);
                }
            }
        }
    };

    /**
     * User-tab counterpart of agencyDtlListener, given to the user group screen through
     * ListTransfer.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<TagUser> userDtlListener = new DtlAbsTransferAty.OnDtlDataChangeListener<TagUser>() {
        @Override
        public void onDataChanged(TagUser tModel) {

        }

        @Override
        public void onDataAdd(TagUser tModel) {
            ListAbsAdapter adapter = getCurrentAdapter();
            adapter.refresh();

            if (adapter instanceof ListAbsSelectAdapter) {
                ListAbsSelectAdapter listAbsSelectAdapter = (ListAbsSelectAdapter) adapter;
                if (listAbsSelectAdapter.isSelectionMode()) {
                    listAbsSelectAdapter.setClickMode(1);
                    setMenuVisable(positionOfAdapter(listAbsSelectAdapter), false);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.trade_tag_mgr);
        mUserTagPrsenter = new ListTagPresenter(this, this, mTagCallback);
        // Starts the asynchronous tag fetch; taps made before it succeeds copy a null mMyTags onto
        // the model.
        mUserTagPrsenter.get();
    }

    @Override
    protected List<Dict> getTopGuide() {
        // Insertion order sets the tab order: enterprise, user, count.
        List<Dict> topguild = new ArrayList<>();
        Dict entGuide = new Dict(GUIDE_TAG_MANAGER_ENTERPRISE, getString(R.string.guide_mesh_enterprise));
        topguild.add(entGuide);

        Dict userGuide = new Dict(GUIDE_TAG_MANAGER_USER, getString(R.string.guide_trade_user));
        topguild.add(userGuide);

        Dict countGuide = new Dict(GUIDE_TAG_MANAGER_COUNT, getString(R.string.guide_trade_tag));
        topguild.add(countGuide);

        return topguild;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // Returning null means this screen has no second row of tabs.
        return null;
    }

    @Override
    protected boolean preferSearch(Dict currentTopDict, Dict currentBottonDict) {
        return true;
    }

    @Override
    protected List<BaseActivity.Menu> onGetMenus(Dict topDict) {
        List<BaseActivity.Menu> menus = new ArrayList<>();
        // Only the enterprise and user tabs get a select-all menu and a deal menu; the count tab
        // gets an empty list.
        switch (topDict.getDictId()) {
            case GUIDE_TAG_MANAGER_ENTERPRISE: {
                BaseActivity.Menu menu = new BaseActivity.Menu();
                menu.menuId = TAG_MANAGER_MENU_ID_ENT_SEL_ALL;
                menu.title = getString(R.string.menu_select_all);
                menus.add(menu);

                BaseActivity.Menu dealMenu = new BaseActivity.Menu();
                dealMenu.menuId = TAG_MANAGER_MENU_ID_ENT_DEAL;
                dealMenu.title = getString(R.string.menu_select_deal);
                menus.add(dealMenu);

                break;
            }

            case GUIDE_TAG_MANAGER_USER: {
                BaseActivity.Menu menu = new BaseActivity.Menu();
                menu.menuId = TAG_MANAGER_MENU_ID_USER_SEL_ALL;
                menu.title = getString(R.string.menu_select_all);
                menus.add(menu);

                BaseActivity.Menu dealMenu = new BaseActivity.Menu();
                dealMenu.menuId = TAG_MANAGER_MENU_ID_USER_DEAL;
                dealMenu.title = getString(R.string.menu_select_deal);
                menus.add(dealMenu);
            }
        }
        return menus;
    }

    @Override
    protected void onMenuClick(BaseActivity.Menu menu) {
        // Both select-all branches defer to the adapter's selectAll and do nothing if the current
        // adapter is not a ListAbsSelectAdapter.
        switch (menu.menuId) {
            case TAG_MANAGER_MENU_ID_USER_SEL_ALL: {
                ListAbsAdapter adapter = getCurrentAdapter();
                if (adapter instanceof ListAbsSelectAdapter) {
                    ListAbsSelectAdapter absSelectAdapter = (ListAbsSelectAdapter) adapter;
                    absSelectAdapter.selectAll();
                }
                break;
            }
            case TAG_MANAGER_MENU_ID_USER_DEAL: {

                // Unlike select-all, this cast is not checked, so the current tab's adapter must
                // be a ListAbsSelectAdapter when the deal menu is pressed.
                ListAbsSelectAdapter adapter = (ListAbsSelectAdapter) getCurrentAdapter();
                List selectData = adapter.getSelectData();

                // The transfer carries an empty TagUser holding mMyTags, the selected rows under
                // the key "input", and userDtlListener so the group screen can report back here.
                ListAbsAty.ListTransfer listTransfer = new ListAbsAty.ListTransfer<>();
                listTransfer.inputModel = new TagUser();
                ((TagUser) listTransfer.inputModel).setMyTags(mMyTags);
                listTransfer.inputMapList = new HashMap<>();
                listTransfer.inputMapList.put("input", selectData);
                listTransfer.dtlDataChangeListener = userDtlListener;

                TagUserGroupManagerAty.start(this, listTransfer, TagUserGroupManagerAty.class);
                break;
            }

            case TAG_MANAGER_MENU_ID_ENT_SEL_ALL: {
                ListAbsAdapter adapter = getCurrentAdapter();
                if (adapter instanceof ListAbsSelectAdapter) {
                    ListAbsSelectAdapter absSelectAdapter = (ListAbsSelectAdapter) adapter;
                    absSelectAdapter.selectAll();
                }
                break;
            }
            case TAG_MANAGER_MENU_ID_ENT_DEAL: {

                ListAbsSelectAdapter adapter = (ListAbsSelectAdapter) getCurrentAdapter();
                List selectData = adapter.getSelectData();

                // Enterprise counterpart of the user deal branch: an empty TagAgency holding
                // mMyTags, the selected rows under "input", and agencyDtlListener.
                ListAbsAty.ListTransfer listTransfer = new ListAbsAty.ListTransfer<>();
                listTransfer.inputModel = new TagAgency();
                ((TagAgency) listTransfer.inputModel).setMyTags(mMyTags);
                listTransfer.inputMapList = new HashMap<>();
                listTransfer.inputMapList.put("input", selectData);
                listTransfer.dtlDataChangeListener = agencyDtlListener;

                TagAgencyGroupManagerAty.start(this, listTransfer, TagAgencyGroupManagerAty.class);
                break;
            }
        }
    }

    @Override
    protected void onViewAttach(View view) {
        // Each newly attached page starts with its menu hidden; the menu only appears after a long
        // press.
        int position = positionOfView(view);
        setMenuVisable(position, false);
    }

    /**
     * Success replaces mMyTags. Failure is ignored, so mMyTags keeps its previous value, which is
     * null if no fetch has succeeded.
     */
    private OnGetDataListener<List<TagModel>> mTagCallback = new OnGetDataListener<List<TagModel>>() {
        @Override
        public void onSuccess(String msg, List<TagModel> tagModels) {
            mMyTags = tagModels;

        }

        @Override
        public void onFailed(String msg, int Code, List<TagModel> obj) {

        }
    };

    @Override
    protected ListAbsAdapter<BaseModel> onRequestAdapter(Dict topDict, Dict bottomDict) {

        // Only the enterprise and user adapters get click, long-click and select-state listeners.
        // The count adapter and the default fallback agency adapter get none, so they never enter
        // selection mode here.
        ListAbsViewHolderAdapter mListAdapter = null;
        switch (topDict.getDictId()) {
            case GUIDE_TAG_MANAGER_COUNT: {
                mListAdapter = new ListTagCountAdapter(this, this);
                break;
            }
            case GUIDE_TAG_MANAGER_ENTERPRISE: {
                ListTagAgencyAdapter adapter = new ListTagAgencyAdapter(this, this);
                mListAdapter = adapter;
                adapter.setItemClickListener(mAgencyItemListener);
                adapter.setItemLongClickListener(mAgencyItemLongListener);
                adapter.setOnItemSelectStateChangeListener(itemSelectStateChangeListener);
                break;
            }

            case GUIDE_TAG_MANAGER_USER: {
                ListTagUserAdapter adapter = new ListTagUserAdapter(this, this);
                mListAdapter = adapter;
                adapter.setItemClickListener(mUserItenListener);
                adapter.setItemLongClickListener(mUserItemLongListener);
                adapter.setOnItemSelectStateChangeListener(itemSelectStateChangeListener);
                break;
            }

            default: {
                mListAdapter = new ListTagAgencyAdapter(this, this);
                break;
            }
        }
        return mListAdapter;
    }


    /**
     * Copies the shared tag list onto the tapped enterprise before opening its manager screen,
     * which receives the listener supplied by the adapter.
     */
    private ListAbsAdapter.OnItemClickListener<TagAgency> mAgencyItemListener = new ListAbsAdapter.OnItemClickListener<TagAgency>() {
        @Override
        public void onItemClick(final ListAbsAdapter<TagAgency> adapter, final TagAgency model, final DtlAbsTransferAty.OnDtlDataChangeListener<TagAgency> dtlDataChangeListener) {
            model.setMyTags(mMyTags);
            TagAgencyManagerAty.start(ListTagManagerAty.this, model, dtlDataChangeListener, TagAgencyManagerAty.class);

        }
    };


    /**
     * The long-pressed row is not used; any long press switches the whole adapter to mode 2 and
     * shows its menu.
     */
    private ListAbsAdapter.OnItemLongClickListener<TagAgency> mAgencyItemLongListener = new ListAbsAdapter
            .OnItemLongClickListener<TagAgency>() {
        @Override
        public void onItemLongClick(final ListAbsAdapter<TagAgency> adapter, final TagAgency model, final DtlAbsTransferAty.OnDtlDataChangeListener<TagAgency>
                dtlDataChangeListener) {
            if (adapter instanceof ListAbsSelectAdapter) {
                LogUtil.loge("ListTagManagerAty onItemLongClick");
                // 2: multi-select click mode
                ((ListAbsSelectAdapter) adapter).setClickMode(2);
                setMenuVisable(positionOfAdapter(adapter), true);
            }
        }
    };

    /**
     * Shared by the enterprise and user adapters; every single toggle triggers a full recount.
     */
    private ListAbsSelectAdapter.OnItemSelectStateChangeListener itemSelectStateChangeListener = new ListAbsSelectAdapter.OnItemSelectStateChangeListener() {
        @Override
        public void onSelectStateChange(int position, boolean choosed) {
            ListTagManagerAty.this.updateSelectCount();
        }
    };


    /**
     * Recounts from getSelectData().size() on the current adapter. For example, three users
     * selected on the user tab give the menu with id 4 the title "<deal text>(3)". On the count
     * tab, no menu is updated.
     */
    private void updateSelectCount() {
        ListAbsAdapter currentAdapter = getCurrentAdapter();
        if (currentAdapter instanceof ListAbsSelectAdapter) {
            ListAbsSelectAdapter selectAdapter = (ListAbsSelectAdapter) currentAdapter;
            int count = selectAdapter.getSelectData().size();
            Dict topDict = getCurrentTopDict();
            switch (topDict.getDictId()) {
                case GUIDE_TAG_MANAGER_ENTERPRISE: {
                    super.updateMenu(TAG_MANAGER_MENU_ID_ENT_DEAL, String.format("%s(%d)", getString(R.string.menu_select_deal), count));
                    break;
                }

                case GUIDE_TAG_MANAGER_USER: {
                    super.updateMenu(TAG_MANAGER_MENU_ID_USER_DEAL, String.format("%s(%d)", getString(R.string.menu_select_deal), count));
                    break;
                }
            }
        }
    }

    /**
     * User-tab counterpart of mAgencyItemListener: attaches mMyTags, then opens the user manager
     * screen.
     */
    private ListAbsAdapter.OnItemClickListener<TagUser> mUserItenListener = new ListAbsAdapter.OnItemClickListener<TagUser>() {
        @Override
        public void onItemClick(final ListAbsAdapter<TagUser> adapter, final TagUser model, final DtlAbsTransferAty.OnDtlDataChangeListener<TagUser> dtlDataChangeListener) {
            model.setMyTags(mMyTags);
            TagUserManagerAty.start(ListTagManagerAty.this, model, dtlDataChangeListener, TagUserManagerAty.class);
        }
    };


    /**
     * User-tab counterpart of mAgencyItemLongListener: enters click mode 2 and shows the user
     * tab's menu.
     */
    private ListAbsAdapter.OnItemLongClickListener<TagUser> mUserItemLongListener = new ListAbsAdapter.OnItemLongClickListener<TagUser>() {
        @Override
        public void onItemLongClick(final ListAbsAdapter<TagUser> adapter, final TagUser model, final DtlAbsTransferAty.OnDtlDataChangeListener<TagUser>
                dtlDataChangeListener) {
            if (adapter instanceof ListAbsSelectAdapter) {
                LogUtil.loge("ListTagManagerAty onItemLongClick");
                ((ListAbsSelectAdapter) adapter).setClickMode(2);
                setMenuVisable(positionOfAdapter(adapter), true);
            }
        }
    };

    /**
     * Back press first leaves selection mode if it is active. Only otherwise, or for a non-select
     * adapter, does the default left-button handling run.
     */
    @Override
    protected void onLeftBtnClick(View v) {
        ListAbsAdapter<BaseModel> currentAdapter = getCurrentAdapter();
        if (currentAdapter instanceof ListAbsSelectAdapter) {
            ListAbsSelectAdapter<BaseModel> absSelectAdapter = (ListAbsSelectAdapter<BaseModel>) currentAdapter;
            if (absSelectAdapter.isSelectionMode()) {
                absSelectAdapter.setClickMode(1);
                setMenuVisable(positionOfAdapter(absSelectAdapter), false);
            } else {
                super.onLeftBtnClick(v);
            }
        } else {
            super.onLeftBtnClick(v);
        }
    }

    /**
     * Leaves selection mode and also hides the right button. Outside selection mode, a press does
     * nothing.
     */
    @Override
    protected void onRightBtnClick(View v) {
        ListAbsAdapter<BaseModel> currentAdapter = getCurrentAdapter();
        if (currentAdapter instanceof ListAbsSelectAdapter) {
            ListAbsSelectAdapter<BaseModel> absSelectAdapter = (ListAbsSelectAdapter<BaseModel>) currentAdapter;
            if (absSelectAdapter.isSelectionMode()) {
                absSelectAdapter.setClickMode(1);
                setMenuVisable(positionOfAdapter(absSelectAdapter), false);
                setRightBtnVisibility(View.GONE);
            }
        }
    }

}
