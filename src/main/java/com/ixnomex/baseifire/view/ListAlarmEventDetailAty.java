/*
 * Shows the alarms of the event held in mInputTModel through ListAlarmEventDetailAdapter, with
 * search turned off.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.view.adapter.ListAlarmEventDetailAdapter;
import com.ixnomex.presenter.model.Alarm;

public class ListAlarmEventDetailAty extends ListSingleAbsAty<Alarm> 
{
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        int	type = 1;
        // mInputTModel must be set before this runs; a non-zero result id selects type 2, and zero
        // keeps type 1.
        if(mInputTModel.getResultId() != 0)
        {
            type = 2;
        }
        ListAlarmEventDetailAdapter adapter = new ListAlarmEventDetailAdapter(this, this, mInputTModel.getAlarmId(), type);

        setAdapter(adapter);

        setSearchEnable(false);
    }
}
