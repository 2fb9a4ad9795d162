package com.ixnomex.baseifire.view.aty.mesh;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;

/** What the grid tests share: the page MeshingAty shows. */
final class Mesh {
    private Mesh() {
    }

    /** The page MeshingAty shows now. */
    static View page(Activity meshing) {
        ViewPager pager = meshing.findViewById(R.id.viewpager);
        return ((SimPagerAdapter<?>) pager.getAdapter()).getView(pager.getCurrentItem());
    }
}
