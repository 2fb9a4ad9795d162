// Stand-in for the Baidu location SDK's client (a device, not served). start() reports the position set in
// StubLocationSettings to every registered listener on the main thread: at once, then every scan span (when the
// span is 1000 ms or more) until stop(). The address parts come with the fix only when the options ask for them.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = readLocation();
            BDAbstractLocationListener[] listeners = mListeners.toArray(new BDAbstractLocationListener[0]);
            for (BDAbstractLocationListener l : listeners) {
                l.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() {
        return mStarted;
    }

    private BDLocation readLocation() {
        boolean address = mOption.isNeedAddress;
        return new BDLocation(StubLocationSettings.getLatitude(), StubLocationSettings.getLongitude(),
                StubLocationSettings.getRadius(), 0f,
                address ? StubLocationSettings.getProvince() : null,
                address ? StubLocationSettings.getCity() : null,
                address ? StubLocationSettings.getDistrict() : null,
                address ? StubLocationSettings.getStreet() : null,
                address ? StubLocationSettings.getStreetNumber() : null,
                address ? StubLocationSettings.getAddress() : null,
                null);
    }
}
