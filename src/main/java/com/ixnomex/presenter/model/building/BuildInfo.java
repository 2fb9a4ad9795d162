/*
 * A plain mutable record for one building: identity and location, ownership units, floor counts
 * and areas, occupancy figures, stored quantities, fire-protection equipment flags, review and
 * classification status, and audit fields. Callers fill it through setters and read it through
 * getters, and every accessor only stores or returns its field with no checks, conversion or side
 * effects. Nothing is derived from anything else: totals, names and flags are each kept on their
 * own. Three nested classes each wrap one int id and define equality and hashing by that id alone,
 * so lists of them can be searched, compared or deduplicated by id.
 */
package com.ixnomex.presenter.model.building;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Photo;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument constructor is the only way to create
 * one, and each field starts at its Java default (0, 0.0 or null) unless its declaration gives -1.
 * The int flags declared with -1 keep that value until a setter runs, so -1 tells a field never
 * set apart from one explicitly set to 0, unless a caller stores -1 itself.
 */
public class BuildInfo extends BaseModel {

    /**
     * A primitive long, so it is 0 rather than null on a new instance; code that needs to know
     * whether an id was assigned cannot tell 0 from unset.
     */
    private long buildingId;
    /**
     * 楼栋名称
     */
    private String jianZhuMingCheng;
    /**
     * 楼栋地址
     */
    private String jianZhuDiZhi;
    /**
     * 楼栋经度
     */
    private double lng;
    /**
     * 楼栋纬度
     */
    private double lat;
    /**
     * 建造时间
     */
    private String jianChengNianYue;
    /**
     * 市id
     */
    private int chengShi;
    /**
     * 区县id
     */
    private int quXian;

    /**
     * 产权单位
     */
    private String chanQuanDanWei;

    /**
     * 使用单位
     */
    private String shiYongDanWei;

    /**
     * 物业单位
     */
    private String wuYeDanWei;

    /**
     * 是否是村居自建
     */
    private int cunMinZiJian = -1;

    /**
     * 是否是村集体用地
     */
    private int cunJiTiYongDi = -1;

    /**
     * 是否是文物建筑
     */
    private int wenWuJianZu = -1;

    /**
     * 建筑高度(米)
     */
    private double jianZuGaoDu;

    /**
     * 地上层数
     */
    private int diShangCengShu;

    /**
     * 地下层数
     */
    private int diXiaCengShu;

    /**
     * 地上面积
     */
    private double diShangMianJi;

    /**
     * 地下面积
     */
    private double diXiaMianJi;

    /**
     * 总建筑面积(m²)
     */
    private double zongJianZuMianJi;

    /**
     * 是否设置商业服务网点
     */
    private int shangYeFuWuWangDian = -1;

    /**
     * 住宅面积(m²)
     */
    private double zhuZhaiMianJi;

    /**
     * 宿舍面积(m²)
     */
    private double suSheMianJi;

    /**
     * 公寓面积（m²）
     */
    private double gongYuMianJi;

    /**
     * 办公面积(m²)
     */
    private double banGongMianJi;

    /**
     * 商业面积(m²)
     */
    private double shangYeMianJi;

    /**
     * 车库总面积(m²)
     */
    private double cheKuMianJi;

    /**
     * 地上避难层数量
     */
    private int biNanCengShuLiang;

    /**
     * 地上避难层面积(m²)
     */
    private double biNanCengMianJi;

    /**
     * 自用住宅面积(m²)
     */
    private double ziYongZhuZhaiMianJi;

    /**
     * 出租住宿面积(m²)
     */
    private double chuZuZhuSuMianJi;

    /**
     * 出租小场所面积(m²)
     */
    private double chuZuXiaoChangSuoMianJi;

    /**
     * 民宿餐饮面积(m²)
     */
    private double minSuCanYinMianJi;

    /**
     * 民宿旅业面积(m²)
     */
    private double minSuLvYeMianJi;

    /**
     * 厂房面积(m²)
     */
    private double changFangMianJi;

    /**
     * 仓库面积(m²)
     */
    private double cangKuMianJi;

    /**
     * 其他生产作业场所面积(m²)
     */
    private double shengChanWuPinMianJi;

    /**
     * 其他储存场所面积(m²)
     */
    private double chuCunWuPinMianJi;

    /**
     * 使用功能
     */
    private List<BuildFun> shiYongGongNeng;

    /**
     * 密集场所是宾馆/饭店,共多少客房
     */
    private int binGuanKeFangShu;

    /**
     * 密集场所是体育文化单位,共有多少座位
     */
    private int tiYuGuanZuoWeiShu;

    /**
     * 密集场所是医院,共有多少床位
     */
    private int yiYuanChuangWeiShu;

