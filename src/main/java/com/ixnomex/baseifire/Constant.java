/*
 * Gathers the app's shared constants: string keys whose exact text must match wherever they are
 * read and written, and groups of int or long codes for choices such as alarm, device, date, plan
 * or feedback types. Each nested class is only a namespace of static finals with no state.
 * PermissionBit is the one place with logic, a mask test against a long permission set. Codes are
 * plain numbers, so the same value means different things in different groups and must always be
 * read together with its group.
 */
package com.ixnomex.baseifire;

/**
 * Holds no instance state; every member is a static field or a static nested class, so nothing
 * here depends on call order.
 */
public class Constant {

	/* service返回的状态码 */
    public static class StatusCode {      
        /**
         * Only three codes are defined, 0, 1 and 3; a status of 2 matches none of them.
         */
        public static final int CODE_NORMAL = 0;
        public static final int CODE_ORDINARY = 1;
        public static final int CODE_SEVER = 3;

    }

	// 配置数据库字典版本号key
	public static final String KEY_DICT_VERSION = "KEY_DICT_VERSION";

	// 配置具体详情数据库版本号key
	public static final String KEY_DETAIL_DB_VERSION = "KEY_DETAIL_DB_VERSION";

    // 选择返回结果
	public static final String KEY_ATY_RESULT = "KEY_ATY_RESULT";

	/**
	 * Action names are compared as plain strings, and each value equals its constant name, so
	 * sender and receiver must use the same constant or the same text.
	 */
	public static final String ACTION_SESSION_TIME_OUT = "ACTION_SESSION_TIME_OUT";
	public static final String ACTION_SESSION_LOGOUT = "ACTION_SESSION_LOGOUT";

	/**
	 * A charset name in the form taken by Java's String and Charset APIs, which match charset
	 * names without regard to case.
	 */
	public static final String DB_ENDODE_FORMAT = "utf-8";

	// 巡查辅助类型
	public static class InspectAgencyType {
		// 重点单位
		public static final int IMPROTANT = 1;
		// 一般单位
		public static final int GENERAL = 2;
	}

	/**
	 * Single-bit masks tested against a long permission set; each constant owns one bit, e.g.
	 * AGENCY_READ is 0x4 (bit 2) and DEVICE_MEASURE_MODIFY is 0x4000 (bit 14). Bit order does not
	 * follow declaration order, so check the hex values, not a constant's place in the list,
	 * before adding a bit, or two permissions could share one.
	 */
	public static class PermissionBit {
		// 检查分支机构数据权限
		public static final int CHECK_BRANCH_DATA = 0x00000001;
		// 用户只读权限
		public static final int USER_READ = 0x00000100;
		// 用户编辑权限
		public static final int USER_MODIFY = 0x00000200;
		// 企业只读权限
		public static final int ENTERPRISE_READ = 0x00000400;
		// 企业编辑权限
		public static final int ENTERPRISE_MODIFY = 0x00000800;
		// 单位只读权限
		public static final int AGENCY_READ = 0x00000004;
		// 单位编辑权限
		public static final int AGENCY_MODIFY = 0X00000008;
		// 设备只读权限
		public static final int DEVICE_READ = 0x00000010;
		// 设备编辑权限
		public static final int DEVICE_MODIFY = 0x00000020;
		// 报警编辑权限
		public static final int ALARM_MODIFY = 0x00000040;
		// 申请值班权限
		public static final int ADD_DUTY_REQUEST = 0x00000080;
		// 视频雷达测量编辑权限
		public static final int DEVICE_MEASURE_MODIFY = 0x00004000;
		// 视频雷达测量查看权限
		public static final int DEVICE_MEASURE_READ = 0X00002000;
		// 企业尽量催办添加权限
		public static final int ADD_URGE = 0X00001000;

