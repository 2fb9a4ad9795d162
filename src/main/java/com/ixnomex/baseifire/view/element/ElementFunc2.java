/*
 * Builds the home screen's function grid as swipeable pages. setFunctions reads a bit mask and
 * keeps the enabled functions in a fixed display order. It groups them eight to a page, puts each
 * page in a FunctionView held by a SimPagerAdapter, and adds one guide dot per page. Tapping a
 * tile starts the matching activity, sometimes chosen by session permissions or agency type, and
 * ids with no target show a "developing" toast. The scan tile opens the scanner and passes a
 * successful code to ScanSituationAty; long-pressing it offers to clear a saved default entrance.
 * mCurPos keeps the dot selection in step with the visible page, and the data-update callbacks do
 * nothing here.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.AgencyCountAty;
import com.ixnomex.baseifire.view.CommonResourceAty;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.EducationAty;
import com.ixnomex.baseifire.view.ListAlarmReportAty;
import com.ixnomex.baseifire.view.ListBindDeviceAty;
import com.ixnomex.baseifire.view.ListDeviceStaticAty;
import com.ixnomex.baseifire.view.ListDutyAty;
import com.ixnomex.baseifire.view.ListFeedbackAty;
import com.ixnomex.baseifire.view.ListFireStaticAty;
import com.ixnomex.baseifire.view.ScanSituationAty;
import com.ixnomex.baseifire.view.ScanSituationHelper;
import com.ixnomex.baseifire.view.SetSysAty;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;
import com.ixnomex.baseifire.view.aty.building.ListBuildAty;
import com.ixnomex.baseifire.view.aty.check.CheckPointSituationAty;
import com.ixnomex.baseifire.view.aty.check.CheckSituationAty;
import com.ixnomex.baseifire.view.aty.check.zh.ZHCheckAgencySituationAty;
import com.ixnomex.baseifire.view.aty.check.zh.ZHCheckSituationAty;
import com.ixnomex.baseifire.view.aty.mesh.MeshingAty;
import com.ixnomex.baseifire.view.aty.plan.ListPlanAty;
import com.ixnomex.baseifire.view.aty.problem.AddHiddenDangerAty;
import com.ixnomex.baseifire.view.aty.problem.ListHiddenDangerAty;
import com.ixnomex.baseifire.view.aty.scheck.CheckSmallAgencySituationAty;
import com.ixnomex.baseifire.view.aty.scheck.CheckSmallSituationAty;
import com.ixnomex.baseifire.view.aty.supervise.ListSuperviseTaskAty;
import com.ixnomex.baseifire.view.aty.supervise.SupervisePlanDetailAty;
import com.ixnomex.baseifire.view.aty.trade.TradeSuperviseAty;
import com.ixnomex.baseifire.view.element.plan.BusinessPermissionV2;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;

public class ElementFunc2 extends ElementFuncBase {
	/**
	 * Maximum number of tiles on one page. For example, 20 enabled functions give pages of 8, 8
	 * and 4.
	 */
	private static final int FUNC_PAGE_COUNT = 8;
	/**
	 * Receives one FunctionView per page, appended in page order, so adapter position i matches
	 * guide dot i.
	 */
	SimPagerAdapter<FunctionView> mFuncAdapter = new SimPagerAdapter<>();
	ViewPager mViewpager;
	LinearLayout mFuncGuide;
	/**
	 * Index of the guide dot shown as selected. It starts at 0 and is updated in onPageSelected.
	 */
	private int mCurPos = 0;
	
	public ElementFunc2(Context context, OnLoadDataListener dataListener) {
		super(context, R.layout.frg_home_func2, dataListener);
		
		// mElement is the layout inflated by the base constructor, so these lookups only work
		// after super has run.
		mViewpager = (ViewPager) mElement.findViewById(R.id.viewpager);
		mFuncGuide = (LinearLayout) mElement.findViewById(R.id.guide_top);
	}

	/**
	 * Turns the mask into pages and guide dots, then attaches the adapter and page listener. Ids
	 * whose bit is clear are skipped entirely, so the tiles keep the order of functionIds with
	 * gaps closed up.
	 */
	@Override
	public void setFunctions(long functions) {
		// display order of the function bits; enabled ones are split into pages of FUNC_PAGE_COUNT
		int[] functionIds = new int[]{HomeFunction.FUNC_FIREINFO, HomeFunction.FUNC_PLAN,
    			HomeFunction.FUNC_GRID, HomeFunction.FUNC_CHKSELF_MAJOR, HomeFunction.FUNC_ZH_CHKSELF_MAJOR, HomeFunction.FUNC_CHKSELF_MINOR, HomeFunction.FUNC_EDUCATION, 
    			HomeFunction.FUNC_HIDDEN_DANGER, HomeFunction.FUNC_TRADE, HomeFunction.FUNC_SUPERVISION, HomeFunction.FUNC_RESCUE, HomeFunction.FUNC_DEVICE,
    			HomeFunction.FUNC_REPORT, HomeFunction.FUNC_DUTY, HomeFunction.FUNC_FEEDBACK, HomeFunction.FUNC_SYSTEM, HomeFunction.FUNC_RESOURCE, HomeFunction.FUNC_RICHSCAN,
    			HomeFunction.FUNC_BUILDING_INFO, HomeFunction.FUNC_AGENCY_COUNT};
		// Stays null until the first enabled function is found. A new page is opened when there is
		// none yet or the current one already holds FUNC_PAGE_COUNT tiles. For example, the ninth
		// enabled function starts page two.
		ArrayList<FunctionView.FunctionFeatrue> pageFuncs = null;
		ArrayList<ArrayList<FunctionView.FunctionFeatrue>> list = new ArrayList<ArrayList<FunctionView.FunctionFeatrue>>();
		for(int functionId : functionIds) {
			// Each id acts as a single-bit mask. It is widened to long and tested against the
			// functions mask.
			if((functionId & functions) != 0) {
				if(pageFuncs == null || pageFuncs.size() >= FUNC_PAGE_COUNT) {
					pageFuncs = new ArrayList<FunctionView.FunctionFeatrue>();
					list.add(pageFuncs);
				}
				// getFunction supplies the icon and title. Ids it does not know still get a tile
				// carrying only their functionId.
				FunctionView.FunctionFeatrue function = getFunction(functionId);
				pageFuncs.add(function);
			}
		}
		for(ArrayList<FunctionView.FunctionFeatrue> page : list) {
			FunctionView view = new FunctionView(mContext);
			// Each page is added before its own guide dot, which keeps page index and dot index
			// aligned.
			mFuncAdapter.addView(view);
			view.setFunctions(page);
			view.setFucntionClickListener(mOnFunctionClickListener);
			view.setFucntionLongClickListener(mOnFunctionLongClickListener);
			
			ImageView guide = new ImageView(mContext);
			guide.setImageResource(R.drawable.selector_guide_function);
			int padding = DisplayUtil.dip2px(3);
			guide.setPadding(padding, 0, padding, 0);
			mFuncGuide.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// With zero or one page there is nothing to swipe, so the dots are hidden. This also
		// avoids setGuide, because with zero pages getChildAt(0) would return null.
		if(mFuncGuide.getChildCount() <= 1) {
			mFuncGuide.setVisibility(View.GONE);
		} else {
			// On the first build mCurPos is 0, so the first dot is selected.
			setGuide(mCurPos, true);
		}
		
		mViewpager.setAdapter(mFuncAdapter);
		mViewpager.setOnPageChangeListener(mOnPageChangeListener);
	}
	
	/**
	 * Each branch either starts an activity or leaves intent null. The check after the switch
	 * relies on that null to tell the user the function is unavailable.
	 */
	private FunctionView.OnFunctionClickListener mOnFunctionClickListener = new FunctionView.OnFunctionClickListener() {
		@Override
		public void onFunctionClick(FunctionView.FunctionFeatrue featrue) {
			Intent intent = null;
			switch (featrue.functionId) {
			case HomeFunction.FUNC_GRID:
				intent = new Intent(mContext, MeshingAty.class);
				mContext.startActivity(intent);
				break;
			case HomeFunction.FUNC_BUILDING_INFO:
				intent = new Intent(mContext, ListBuildAty.class);
				mContext.startActivity(intent);
				break;
			case HomeFunction.FUNC_SUPERVISION:
				// Detachment or brigade supervisors get the plan detail screen. Users who only
				// have check-agency permission get the task list. Users with none of these fall
				// through with a null intent and see the toast.
				if(SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_DETACHMENT) || SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_BRIGADE)) {
					intent = new Intent(mContext, SupervisePlanDetailAty.class);
					mContext.startActivity(intent);
				} else if(SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_CHECK_AGENCY)) {
					intent = new Intent(mContext, ListSuperviseTaskAty.class);
					mContext.startActivity(intent);
				}
				break;
			case HomeFunction.FUNC_DEVICE:
				// Registered users see their bound devices; other users see device statistics.
				if(SessionProxy.getInstance().isRegisterUser()) {
					intent = new Intent(mContext, ListBindDeviceAty.class);
					mContext.startActivity(intent);
				} else {
					intent = new Intent(mContext, ListDeviceStaticAty.class);
					mContext.startActivity(intent);
				}
				break;
			case HomeFunction.FUNC_PLAN:
				intent = new Intent(mContext, ListPlanAty.class);
				mContext.startActivity(intent);
				break;
			case HomeFunction.FUNC_CHKSELF_MAJOR:
				// A leaf agency goes straight to its own check points, passing its agency id as
				// "TargetAgencyId". Non-leaf agencies get the overall situation screen.
				if(SessionProxy.getInstance().isLeafAgency()) {
					intent = new Intent(mContext, CheckPointSituationAty.class);
					intent.putExtra("TargetAgencyId", SessionProxy.getInstance().getSessionInfo().getAgencyId());
				} else {
					intent = new Intent(mContext, CheckSituationAty.class);
				}
				mContext.startActivity(intent);
				break;
			case HomeFunction.FUNC_CHKSELF_MINOR:
				// A user who has neither operate permission gets the agency-level screen. A user
				// with either one gets CheckSmallSituationAty.
				if(!(SessionProxy.hasOperatePermission(4194304) || SessionProxy.hasOperatePermission(262144))){
					intent = new Intent(mContext, CheckSmallAgencySituationAty.class);
				}else{
					intent = new Intent(mContext, CheckSmallSituationAty.class);
				}
				mContext.startActivity(intent);
				
				break;
			case HomeFunction.FUNC_HIDDEN_DANGER:
				// Users allowed to report a danger open the entry form directly; others get the
				// list.
				if(SessionProxy.hasOperatePermission(PermissionV2.REPORT_DANGER)) {
					intent = new Intent(mContext, AddHiddenDangerAty.class);
				} else {
					intent = new Intent(mContext, ListHiddenDangerAty.class);
				}
				mContext.startActivity(intent);
				break;
			case HomeFunction.FUNC_REPORT:
				intent = new Intent(mContext, ListAlarmReportAty.class);
				mContext.startActivity(intent);
				break;
			case HomeFunction.FUNC_EDUCATION:
				intent = new Intent(mContext, EducationAty.class);
				mContext.startActivity(intent);
				break;
			case HomeFunction.FUNC_FIREINFO:
				intent = new Intent(mContext, ListFireStaticAty.class);
				mContext.startActivity(intent);
				break;
			case HomeFunction.FUNC_RICHSCAN:
				// The scanner is started with scan id 0 and reports back through mOnScanListener.
				// No intent is built here.
				CaptureActivity.scan(mContext, 0, mOnScanListener);
				break;
			case HomeFunction.FUNC_TRADE:
				intent = new Intent(mContext, TradeSuperviseAty.class);
				mContext.startActivity(intent);
				break;
			case HomeFunction.FUNC_DUTY:
				intent = new Intent(mContext, ListDutyAty.class);
				mContext.startActivity(intent);
				break;
			case HomeFunction.FUNC_FEEDBACK:
				intent = new Intent(mContext, ListFeedbackAty.class);
				mContext.startActivity(intent);
				break;
			case HomeFunction.FUNC_SYSTEM:
				intent = new Intent(mContext, SetSysAty.class);
				mContext.startActivity(intent);
				break;
			case HomeFunction.FUNC_RESOURCE:
				intent = new Intent(mContext, CommonResourceAty.class);
				mContext.startActivity(intent);
				break;
			case HomeFunction.FUNC_ZH_CHKSELF_MAJOR:
				// Uses the same leaf/non-leaf split as FUNC_CHKSELF_MAJOR, but with the ZH screens
				// and no agency id extra.
				if(SessionProxy.getInstance().isLeafAgency()) {
					intent = new Intent(mContext, ZHCheckAgencySituationAty.class);
				} else {
					intent = new Intent(mContext, ZHCheckSituationAty.class);
				}
				mContext.startActivity(intent);
				break;
			case HomeFunction.FUNC_AGENCY_COUNT:
				intent = new Intent(mContext, AgencyCountAty.class);
				mContext.startActivity(intent);
				break;
			}
			// A null intent is reached by ids without a case, such as FUNC_RESCUE, which still
			// gets a tile, and by supervision without permission.
			if(intent == null) {
				// scanning opens its own screen, so it is not an unavailable function
				if(featrue.functionId == HomeFunction.FUNC_RICHSCAN) {
					return;
				}
				ToastUtil.showToast(mContext, R.string.function_developing);
			}
		}};
		
	/**
	 * The tile's FunctionFeatrue is read from the view's tag. The returned boolean tells Android
	 * whether the long press was consumed.
	 */
	private View.OnLongClickListener mOnFunctionLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			FunctionView.FunctionFeatrue tag = (FunctionView.FunctionFeatrue) view.getTag();
			return onFunctionLongClick(tag);
		}};
		
	/**
	 * The old dot is deselected before the new one is selected, then mCurPos is updated. Reversing
	 * these steps would leave two dots selected. Only page selection is handled; scroll callbacks
	 * are ignored.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			setGuide(mCurPos, false);
			setGuide(position, true);
			mCurPos = position;
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		@Override
		public void onPageScrollStateChanged(int state) {}
	};
	
	/**
	 * The long press is consumed only on the scan tile, and only when a default entrance is saved,
	 * meaning the id is non-zero. In that case a confirm dialog titled with the entrance name is
	 * shown, and confirming deletes the default. Every other tile returns false, so normal
	 * long-click handling continues.
	 */
	private boolean onFunctionLongClick(FunctionView.FunctionFeatrue featrue) {
		if(featrue.functionId == HomeFunction.FUNC_RICHSCAN) {
			LogUtil.logd("home scan onLongClick");
			int id = ScanSituationHelper.getDefEntranceId();
			if(id != 0) {
				DialogHelper.showDialog(mContext, String.format(mContext.getString(R.string.clean_def_title), ScanSituationHelper.getDefEntranceName()), 
						null, new DialogHelper.DialogSuccessListener() {
					@Override
					public void onDialogConfirm() {
						ScanSituationHelper.delDefEntrance();
						ToastUtil.showToast(mContext, R.string.err_save_success);
					}
				});
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds the tile for one id. The switch fills iconId and title, and the default case leaves
	 * both unset. FUNC_ZH_CHKSELF_MAJOR reuses the icon and title of FUNC_CHKSELF_MAJOR, so the
	 * two tiles look the same.
	 */
	public FunctionView.FunctionFeatrue getFunction(int functionId) {
		FunctionView.FunctionFeatrue featrue = new FunctionView.FunctionFeatrue();
		featrue.functionId = functionId;
    	switch (functionId) {
    	case HomeFunction.FUNC_AGENCY_COUNT:
    		featrue.iconId = R.mipmap.block_agency_count;
    		featrue.title = mContext.getString(R.string.block_agency_count);
    		break;
    	case HomeFunction.FUNC_BUILDING_INFO:
    		featrue.iconId = R.mipmap.block_building_info;
    		featrue.title = mContext.getString(R.string.block_building_info);
    		break;
		case HomeFunction.FUNC_DEVICE:
			featrue.iconId = R.mipmap.block_device;
			featrue.title = mContext.getString(R.string.block_device);
			break;
		case HomeFunction.FUNC_PLAN:
			featrue.iconId = R.mipmap.block_plan;
			featrue.title = mContext.getString(R.string.block_plan);
			break;
		case HomeFunction.FUNC_FEEDBACK:
			featrue.iconId = R.mipmap.block_feedback;
			featrue.title = mContext.getString(R.string.block_feedback);
			break;
		case HomeFunction.FUNC_HIDDEN_DANGER:
			featrue.iconId = R.mipmap.block_hidden_trouble;
			featrue.title = mContext.getString(R.string.block_hidden_trouble);
			break;
		case HomeFunction.FUNC_GRID:
			featrue.iconId = R.mipmap.block_meshing;
			featrue.title = mContext.getString(R.string.block_meshing);
			break;
		case HomeFunction.FUNC_CHKSELF_MAJOR:
			featrue.iconId = R.mipmap.block_self_check_major;
			featrue.title = mContext.getString(R.string.block_chkself_major);
			break;
		case HomeFunction.FUNC_CHKSELF_MINOR:
			featrue.iconId = R.mipmap.block_self_check_minor;
			featrue.title = mContext.getString(R.string.block_chkself_minor);
			break;
		case HomeFunction.FUNC_ZH_CHKSELF_MAJOR:
			featrue.iconId = R.mipmap.block_self_check_major;
			featrue.title = mContext.getString(R.string.block_chkself_major);
			break;
		case HomeFunction.FUNC_DUTY:
			featrue.iconId = R.mipmap.block_duty;
			featrue.title = mContext.getString(R.string.block_duty);
			break;
		case HomeFunction.FUNC_TRADE:
			featrue.iconId = R.mipmap.block_trade;
			featrue.title = mContext.getString(R.string.block_trade);
			break;
		case HomeFunction.FUNC_FIREINFO:
			featrue.iconId = R.mipmap.block_fire_info;
			featrue.title = mContext.getString(R.string.block_fireinfo);
			break;
		case HomeFunction.FUNC_REPORT:
			featrue.iconId = R.mipmap.block_report;
			featrue.title = mContext.getString(R.string.block_report);
			break;
		case HomeFunction.FUNC_EDUCATION:
			featrue.iconId = R.mipmap.block_publicity_education;
			featrue.title = mContext.getString(R.string.block_publicity_education);
			break;
		case HomeFunction.FUNC_RICHSCAN:
			featrue.iconId = R.mipmap.block_richscan;
			featrue.title = mContext.getString(R.string.block_richscan);
			break;
		case HomeFunction.FUNC_SUPERVISION:
			featrue.iconId = R.mipmap.block_supervision;
			featrue.title = mContext.getString(R.string.block_supervision);
			break;
		case HomeFunction.FUNC_RESOURCE:
			featrue.iconId = R.mipmap.block_resource;
			featrue.title = mContext.getString(R.string.block_resource);
			break;
		case HomeFunction.FUNC_RESCUE:
			featrue.iconId = R.mipmap.block_rescue;
			featrue.title = mContext.getString(R.string.block_rescue);
			break;
		case HomeFunction.FUNC_SYSTEM:
			featrue.iconId = R.mipmap.block_system;
			featrue.title = mContext.getString(R.string.block_system);
			break;
		default:
			break;
		}
		return featrue;
	}
	
	/**
	 * A successful scan opens ScanSituationAty with the code under "qrCode", ignoring scanId.
	 * Failures return false and start nothing.
	 */
	private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
		@Override
		public void onScanSuccess(int scanId, String qrCode) {
			Intent intent = new Intent(mContext, ScanSituationAty.class);
			intent.putExtra("qrCode", qrCode);
			mContext.startActivity(intent);
		}
		@Override
		public boolean onScanFailed(int scanId, int errId, String errMsg,
				String qrCode) {
			return false;
		}};
		
	/**
	 * pos must be an existing dot index. A position with no dot makes getChildAt return null.
	 */
	private void setGuide(int pos, boolean selected) {
		View view = mFuncGuide.getChildAt(pos);
		view.setSelected(selected);
	}
	
	/**
	 * This element has no presenter of its own.
	 */
	@Override
	public IPresenter getPresenter() {
		return null;
	}
	
	/**
	 * Alarm counts, safe data and notice counts are not shown by this element, so these updates
	 * are ignored.
	 */
	@Override
	public void updateAlarmsCount(AlarmsCount model) {}
	
	@Override
	public void updateSafeDate(SafeData info) {}

	@Override
	public void updateNoticeItems(long noticeUnreadCount) {}
}