    /**
     * 密集场所是养老院,共有多少床位
     */
    private int yangLaoYuanChuangWeiShu;

    /**
     * 密集场所是高校,有多少床位
     */
    private int gaoXiaoChuangWeiShu;

    /**
     * 密集场所是中小学,共有多少床位
     */
    private int zhongXiaoXueChuangWeiShu;

    /**
     * 密集场所是幼儿园,共有多少床位
     */
    private int youErZhuSuChuangWeiShu;

    /**
     * 密集场所是企业,员工有多少人
     */
    private int miJiQiYeYuanGongShu;

    /**
     * 密集场所是图书/文化,共存有多少册
     */
    private int tuShuGuanCangShuShu;

    /**
     * 文物保护单位
     */
    private int wenWuBaoHuDanWei;

    /**
     * 粮库储量
     */
    private double liangKuChuLiang;

    /**
     * 棉库储量
     */
    private double mianKuChuLiang;

    /**
     * 易燃易爆物品面积
     */
    private double yiRanYiBaoWuPinMianJi;

    /**
     * 甲乙类液体储量
     */
    private double jiaYiLeiYeQiChuLiang;

    /**
     * 甲乙类气体储量
     */
    private double jiaYiLeiQiQiChuLiang;

    /**
     * 甲乙类固体储量
     */
    private double jiaYiLeiGuTuChuLiang;

    /**
     * 丙丁类企业产值
     */
    private double bingDingLeiQiYeChanZhi;

    /**
     * 出租屋房间数(间)
     */
    private int chuZuWuFangJianShu;
    /**
     * 住宿人数
     */
    private int chuZuWuZhuSuRenShu;

    /**
     * 建筑性质
     */
    private List<BuildNature> jianZhuXingZhi;

    /**
     * 建筑功能类型
     */
    private List<BuildFunType> jianZhuGongNengLeiXing;
    /**
     * 建筑图片
     */
    private List<Photo> photos;
    /**
     * 市名称
     */
    private String chengShiName;
    /**
     * 区县名称
     */
    private String quXianName;
    /**
     * 审核状态
     */
    private int checkStatus;

    /**
     * 审核状态名称
     */
    private String checkStatusName;

    /**
     * 分级状态
     */
    private int classifyStatus;

    /**
     * 分级状态名称
     */
    private String classifyStatusName;

    /**
     * 工业火灾类别
     */
    private int gongYeHuoZaiLeiBie;

    /**
     * 有无喷淋系统
     */
    private int penLinXiTong = -1;

   /** 有无消防栓系统
    */
    private int xiaoFangShuanXiTong = -1;
   /**
   * 有无防排烟系统
   */
    private int fangPaiYanXiTong = -1;
   /**
   * 有无防火门系统
   */
    private int fangHuoMenXiTong = -1;
   /**
   * 有无电气火灾系统
   */
    private int dianQiHuoZaiXiTong = -1;

    /**
     * 水池容量
     */
    private double shuiChiRongLiang;

   /**
   * 水池位置
   */
    private String shuiChiWeiZhi;

   /**
   * 有无恒压泵
   */
    private int hengYaBeng;

   /**
   * 有无增压泵
   */
    private int zengYaBeng;

   /**
   * 标准水位
   */
    private double biaoZhunShuiWei;

   /**
   * 有无自动报警系统
   */
    private int ziDongBaoJingXiTong = -1;

   /**
   * 有无控制室
   */
    private int kongZhiShi = -1;

   /**
   * 创建人id
   */
    private long createUserId;

    /**
     * Set and read independently of createUserId and updateUserName; nothing here keeps the id and
     * the name consistent with each other.
     */
    private long updateUserId;

   /**
   * 创建时间
   */
    private String createStamp;

   /**
   * 更新时间
   */
    private String updateStamp;

    /**
     * 创建人名称
     */
    private String createUserName;

    /**
     * 更新人名称
     */
    private String updateUserName;

    /**
     * Stored and returned as a single long exactly as given; this class neither reads nor combines
     * individual bits of it.
     */
    private long buttonPermission;

     /**
      * 城镇综合体
     */
     private int chengShiZongHeTi = -1;
     /**
      * 超大城镇综合体
     */
     private int chaoDaChengShiZongHeTi = -1;

    /**
     * 是否是超高层民用建筑
     */
    private int chaoGaoMinYongJianZhu = -1;
    /**
     * 是否是250米以上超高层民用建筑
     */
    private int chaoGaoMinYongJianZhu250 = -1;
    
    /**
     * Returns 0 on an instance whose id was never set, since the field has no initializer.
     */
    public long getBuildingId() {
		return buildingId;
	}