		/**
		 * The int mask is widened to long before the AND; all masks here are positive, so only the
		 * low 32 bits of permList can match. The result is true if any bit of permission is set:
		 * with permList 0x504 (USER_READ, ENTERPRISE_READ and AGENCY_READ), AGENCY_READ gives 0x4
		 * and true, AGENCY_MODIFY gives 0 and false. Passing an OR of several masks therefore asks
		 * "any of", not "all of".
		 */
		public static boolean hasPermission(int permission, long permList){
			if( (permList & permission) != 0 ) return true;
			else return false;
		}
	}

	/**
	 * These codes are negative, so none of them can equal any of the other codes in this class,
	 * which are all zero or positive.
	 */
	public static class DictType {
		/* 行政区域省 */
		public static final int PROVINCE = -1;
		/* 行政区域市 */
		public static final int CITY = -2;
		/* 行政区域区/县 */
		public static final int DISTRICT = -3;
	}

	/**
	 * ALL is 1 here, while DateType, ManageType and EnterpriseType use 3 and AlarmType uses 4 for
	 * ALL, so an ALL from one group must not be compared with another group's.
	 */
	public static class AgencyType {
		/* 全部 */
		public static final int ALL = 1;
		/* 单位 */
		public static final int AGENCY = 2;
		/* 企业 */
		public static final int ENTERPRISE = 3;
	}

	public static class UserType {
		/* 公众注册用户 */
		public static final int REGISTER = 101;
	}

	/**
	 * ALL is 4 while ALERT, WARNING and FAULT are 1 to 3; DeviceStateType maps the same words to
	 * other numbers (ALERT 3, WARNING 4, FAULT 5), so values of the two groups are not
	 * interchangeable.
	 */
	public static class AlarmType {
		/* 全部 */
		public static final int ALL = 4;
		/* 报警 */
		public static final int ALERT = 1;
		/* 预警 */
		public static final int WARNING = 2;
		/* 故障 */
		public static final int FAULT = 3;
	}

	/**
	 * TODAY, HISTORY and ALL run 1 to 3 in that order; ManageType follows the same layout, with
	 * ALL as 3.
	 */
	public static class DateType {
		/* 全部 */
		public static final int ALL = 3;
		/* 历史 */
		public static final int HISTORY = 2;
		/* 今日 */
		public static final int TODAY = 1;
	}

	public static class ManageType {
		/* 全部 */
		public static final int ALL = 3;
		/* 托管 */
		public static final int ISMANAGE = 2;
		/* 未托管 */
		public static final int NOMANAGE = 1;
	}

	public static class DeviceStateType {
		/* 全部 */
		public static final int ALL = 1;
		/* 正常 */
		public static final int NORMAL = 2;
		/* 报警 */
		public static final int ALERT = 3;
		/* 预警 */
		public static final int WARNING = 4;
		/* 故障 */
		public static final int FAULT = 5;
	}

	public static class DeviceGeneralType {
		/* 全部 */
		public static final int ALL = 1;
		/* 网关 */
		public static final int DTU_HOST = 2;
		/* 预警 */
		public static final int WARNING = 3;
		/* 报警 */
		public static final int ALERT = 4;
		/* dtu正常 */
		public static final int DTU_NORMAL = 5;
		/* 离线 */
		public static final int CONNECT = 6;
	}

	/**
	 * Detail codes are grouped in tens (10 and 11, then 20, 30, 50), with 99 named DEVICE_UNKNOW.
	 * ALL is 1 here as in DeviceGeneralType, but the other values do not line up: DTU_HOST is 10
	 * here and 2 there.
	 */
	public static class DeviceDetailType {
		/* 全部 */
		public static final int ALL = 1;
		/* 网关 */
		public static final int DTU_HOST = 10;
		/* 网关常规设备 */
		public static final int DTU_COMMON = 11;
		/* 压力设备 */
		public static final int WATER_PRESS = 20;
		/* 深度水位设备 */
		public static final int WATER_DEPTH = 30;
		/* 电气火设备 */
		public static final int ELECTRICAL_FIRE = 50;
		/* 设备类型未知 */
		public static final int DEVICE_UNKNOW = 99;
	}

