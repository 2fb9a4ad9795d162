package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;

import java.util.HashMap;

/**
 * describe: 仅仅用于简单列表展示,由调用方传入适配器
 * dependent: {@link ListAbsAdapter}
 */

public class ListSimpleAty extends ListSingleAbsAty {

    /**
     * Adapters can't go through an Intent, so they wait here under a key from toKey(context) until
     * the started activity finishes.
     */
    private static HashMap<String, ListAbsAdapter> mDeliverAdapters = new HashMap<>();

    public static void start(Context context, ListAbsAdapter adapter) {
        String key = toKey(context);
        mDeliverAdapters.put(key, adapter);
        Intent intent = new Intent(context, ListSimpleAty.class);
        intent.putExtra("KEY_TRANSPORT_INFO", key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String key = getIntent().getStringExtra("KEY_TRANSPORT_INFO");
        // The entry stays until this activity finishes, so a recreated activity picks the adapter
        // up again.
        ListAbsAdapter adapter = mDeliverAdapters.get(key);
        adapter.setContext(this, this);
        // A recreated activity gets the adapter emptied by the previous one's destroy, so it loads
        // again from the first page.
        adapter.clean(false);
        super.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released when this activity finishes, unless the caller has parked a newer adapter under
        // the same key since.
        String key = getIntent().getStringExtra("KEY_TRANSPORT_INFO");
        if (isFinishing() && mDeliverAdapters.get(key) == getAdapter())
            mDeliverAdapters.remove(key);
    }
}