	/**
	 * Overwrites the id with no check, so 0 or negative values are accepted as given.
	 */
	public void setBuildingId(long buildingId) {
		this.buildingId = buildingId;
	}

	/**
	 * Returns 0 until set, because the long field has no initializer.
	 */
	public long getCreateUserId() {
		return createUserId;
	}

	/**
	 * Does not touch createUserName or createStamp; each must be set on its own.
	 */
	public void setCreateUserId(long createUserId) {
		this.createUserId = createUserId;
	}

	/**
	 * Returns 0 until set, the same default as createUserId.
	 */
	public long getUpdateUserId() {
		return updateUserId;
	}

	/**
	 * Independent of updateStamp and updateUserName, which are not changed here.
	 */
	public void setUpdateUserId(long updateUserId) {
		this.updateUserId = updateUserId;
	}

    /**
     * Returns -1 on a new instance because of the field's initializer, not 0.
     */
    public int getPenLinXiTong() {
        return penLinXiTong;
    }

    /**
     * Any int is accepted, including -1, which makes the field look unset again.
     */
    public void setPenLinXiTong(int penLinXiTong) {
        this.penLinXiTong = penLinXiTong;
    }

    /**
     * Returns -1 until a setter runs, like the other equipment flags initialised to -1.
     */
    public int getXiaoFangShuanXiTong() {
        return xiaoFangShuanXiTong;
    }

    public void setXiaoFangShuanXiTong(int xiaoFangShuanXiTong) {
        this.xiaoFangShuanXiTong = xiaoFangShuanXiTong;
    }

    public int getFangPaiYanXiTong() {
        return fangPaiYanXiTong;
    }

    public void setFangPaiYanXiTong(int fangPaiYanXiTong) {
        this.fangPaiYanXiTong = fangPaiYanXiTong;
    }

    public int getFangHuoMenXiTong() {
        return fangHuoMenXiTong;
    }

    public void setFangHuoMenXiTong(int fangHuoMenXiTong) {
        this.fangHuoMenXiTong = fangHuoMenXiTong;
    }

    /**
     * Starts at -1 from its declaration, so a fresh record reports -1 here.
     */
    public int getDianQiHuoZaiXiTong() {
        return dianQiHuoZaiXiTong;
    }

    public void setDianQiHuoZaiXiTong(int dianQiHuoZaiXiTong) {
        this.dianQiHuoZaiXiTong = dianQiHuoZaiXiTong;
    }

    /**
     * A double with no initializer, so an unset record returns 0.0, the same as an explicit zero.
     */
    public double getShuiChiRongLiang() {
        return shuiChiRongLiang;
    }

    /**
     * No range check: negative or NaN values are stored as given.
     */
    public void setShuiChiRongLiang(double shuiChiRongLiang) {
        this.shuiChiRongLiang = shuiChiRongLiang;
    }

    /**
     * Null until set; the string is stored without trimming or validation.
     */
    public String getShuiChiWeiZhi() {
        return shuiChiWeiZhi;
    }

    public void setShuiChiWeiZhi(String shuiChiWeiZhi) {
        this.shuiChiWeiZhi = shuiChiWeiZhi;
    }

    public double getBiaoZhunShuiWei() {
        return biaoZhunShuiWei;
    }

    public void setBiaoZhunShuiWei(double biaoZhunShuiWei) {
        this.biaoZhunShuiWei = biaoZhunShuiWei;
    }

    /**
     * Unlike the neighbouring flags, this field has no -1 initializer, so a new record returns 0
     * here.
     */
    public int getHengYaBeng() {
        return hengYaBeng;
    }

    public void setHengYaBeng(int hengYaBeng) {
        this.hengYaBeng = hengYaBeng;
    }

    /**
     * Also starts at 0 rather than -1, since its declaration has no initializer.
     */
    public int getZengYaBeng() {
        return zengYaBeng;
    }

    public void setZengYaBeng(int zengYaBeng) {
        this.zengYaBeng = zengYaBeng;
    }

    /**
     * Returns -1 until set, following the field's initializer.
     */
    public int getZiDongBaoJingXiTong() {
        return ziDongBaoJingXiTong;
    }

    public void setZiDongBaoJingXiTong(int ziDongBaoJingXiTong) {
        this.ziDongBaoJingXiTong = ziDongBaoJingXiTong;
    }

    /**
     * A free-form string stored as given; no date format is parsed or enforced, and it is null
     * until set.
     */
    public String getJianChengNianYue() {
        return jianChengNianYue;
    }

    public void setJianChengNianYue(String jianChengNianYue) {
        this.jianChengNianYue = jianChengNianYue;
    }