	public static class LoadType {
		/* 一次性加载最大条数，但受数据库性能影响 */
		public final static int LIST_DATA_LOAD_TYPE_ALL = 1;
		/* 直接访问数据库 */
		public final static int LIST_DATA_LOAD_TYPE_DIRECT = 2;
	}

	/**
	 * DOCUMENT is 1 and INFORMATION is 2, though they are declared in the other order; go by the
	 * values.
	 */
	public static class NoticeType {
		/* 政策信息 */
		public static final int INFORMATION = 2;
		/* 法规文件 */
		public static final int DOCUMENT = 1;
		/* 宣传教育 */
		public static final int PUBLICITY = 3;
	}

	public static class SortType {
		/**
		 * Sort codes 1 to 3, nested one level deeper so they are reached as
		 * SortType.AgencyListSortType.
		 */
		public static class AgencyListSortType {
			public final static int SORT_TYPE_AGENCY_COUNT = 1;
			public final static int SORT_TYPE_DEVICE_COUNT = 2;
			public final static int SORT_TYPE_SELF_CHEKC = 3;
		}
	}

    /**
     * Long identifiers forming a consecutive run from 1100222 to 1100230, one per constant. Unlike
     * PermissionBit they are not single-bit masks: OR-ing them does not form a set, and
     * hasPermission, which takes an int mask, does not apply to them.
     */
    public static class FirePermission {
        public static final long FIRE_CONTROL_NEWS = 1100222;               // 消防动态
        public static final long FIRE_CONTROL_KNOWLEDGE = 1100223;          // 消防知识
        public static final long FIRE_POLICIES_REGULATIONS = 1100224;       // 政策法规
        public static final long FIRE_NOTICE = 1100225;                     // 消防通告
        public static final long FIRE_WORK = 1100226;                       // 工作安排
        public static final long FIRE_TRAIN = 1100227;                      // 消防训练
        public static final long FIRE_AUDIT_SEARCH = 1100228;               // 设计审验抽查
        public static final long FIRE_MANAGER = 1100229;                    // 消防管理
        public static final long FIRE_ME_ARTICE = 1100230;                  // 消防管理
    }

	public static final String KEY_USER_ACCOUNT = "KEY_USER_ACCOUNT";
	public static final String KEY_USER_PASSWORD = "KEY_USER_PASSWORD";
	public static final String KEY_LAST_LOGIN_VERSION = "KEY_LAST_LOGIN_VERSION";
	/**
	 * Platform code 0 for Android.
	 */
	public static final int APP_OS_ANDROID = 0;

	/**
	 * Verification code purposes, 1 to 5 in declaration order; a new purpose needs a number not
	 * yet used here.
	 */
	public static class CodeType {
		/* 忘记密码时候的验证码 */
		public static final int FORGET_PSWD = 1;
		/* 重置密码时候的验证码 */
		public static final int RESET_PSWD = 2;
		/* 注册账号时候的验证码 */
		public static final int REGISTER = 3;
		/* 值班验证码 */
		public static final int DUTY_VERIFY = 4;
		/* 消息登录验证码 */
		public static final int MESSAGE_LOGIN = 5;
	}

	/**
	 * ASSIGNED 1 and NOT_ASSIGNED 2 are the two states, and 3 selects both.
	 */
	public static class EnterpriseType {
		/* 已巡查企业（已分配++already） */
		public static final int ASSIGNED = 1;
		/* 未巡查企业（未分配） */
		public static final int NOT_ASSIGNED = 2;
		/* 全部 */
		public static final int ALL = 3;
	}

	public static class UrgeType {
		/* 自定义催办 */
		public static final int CUSTOM = 1;
		/* 自动催办/批量催办 */
		public static final int AUTO = 2;
	}

	/**
	 * FeedbackMode, FeedbackType and DutyRequestType each use 1 to 3, so a bare 2 only has meaning
	 * together with its group.
	 */
	public static class FeedbackMode {
		/* 本人 */
		public static final int FEEDBACK_MINE = 1;
		/* 本分支机构 */
		public static final int FEEDBACK_BRANCH = 2;
		/* 支持分支机构 */
		public static final int FEEDBACK_SUPPORT = 3;
	}

