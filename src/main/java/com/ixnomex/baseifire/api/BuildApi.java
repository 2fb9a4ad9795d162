/*
 * Declares the building-information requests: city lookup, paged building and log lists, building
 * detail, save and submit. Each method starts with agencyId and accountId and lets the call site
 * pick the result type T, which is inferred from the assignment and hidden from the implementation
 * by erasure, so the caller's choice must match the data the implementation produces.
 */
package com.ixnomex.baseifire.api;

import com.ixnomex.commom.FileBean;

/**
 * Unlike the other API interfaces here, no path constants are declared. saveBuildingInfo takes a
 * long positional list with many adjacent int and double parameters, so arguments in the wrong
 * order still compile; match each argument to its parameter name.
 */
public interface BuildApi {
    /**
     * Api列表功能描述
     */
    <T> ApiResponse<T> listCity(long agencyId, long accountId, long regionId, int level);

    <T> ApiResponse<T> getBuildingInfoList(long agencyId, long accountId, int pageIndex, int pageSize, String keyWord);

    <T> ApiResponse<T> getBuildingInfoDetail(long agencyId, long accountId, long buildingId);

    <T> ApiResponse<T> getBuildingInfoLogList(long agencyId, long accountId,  long buildingId, int pageIndex, int pageSize, String keyword);

    <T> ApiResponse<T> saveBuildingInfo(
            long agencyId,
            long accountId,
            long buildingId,
            int buildingType,
            int structureType,
            int floorCount,
            int undergroundFloorCount,
            int riskLevel,
            int fireSpec,
            double area,
            String address, double coverArea, int regionId, int townId, int villageId, String contactName, String contactPhone, String contactIdCard,
            int contactType, int usetType, String usetName, String usetPhone, String usetIdCard, int usetUseType,
            int buildingLevel, int buildingHighLevel, double buildingHigh, int isMixing, int mixingLevel,
            double buildingLong, double buildingWith, double buildingDeep, int buildingYear, double buildingValue, double buildingUpSize, double buildingDownSize,
            double buildingUpAreaSize, double buildingParkSize, double buildingMoveSize, int moveNum,
            double buildingGreen, double buildingWatchExit, double buildingWatchIn,
            double buildingWatchFloor, double owerDivide, double trustDivide, double invokeDivide, double bookDivide, double foreignerDivide, double readyData,
            String remark, int isStatistics, int fireStrategyId, int fireNums, int soldierNums,
            int plasticFireNums, int plasticSoldierNums, int acousticFireNums, int acousticSoldierNums,
            int postConditionNums, int buildingPostNums, double specialEmployment, double specialEmploymentDate,
            double equRepairDate, double stopInspect, double noticeInspect, double noticeInspectDate, double extValue,
            int extType, int extLevel, double extValue1, double extValue2, String ext, FileBean[] files);

    <T> ApiResponse<T> submitBuildingInfo(
            long agencyId,
            long accountId,
            long tempId,
            int submitType, String remark, String changeReason, String content,
            int deleteFlag,            int strategyId,            int higherWarrantLevel, int setUnitNums,            int notSetUnitNums
    );
}