    /**
     * Returns -1 on a new instance because the field is declared with that value.
     */
    public int getKongZhiShi() {
        return kongZhiShi;
    }

    public void setKongZhiShi(int kongZhiShi) {
        this.kongZhiShi = kongZhiShi;
    }

    public String getJianZhuMingCheng() {
        return jianZhuMingCheng;
    }

    public void setJianZhuMingCheng(String jianZhuMingCheng) {
        this.jianZhuMingCheng = jianZhuMingCheng;
    }

    public String getJianZhuDiZhi() {
        return jianZhuDiZhi;
    }

    public void setJianZhuDiZhi(String jianZhuDiZhi) {
        this.jianZhuDiZhi = jianZhuDiZhi;
    }

    /**
     * Only the numeric id; chengShiName is a separate field, so setting this to a new id leaves
     * the old name in place until setChengShiName is also called.
     */
    public int getChengShi() {
        return chengShi;
    }

    public void setChengShi(int chengShi) {
        this.chengShi = chengShi;
    }

    /**
     * As with chengShi, quXianName is not updated when this id changes.
     */
    public int getQuXian() {
        return quXian;
    }

    public void setQuXian(int quXian) {
        this.quXian = quXian;
    }

    public String getChanQuanDanWei() {
        return chanQuanDanWei;
    }

    public void setChanQuanDanWei(String chanQuanDanWei) {
        this.chanQuanDanWei = chanQuanDanWei;
    }

    public String getShiYongDanWei() {
        return shiYongDanWei;
    }

    public void setShiYongDanWei(String shiYongDanWei) {
        this.shiYongDanWei = shiYongDanWei;
    }

    public String getWuYeDanWei() {
        return wuYeDanWei;
    }

    public void setWuYeDanWei(String wuYeDanWei) {
        this.wuYeDanWei = wuYeDanWei;
    }

    /**
     * Returns -1 until set, from the field's initializer.
     */
    public int getCunMinZiJian() {
        return cunMinZiJian;
    }

    public void setCunMinZiJian(int cunMinZiJian) {
        this.cunMinZiJian = cunMinZiJian;
    }

    /**
     * Also starts at -1 from its declaration.
     */
    public int getCunJiTiYongDi() {
        return cunJiTiYongDi;
    }

    public void setCunJiTiYongDi(int cunJiTiYongDi) {
        this.cunJiTiYongDi = cunJiTiYongDi;
    }


    /**
     * Starts at -1, unlike wenWuBaoHuDanWei, which has no initializer and starts at 0.
     */
    public int getWenWuJianZu() {
        return wenWuJianZu;
    }

    public void setWenWuJianZu(int wenWuJianZu) {
        this.wenWuJianZu = wenWuJianZu;
    }

    /**
     * An unset height reads 0.0; nothing here checks it against the floor counts.
     */
    public double getJianZuGaoDu() {
        return jianZuGaoDu;
    }

    public void setJianZuGaoDu(double jianZuGaoDu) {
        this.jianZuGaoDu = jianZuGaoDu;
    }


    /**
     * Returns 0 until set; it is not linked to diShangMianJi or any other field.
     */
    public int getDiShangCengShu() {
        return diShangCengShu;
    }

    public void setDiShangCengShu(int diShangCengShu) {
        this.diShangCengShu = diShangCengShu;
    }

    public int getDiXiaCengShu() {
        return diXiaCengShu;
    }

    public void setDiXiaCengShu(int diXiaCengShu) {
        this.diXiaCengShu = diXiaCengShu;
    }

    /**
     * Returned as stored, not computed: with diShangMianJi set to 800 and diXiaMianJi to 200, this
     * still returns 0.0 until setZongJianZuMianJi(1000) is called.
     */
    public double getZongJianZuMianJi() {
        return zongJianZuMianJi;
    }

    /**
     * Callers that change the above- or below-ground areas must update this total themselves if it
     * should match.
     */
    public void setZongJianZuMianJi(double zongJianZuMianJi) {
        this.zongJianZuMianJi = zongJianZuMianJi;
    }

    public double getDiShangMianJi() {
        return diShangMianJi;
    }

    public void setDiShangMianJi(double diShangMianJi) {
        this.diShangMianJi = diShangMianJi;
    }

    public double getDiXiaMianJi() {
        return diXiaMianJi;
    }

    public void setDiXiaMianJi(double diXiaMianJi) {
        this.diXiaMianJi = diXiaMianJi;
    }

    /**
     * Returns -1 on a new instance because of the field's initializer.
     */
    public int getShangYeFuWuWangDian() {
        return shangYeFuWuWangDian;
    }