	public static class FeedbackType {
		/* 选择一个上级反馈 */
		public static final int SUPERIOR_ONE = 1;
		/* 所有上级反馈 */
		public static final int SUPERIOR_ALL = 2;
		/* 支持分支机构上级反馈 */
		public static final int SUPERIOR_SUPPORT = 3;
	}

	public static class TodoType {
		/**
		 * 待办 ：{1}待某人已经审核通过；{1} <=202 ；{1} <> 201 and {4} == 本人id;
		 * 列表只包括本人待处理
		 */
		public static final int TODO = 1;
		/**
		 * 已办 ：｛1}待新条件+{3} == 1(本人已签字) ；数据范围为本人所在部门经 办的任务
		 */
		public static final int HISTORY = 2;
		/**
		 * 全部：取企业在各条件下对应的任务信息，不限制状态，数据范围为本人所
		 * 在部门经办的任务
		 */
		public static final int ALL = 3;
	}

	public static class DutyRequestType {
		/* 选择一个支持分支机构 */
		public static final int BRANCH_ONE = 1;
		/* 所有支持分支机构 */
		public static final int BRANCH_ALL = 2;
		/* 自定义类型 */
		public static final int CUSTOM = 3;
	}

	/**
	 * Values are not consecutive (1, 8, 80, 81), so code must not loop over a range to cover them.
	 */
	public static class DictProperty {
		/** 设备接入（库房、安防设备） **/
		public static final int UNIT_PROPERTY_DATA_DEVICE = 1;
		/** 视频接入，物业安防 **/
		public static final int UNIT_PROPERTY_VIDEO_DEVICE = 8;
		/** 视频接入，生产企业监控 **/
		public static final int UNIT_PROPERTY_VIDEO_DEVICE_A = 80;
		/** 视频接入，消防监控 **/
		public static final int UNIT_PROPERTY_VIDEO_DEVICE_B = 81;
	}

	/**
	 * Device unit codes written in hex and compared as ints; they do not follow declaration order,
	 * so refer to them by constant rather than by position.
	 */
	public static class UnitType {
		// 集中型主机
		public static final int UNIT_TYPE_ZC9000 = 0x00000065;
		// 消防控制终端
		public static final int UNIT_TYPE_TBG_150 = 0x00001ed9;
		// 消防控制上报终端
		public static final int UNIT_TYPE_TBG_140 = 0x00001eda;
		// 消防报警上报终端
		public static final int UNIT_TYPE_TBG_130 = 0x00001edb;
		// 收容所报警终端
		public static final int UNIT_TYPE_ZC9000E = 0x00000847;
		public static final int UNIT_TYPE_ZC8000A = 0x00000853;
		public static final int UNIT_TYPE_ZC8000B = 0x00000852;
		// 云端NB烟感
		public static final int UNIT_TYPE_ZC8000E = 0x00001fc7;
		// APP中的烟感监测数据
		public static final int UNIT_TYPE_ZC7000_NB_AVA = 0x00001fd7;
		// 燃气终端
		public static final int UNIT_TYPE_ZC7000_NB_MBA = 0x00001fd5;
		// 智慧消防水压
		public static final int UNIT_TYPE_ZC7000_NB_WSA = 0x00001fd6;
		//云端NB独立站参入
		public static final int UNIT_TYPE_ZC8000L = 0x00001FE2;
        //云端NB独立站参入
        public static final int UNIT_TYPE_ZC8000VTS = 0x00001EC3;
	}

	public static final String KEY_PERFORMANCE_SWITCH = "KEY_PERFORMANCE_SWITCH";

	/**
	 * SCAN_NONE is 0, which is also the default value of an unset int field.
	 */
	public static class ScanType {
		public static final int SCAN_NONE = 0;
		public static final int SCAN_BIND = 1;
		public static final int SCAN_CHECK = 2;
	}

