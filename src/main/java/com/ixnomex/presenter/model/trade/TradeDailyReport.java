package com.ixnomex.presenter.model.trade;

import com.ixnomex.presenter.model.DailyReport;

//每日简报
public class TradeDailyReport extends DailyReport {

}