    public void setShangYeFuWuWangDian(int shangYeFuWuWangDian) {
        this.shangYeFuWuWangDian = shangYeFuWuWangDian;
    }

    /**
     * Each usage-area field is independent; their sum is not compared with zongJianZuMianJi
     * anywhere here.
     */
    public double getZhuZhaiMianJi() {
        return zhuZhaiMianJi;
    }

    public void setZhuZhaiMianJi(double zhuZhaiMianJi) {
        this.zhuZhaiMianJi = zhuZhaiMianJi;
    }

    public double getGongYuMianJi() {
        return gongYuMianJi;
    }

    public void setGongYuMianJi(double gongYuMianJi) {
        this.gongYuMianJi = gongYuMianJi;
    }
    public double getSuSheMianJi() {
        return suSheMianJi;
    }

    public void setSuSheMianJi(double suSheMianJi) {
        this.suSheMianJi = suSheMianJi;
    }

    public double getBanGongMianJi() {
        return banGongMianJi;
    }

    public void setBanGongMianJi(double banGongMianJi) {
        this.banGongMianJi = banGongMianJi;
    }

    public double getShangYeMianJi() {
        return shangYeMianJi;
    }

    public void setShangYeMianJi(double shangYeMianJi) {
        this.shangYeMianJi = shangYeMianJi;
    }

    /**
     * 0.0 until set, with no initializer.
     */
    public double getCheKuMianJi() {
        return cheKuMianJi;
    }

    public void setCheKuMianJi(double cheKuMianJi) {
        this.cheKuMianJi = cheKuMianJi;
    }

    /**
     * An int count with default 0; biNanCengMianJi is stored separately and is not checked against
     * it.
     */
    public int getBiNanCengShuLiang() {
        return biNanCengShuLiang;
    }

    public void setBiNanCengShuLiang(int biNanCengShuLiang) {
        this.biNanCengShuLiang = biNanCengShuLiang;
    }

    public double getBiNanCengMianJi() {
        return biNanCengMianJi;
    }

    public void setBiNanCengMianJi(double biNanCengMianJi) {
        this.biNanCengMianJi = biNanCengMianJi;
    }

    public double getZiYongZhuZhaiMianJi() {
        return ziYongZhuZhaiMianJi;
    }

    public void setZiYongZhuZhaiMianJi(double ziYongZhuZhaiMianJi) {
        this.ziYongZhuZhaiMianJi = ziYongZhuZhaiMianJi;
    }

    public double getChuZuZhuSuMianJi() {
        return chuZuZhuSuMianJi;
    }

    public void setChuZuZhuSuMianJi(double chuZuZhuSuMianJi) {
        this.chuZuZhuSuMianJi = chuZuZhuSuMianJi;
    }

    public double getChuZuXiaoChangSuoMianJi() {
        return chuZuXiaoChangSuoMianJi;
    }

    public void setChuZuXiaoChangSuoMianJi(double chuZuXiaoChangSuoMianJi) {
        this.chuZuXiaoChangSuoMianJi = chuZuXiaoChangSuoMianJi;
    }

    public double getMinSuCanYinMianJi() {
        return minSuCanYinMianJi;
    }

    public void setMinSuCanYinMianJi(double minSuCanYinMianJi) {
        this.minSuCanYinMianJi = minSuCanYinMianJi;
    }

    public double getMinSuLvYeMianJi() {
        return minSuLvYeMianJi;
    }

    public void setMinSuLvYeMianJi(double minSuLvYeMianJi) {
        this.minSuLvYeMianJi = minSuLvYeMianJi;
    }

    public double getChangFangMianJi() {
        return changFangMianJi;
    }

    public void setChangFangMianJi(double changFangMianJi) {
        this.changFangMianJi = changFangMianJi;
    }

    public double getCangKuMianJi() {
        return cangKuMianJi;
    }

    public void setCangKuMianJi(double cangKuMianJi) {
        this.cangKuMianJi = cangKuMianJi;
    }

    public double getShengChanWuPinMianJi() {
        return shengChanWuPinMianJi;
    }

    public void setShengChanWuPinMianJi(double shengChanWuPinMianJi) {
        this.shengChanWuPinMianJi = shengChanWuPinMianJi;
    }

    public double getChuCunWuPinMianJi() {
        return chuCunWuPinMianJi;
    }

    public void setChuCunWuPinMianJi(double chuCunWuPinMianJi) {
        this.chuCunWuPinMianJi = chuCunWuPinMianJi;
    }

    /**
     * Returns the field's own list object, so adding to or removing from the returned list changes
     * this record; the result is null until a list is set.
     */
    public List<BuildFun> getShiYongGongNeng() {
        return shiYongGongNeng;
    }