	/**
	 * Plan codes 742 to 746, one per constant, declared out of numeric order.
	 */
	public static class PlanType {
		public static final int COMPANY_SELFCHECK_PLAN = 746;
		public static final int ROUTINE_GRID_INSPECT_PLAN = 745;
		public static final int ROUTINE_SUPERVISE_PLAN = 743;
		public static final int TEMP_GRID_SPOTCHECK_PLAN = 744;
		public static final int TEMP_SUPERVISE_PLAN = 742;
	}

	public static class SearchModelType {
		public static final int LOWLEVEL = 1;
		public static final int FIREGUARD = 2;
		public static final int AGENCY = 3;
	}

	/**
	 * Each KEY_ string's value equals its constant name, so renaming the constant alone does not
	 * change the stored or passed text.
	 */
	public final static String KEY_SEARCH_CONTENT = "KEY_SEARCH_CONTENT";
	public final static String KEY_SELECT_MULIT_MODE = "KEY_SELECT_MULIT_MODE";
	public final static String KEY_AGENCY_ID_TRANSFER = "KEY_AGENCY_ID_TRANSFER";
	public final static String KEY_AGENCY_NAME_TRANSFER = "KEY_AGENCY_NAME_TRANSFER";
	public final static String KEY_ALARM_TYPE_TRANSFER = "KEY_ALARM_TYPE_TRANSFER";
	public final static String KEY_CONFIGURE_SERVER_ADDR = "KEY_CONFIGURE_SERVER_ADDR";
	public final static String KEY_INPUT_AGENCY_ID = "KEY_INPUT_AGENCY_ID";
	public final static String KEY_INPUT_AGENCY_NAME = "KEY_INPUT_AGENCY_NAME";
	public final static String KEY_STANDARD_ID = "KEY_STANDARD_ID";
	public final static String KEY_STANDARD_NAME = "KEY_STANDARD_NAME";

	/**
	 * Key texts mix styles (camelCase, and leading capitals as in TopInitPos, DataJson or
	 * SCheckShowTime). The text, not the constant name, is what must match on both sides, and some
	 * texts differ from their names: ZHCHECK_SEARCH_ITEM_TYPE is "ZHCheckItemType" and
	 * MESH_BY_SCAN is "byScan".
	 */
	public static class IntentKey {
		public final static String ALARM_TYPE = "alarmType";
		public final static String HIDDEN_TYPE = "hiddenType";
		public final static String AGENCY_NAME = "agencyName";
		public final static String AGENCY_ID = "agencyId";
		public final static String DEVICE_TYPE = "deviceType";
		public final static String DEVICE_LEVEL = "deviceLevel";
		// 巡检等级 主动巡检 托管巡检
		public final static String POINT_TYPE = "pointType";
		// 巡检点id
		public final static String POINT_ID = "pointId";
		// 巡检记录id
		public final static String CHECK_RECORD_ID = "checkRecordId";
		// 巡检起始时间
		public final static String END_DATE = "endDate";
		public final static String START_DATE = "startDate";
		// ->true->有问题, 无问题->false, 全部状态->null
		public final static String STATUS = "status";
		public final static String TABLE_ID = "tableId";
		public final static String TABLE_VERSION = "tableVersion";
		public final static String DATA_JSON = "DataJson";
		public final static String SEARCH_TYPE = "searchType";
		// 搜索关键字
		public final static String SEARCH_KEY = "searchKey";
		public final static String AGENCY_TYPE = "agencyType";
		// 单位id
		public final static String UNIT_ID = "unitId";

		public final static String TOP_INIT_POS = "TopInitPos";
		public final static String TITLE = "title";

		public final static String ZHCHECK_AGENCY_COUNT = "ZHCheckAgencyCount";
		public final static String ZHCHECK_SHOW_QRCODE = "ZHCheckShowQrcode";
		public final static String ZHCHECK_HIDDEN_PROJECT = "ZHCheckHiddenProject";
		public final static String ZHCHECK_SHOW_HIDDEN = "ZHCheckShowHidden";

