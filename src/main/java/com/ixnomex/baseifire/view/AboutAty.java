/*
 * Shows the about screen with the app version label, a row that checks for a newer version, a row
 * that opens the project URL, and a share button in the title bar. Clicking the version row calls
 * requestNewVersion from VersionAbsAty, and the updateVersionInfo override turns a Version into
 * label text and a dialog. mVersionTxt is bound in onCreate, and updateVersionInfo writes to it.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Version;
import com.ixnomex.utils.CommUtil;

/**
 *  关于
 */

public class AboutAty extends VersionAbsAty {
    private TextView mVersionTxt;

    private View mVersionUpdateView;
    private View mAbout;
    PopupMenu mPopMenu;

    /**
     * One listener serves both rows and tells them apart by comparing the clicked view with the
     * stored fields, so both fields must be set before any click arrives.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.equals(mVersionUpdateView)) {
                requestNewVersion();
            } else if(v.equals(mAbout)) {
                // Any exception from building or starting the VIEW intent is printed and swallowed
                // so the screen stays open; one example is ActivityNotFoundException when no app
                // can show the URL.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(getString(R.string.ixnomex_url));
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_about);
        setRightBtnVisibility(View.VISIBLE);
        setRigtBtnSrcId(R.mipmap.barbtn_share);

        mVersionTxt = (TextView) findViewById(R.id.about_version);
        // The about_version format string gets the installed app version from CommUtil.
        mVersionTxt.setText(String.format(getString(R.string.about_version), CommUtil.getAppVersion()));

        mVersionUpdateView = findViewById(R.id.layout_about_version);
        mVersionUpdateView.setOnClickListener(mClickListener);

        mAbout = findViewById(R.id.about_layout);
        mAbout.setOnClickListener(mClickListener);
    }

    @Override
    protected void updateVersionInfo(Version newVersion) {
        // A null Version and one with no newer release are handled alike: the label says the app
        // is newest, and a description is shown only when a Version object exists.
        if(newVersion == null || !newVersion.hasNewVersion()) {
            mVersionTxt.setText(getString(R.string.update_newest));
            showDailog(getString(R.string.update_newest), newVersion != null ? newVersion.getDes() : null, null);
            return;
        }

        // With a newer release, the label and dialog body read the parent's mServerVersion field,
        // and this activity is passed as the dialog listener, while the no-update branch passes
        // null.
        mVersionTxt.setText(String.format(getString(R.string.about_new_version), mServerVersion.getVersion()));

        showDailog(
                String.format(getString(R.string.update_has_new_version), newVersion.getVersion()),
                mServerVersion.getDes(),
                this);
    }

    @Override
    protected void onRightBtnClick(View v) {

        //由资源得到uri
        Uri imageUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.mipmap.ic_launcher);
        // Sends the launcher icon as an android.resource URI with ACTION_SEND, and the chooser
        // titled about_share_to lets the user pick the receiving app.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.about_share_to)));

    }

}