    /**
     * Keeps the reference passed in rather than a copy, so later changes the caller makes to that
     * list show up here.
     */
    public void setShiYongGongNeng(List<BuildFun> shiYongGongNeng) {
        this.shiYongGongNeng = shiYongGongNeng;
    }

    /**
     * Each of these occupancy counts is a separate int starting at 0; none is derived from
     * another.
     */
    public int getBinGuanKeFangShu() {
        return binGuanKeFangShu;
    }

    public void setBinGuanKeFangShu(int binGuanKeFangShu) {
        this.binGuanKeFangShu = binGuanKeFangShu;
    }

    public int getTiYuGuanZuoWeiShu() {
        return tiYuGuanZuoWeiShu;
    }

    public void setTiYuGuanZuoWeiShu(int tiYuGuanZuoWeiShu) {
        this.tiYuGuanZuoWeiShu = tiYuGuanZuoWeiShu;
    }

    public int getYiYuanChuangWeiShu() {
        return yiYuanChuangWeiShu;
    }

    public void setYiYuanChuangWeiShu(int yiYuanChuangWeiShu) {
        this.yiYuanChuangWeiShu = yiYuanChuangWeiShu;
    }

    public int getYangLaoYuanChuangWeiShu() {
        return yangLaoYuanChuangWeiShu;
    }

    public void setYangLaoYuanChuangWeiShu(int yangLaoYuanChuangWeiShu) {
        this.yangLaoYuanChuangWeiShu = yangLaoYuanChuangWeiShu;
    }

    public int getGaoXiaoChuangWeiShu() {
        return gaoXiaoChuangWeiShu;
    }

    public void setGaoXiaoChuangWeiShu(int gaoXiaoChuangWeiShu) {
        this.gaoXiaoChuangWeiShu = gaoXiaoChuangWeiShu;
    }

    public int getZhongXiaoXueChuangWeiShu() {
        return zhongXiaoXueChuangWeiShu;
    }

    public void setZhongXiaoXueChuangWeiShu(int zhongXiaoXueChuangWeiShu) {
        this.zhongXiaoXueChuangWeiShu = zhongXiaoXueChuangWeiShu;
    }

    public int getYouErZhuSuChuangWeiShu() {
        return youErZhuSuChuangWeiShu;
    }

    public void setYouErZhuSuChuangWeiShu(int youErZhuSuChuangWeiShu) {
        this.youErZhuSuChuangWeiShu = youErZhuSuChuangWeiShu;
    }

    public int getMiJiQiYeYuanGongShu() {
        return miJiQiYeYuanGongShu;
    }

    public void setMiJiQiYeYuanGongShu(int miJiQiYeYuanGongShu) {
        this.miJiQiYeYuanGongShu = miJiQiYeYuanGongShu;
    }
    public int getTuShuGuanCangShuShu() {
        return tuShuGuanCangShuShu;
    }

    public void setTuShuGuanCangShuShu(int tuShuGuanCangShuShu) {
        this.tuShuGuanCangShuShu = tuShuGuanCangShuShu;
    }

    /**
     * An int with no initializer, so it starts at 0, unlike the -1 flags.
     */
    public int getWenWuBaoHuDanWei() {
        return wenWuBaoHuDanWei;
    }

    public void setWenWuBaoHuDanWei(int wenWuBaoHuDanWei) {
        this.wenWuBaoHuDanWei = wenWuBaoHuDanWei;
    }

    /**
     * A double starting at 0.0; no unit conversion is done on get or set.
     */
    public double getLiangKuChuLiang() {
        return liangKuChuLiang;
    }

    public void setLiangKuChuLiang(double liangKuChuLiang) {
        this.liangKuChuLiang = liangKuChuLiang;
    }

    public double getMianKuChuLiang() {
        return mianKuChuLiang;
    }

    public void setMianKuChuLiang(double mianKuChuLiang) {
        this.mianKuChuLiang = mianKuChuLiang;
    }

    public double getYiRanYiBaoWuPinMianJi() {
        return yiRanYiBaoWuPinMianJi;
    }

    public void setYiRanYiBaoWuPinMianJi(double yiRanYiBaoWuPinMianJi) {
        this.yiRanYiBaoWuPinMianJi = yiRanYiBaoWuPinMianJi;
    }

    public double getJiaYiLeiYeQiChuLiang() {
        return jiaYiLeiYeQiChuLiang;
    }

    public void setJiaYiLeiYeQiChuLiang(double jiaYiLeiYeQiChuLiang) {
        this.jiaYiLeiYeQiChuLiang = jiaYiLeiYeQiChuLiang;
    }

    public double getJiaYiLeiQiQiChuLiang() {
        return jiaYiLeiQiQiChuLiang;
    }

