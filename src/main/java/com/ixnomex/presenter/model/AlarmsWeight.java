package com.ixnomex.presenter.model;

/**
 * Alarm weights inside a safety detail. The app reads no member of it; it only travels inside SafeDetail.
 */
public class AlarmsWeight extends BaseModel {
}