		public final static String ZHCHECK_SHOW_PROBLEM = "ZHCheckShowProblem";
	/**
	 * Despite its indentation this field is a member of IntentKey and is reached as
	 * IntentKey.ZHCHECK_RULE_TYPE.
	 */
	public final static String ZHCHECK_RULE_TYPE = "ZHCheckRuleType";
		public final static String ZHCHECK_RULE_ID = "ZHCheckRuleId";
		public final static String ZHCHECK_RULE_INTERVAL = "ZHCheckRuleInterval";
		public final static String ZHCHECK_SEARCH_ITEM_TYPE = "ZHCheckItemType";
		public final static String SEARCH_RECORD_TYPE = "searchRecordType";
		// 消防专家搜索字典key
		public final static String FIRE_DICT_ID = "fireDictId";
		public final static String FIRE_DICT_NAME = "fireDictName";
		// 通知类型
		public final static String NOTICE_TYPE = "noticeType";
		public final static String SELECT = "Select";
		public final static String SEARCH_ID = "searchId";
		public final static String SHOW_PERSON = "showPerson";
		public final static String IS_HIDDEN = "isHidden";
		public final static String IS_SINGLE = "isSingle";
		public final static String IS_MULTI = "isMulti";
		public final static String IS_HIDE_MANAGER = "isHideManager";
		public final static String IS_HIDE_SITUATION = "isHideSituation";
		public final static String IS_SHOW_RIGHT = "isShowRight";
		public final static String LNG = "lng";
		public final static String LAT = "lat";
		// 扫码设备码绑装置-获取巡检点列表传的单位id字段
		public final static String TARGET_AGENCY_ID = "TargetAgencyId";
		// 消防地图
		public final static String SEARCH_ALARM_COUNT_TYPE = "searchAlarmCountType";
		public final static String SEARCH_CHECK_AGENCY_TYPE = "searchCheckAgencyType";
		public final static String SEARCH_CHECK_AGENCY_UNIT_TYPE = "searchCheckAgencyUnitType";
		public final static String SEARCH_CHECK_POINT_TYPE = "searchCheckPointType";

		public final static String SEARCH_CHECK_RECORD_TYPE = "searchCheckRecordType";
		public final static String LINE_TYPE = "lineType";
		public final static String ADDRESS = "address";
		// 能否进行扫码点检
		public final static String CHECK_UNPREPARED = "checkUnprepared";
		// 扫码点检展示区域
		public final static String SCHECK_SHOW_TIME = "SCheckShowTime";
		public final static String SCHECK_HIDE_ICON = "SCheckHideIcon";
		public final static String CONTACT = "contact";
		public final static String MOBILE = "mobile";
		// 扫码点检保存
		public final static String SCHECK_RECORD_ID = "SCheckRecordId";
		public final static String SCHECK_GUIDE_NAME = "SCheckGuideName";
		// 点检规则
		public final static String CHECK_RULE_NAMES = "checkRuleNames";
		public final static String CHECK_RULE_IDS = "checkRuleIds";

	/**
	 * Also inside IntentKey, not Constant, since IntentKey closes only after CHECK_POINT_ID.
	 */
	public final static String ZHCHECK_HIDE_RECORD = "ZHCheckHideRecord";
	public final static String ZHCHECK_HIDE_INFO = "ZHCheckHideInfo";

		public final static String IS_SHOW_CHECK_AGENCY_INFO = "isShowCheckAgencyInfo";

		public final static String MESH_BY_SCAN = "byScan";
		public final static String MESH_TASK_ID = "taskId";
		//网格任务的信息
		public final static String MESH_TASK_IDS = "taskIds";
		public final static String MESH_TEMPORARY = "isTemporary";

		public final static String QR_CODE = "qrCode";
		public final static String QR_CODE_TYPE = "QrCodeType";
		//巡检查看巡检点详情--指向不同巡检点
		public final static String CHECK_POINT_ID = "checkPointId";
	}
}