    public void setJiaYiLeiQiQiChuLiang(double jiaYiLeiQiQiChuLiang) {
        this.jiaYiLeiQiQiChuLiang = jiaYiLeiQiQiChuLiang;
    }

    public double getJiaYiLeiGuTuChuLiang() {
        return jiaYiLeiGuTuChuLiang;
    }

    public void setJiaYiLeiGuTuChuLiang(double jiaYiLeiGuTuChuLiang) {
        this.jiaYiLeiGuTuChuLiang = jiaYiLeiGuTuChuLiang;
    }

    public double getBingDingLeiQiYeChanZhi() {
        return bingDingLeiQiYeChanZhi;
    }

    public void setBingDingLeiQiYeChanZhi(double bingDingLeiQiYeChanZhi) {
        this.bingDingLeiQiYeChanZhi = bingDingLeiQiYeChanZhi;
    }

    /**
     * Room count and resident count are separate ints with no relation checked between them.
     */
    public int getChuZuWuFangJianShu() {
        return chuZuWuFangJianShu;
    }

    public void setChuZuWuFangJianShu(int chuZuWuFangJianShu) {
        this.chuZuWuFangJianShu = chuZuWuFangJianShu;
    }

    public int getChuZuWuZhuSuRenShu() {
        return chuZuWuZhuSuRenShu;
    }

    public void setChuZuWuZhuSuRenShu(int chuZuWuZhuSuRenShu) {
        this.chuZuWuZhuSuRenShu = chuZuWuZhuSuRenShu;
    }

    /**
     * No range check on longitude; any double, including NaN, is stored and returned as given.
     */
    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Latitude likewise has no bounds check.
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * The numeric status and checkStatusName are set separately; changing one leaves the other as
     * it was.
     */
    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * classifyStatusName is not updated when this value changes.
     */
    public int getClassifyStatus() {
        return classifyStatus;
    }

    public void setClassifyStatus(int classifyStatus) {
        this.classifyStatus = classifyStatus;
    }

    public String getCheckStatusName() {
        return checkStatusName;
    }

    public void setCheckStatusName(String checkStatusName) {
        this.checkStatusName = checkStatusName;
    }

    public String getClassifyStatusName() {
        return classifyStatusName;
    }

    public void setClassifyStatusName(String classifyStatusName) {
        this.classifyStatusName = classifyStatusName;
    }


    /**
     * An int with no initializer, so 0 until set.
     */
    public int getGongYeHuoZaiLeiBie() {
        return gongYeHuoZaiLeiBie;
    }

    public void setGongYeHuoZaiLeiBie(int gongYeHuoZaiLeiBie) {
        this.gongYeHuoZaiLeiBie = gongYeHuoZaiLeiBie;
    }

    /**
     * Returns -1 until set, from the field's initializer.
     */
    public int getChengShiZongHeTi() {
        return chengShiZongHeTi;
    }

    public void setChengShiZongHeTi(int chengShiZongHeTi) {
        this.chengShiZongHeTi = chengShiZongHeTi;
    }

    /**
     * Also starts at -1 and is not tied to chengShiZongHeTi; both flags can hold any combination
     * of values.
     */
    public int getChaoDaChengShiZongHeTi() {
        return chaoDaChengShiZongHeTi;
    }

    public void setChaoDaChengShiZongHeTi(int chaoDaChengShiZongHeTi) {
        this.chaoDaChengShiZongHeTi = chaoDaChengShiZongHeTi;
    }

    /**
     * Starts at -1, and is set independently of chaoGaoMinYongJianZhu250 and jianZuGaoDu.
     */
    public int getChaoGaoMinYongJianZhu() {
        return chaoGaoMinYongJianZhu;
    }

    public void setChaoGaoMinYongJianZhu(int chaoGaoMinYongJianZhu) {
        this.chaoGaoMinYongJianZhu = chaoGaoMinYongJianZhu;
    }

    /**
     * Not derived from jianZuGaoDu: a height of 300 leaves this at -1 until the setter is called.
     */
    public int getChaoGaoMinYongJianZhu250() {
        return chaoGaoMinYongJianZhu250;
    }

    public void setChaoGaoMinYongJianZhu250(int chaoGaoMinYongJianZhu250) {
        this.chaoGaoMinYongJianZhu250 = chaoGaoMinYongJianZhu250;
    }

    /**
     * Returns the whole long as stored, or 0 if never set.
     */
    public long getButtonPermission() {
        return buttonPermission;
    }

    public void setButtonPermission(long buttonPermission) {
        this.buttonPermission = buttonPermission;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    /**
     * A string stored as given; no timestamp is generated or parsed here.
     */
    public String getCreateStamp() {
        return createStamp;
    }

    public void setCreateStamp(String createStamp) {
        this.createStamp = createStamp;
    }

    /**
     * Not refreshed by any setter; callers set it themselves.
     */
    public String getUpdateStamp() {
        return updateStamp;
    }

    public void setUpdateStamp(String updateStamp) {
        this.updateStamp = updateStamp;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    public String getChengShiName() {
        return chengShiName;
    }

    public void setChengShiName(String chengShiName) {
        this.chengShiName = chengShiName;
    }

    public String getQuXianName() {
        return quXianName;
    }

    public void setQuXianName(String quXianName) {
        this.quXianName = quXianName;
    }

    /**
     * Returns the same list object the field holds, or null if none was set.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * Stores the given reference, so the caller and this record share one list.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    /**
     * Returns the stored list itself; because BuildNature compares by propertyId, contains or
     * remove on it matches any element with the same id.
     */
    public List<BuildNature> getJianZhuXingZhi() {
        return jianZhuXingZhi;
    }

    public void setJianZhuXingZhi(List<BuildNature> jianZhuXingZhi) {
        this.jianZhuXingZhi = jianZhuXingZhi;
    }

    /**
     * Returns the shared list itself, or null until set.
     */
    public List<BuildFunType> getJianZhuGongNengLeiXing() {
        return jianZhuGongNengLeiXing;
    }

    public void setJianZhuGongNengLeiXing(List<BuildFunType> jianZhuGongNengLeiXing) {
        this.jianZhuGongNengLeiXing = jianZhuGongNengLeiXing;
    }

    /**
     * Wraps a single propertyId; equality and hashing use only that id, so two instances made
     * separately with the same id count as equal.
     */
    public static class BuildNature extends BaseModel {
        private int propertyId;

        public int getPropertyId() {
            return propertyId;
        }

        public void setPropertyId(int propertyId) {
            this.propertyId = propertyId;
        }

        /**
         * Compares only propertyId and ignores any other state, including anything inherited, and
         * does not call the superclass's equals.
         */
        @Override
        public boolean equals(Object o) {
            // The null check comes first so the getClass call below never runs on null.
            if(o == null) return false;
            if (this == o) return true;
            // Requires exactly the same runtime class, so an instance of a subclass is never equal
            // to a plain BuildNature even with the same id.
            if (getClass() != o.getClass()) return false;
            BuildNature buildNature = (BuildNature) o;
            // Example: two instances with propertyId 12 are equal, while 12 and 13 are not.
            return getPropertyId() == buildNature.getPropertyId();
        }

        /**
         * Returns the id itself, so equal objects always have equal hash codes, and a HashSet
         * holding two instances with id 12 keeps only one.
         */
        @Override
        public int hashCode() {
            return getPropertyId();
        }
    }

    /**
     * Wraps a single funcId and defines equality and hashing by it alone, like BuildNature.
     */
    public static class BuildFun extends BaseModel {
        private int funcId;

        public int getFuncId() {
            return funcId;
        }

        public void setFuncId(int funcId) {
            this.funcId = funcId;
        }

        /**
         * Ignores every field except funcId, so any other state, including inherited state, plays
         * no part in equality.
         */
        @Override
        public boolean equals(Object o) {
            if(o == null) return false;
            if (this == o) return true;
            // Uses an exact class match, so subclasses never compare equal to this class.
            if (getClass() != o.getClass()) return false;
            BuildFun buildFun = (BuildFun) o;
            // Example: funcId 3 equals funcId 3 whatever else the two objects hold.
            return getFuncId() == buildFun.getFuncId();
        }

        /**
         * Uses funcId directly as the hash, which is consistent with equals.
         */
        @Override
        public int hashCode() {
            return getFuncId();
        }
    }

    /**
     * Wraps a single typeId, with the same by-id equality and hashing as the other two nested
     * classes.
     */
    public static class BuildFunType extends BaseModel {
        private int typeId;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        /**
         * Two instances are equal only when both their runtime classes and their typeId values
         * match.
         */
        @Override
        public boolean equals(Object o) {
            if(o == null) return false;
            if (this == o) return true;
            if (getClass() != o.getClass()) return false;
            BuildFunType buildFunType = (BuildFunType) o;
            // Example: typeId 5 and typeId 5 compare equal, so List.indexOf finds the first
            // element with id 5.
            return getTypeId() == buildFunType.getTypeId();
        }

        /**
         * Returns typeId unchanged, so instances with equal ids land in the same hash bucket, as
         * equals requires.
         */
        @Override
        public int hashCode() {
            return getTypeId();
        }

    }
}
