/*
 * A TextWatcher that checks the whole text after every edit and turns certain exact inputs into
 * hidden developer actions: showing the configured server, choosing a test server, or switching
 * console logging. Any other text is tested against a dotted four-number-plus-port shape, and a
 * match offers to save it as the server. Each choice stores its result through MyShared and then
 * ends the process with System.exit(0).
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.commom.MyShared;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DebugTextWatcher implements TextWatcher {
	private final Context mContext;

	public DebugTextWatcher(Context context) {
		mContext = context;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String input = s.toString();
		// The string switch compares the complete text, so a case fires only when the field holds
		// exactly that value. The first case does nothing and keeps that text away from
		// checkServer.
		switch (input) {
			case "361606801":
				break;
			case "whosyourdaddy":
			case "361606802":
				//查看当前服务器
				showServer(mContext);
				break;
			case "361606803":
				selectServer(mContext);
				break;
			case "361606804":
				setLogEnable(mContext);
				break;
			// Every other edit falls through here, so the pattern is tested on each keystroke.
			default:
				checkServer(mContext, input);
				break;
		}
	}

	/**
	 * 显示当前配置的服务器
	 * */
	public static void showServer(Context context) {
		// Shows the static HttpEngine.SERVER_ADDR value in the shared DialogHelper dialog; with a
		// null listener its buttons only close it.
		String server = HttpEngine.SERVER_ADDR;
		DialogHelper.showDialog(context, "Current server", server, null);
	}

	public static void selectServer(Context context) {
		// Does nothing unless AppInfo.DEBUG is set.
		if (IfireApplication.AppInfo.DEBUG) {
			List<Dict> selectList = new ArrayList<>();
			selectList.add(new Dict(1, "内测"));
			selectList.add(new Dict(2, "外测"));
			SelListDialog.start(context, "选择测试服", selectList, new StringUtil.IStringPicker<Dict>() {
				@Override
				public String getString(Dict dict) {
					return dict.getDictName();
				}
			}, new SelListDialog.OnListSelectListener<Dict>() {
				@Override
				public void onListSelect(Dict dict) {
					// The stored value is chosen by dict id, and the process exits whatever was
					// picked.
					switch (dict.getDictId()) {
						case 1:
							MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "192.168.10.112:8088");
							break;
						case 2:
							MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "api-external.example");
							break;
						case 3:
							MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", "api-test.example");
							break;
						default:
							break;
					}

					System.exit(0);
				}
			});
		}
	}

	public static void setLogEnable(Context context) {
		List<Dict> selectList = new ArrayList<>();
		selectList.add(new Dict(1, "打开日志"));
		selectList.add(new Dict(2, "恢复默认"));
		SelListDialog.start(context, "控制台日志", selectList, new StringUtil.IStringPicker<Dict>() {
			@Override
			public String getString(Dict dict) {
				return dict.getDictName();
			}
		}, new SelListDialog.OnListSelectListener<Dict>() {
			@Override
			public void onListSelect(Dict dict) {
				// Id 1 stores true under KEY_OPEN_LOG_OUTPUT and id 2 removes that key; either way
				// the process then exits.
				switch (dict.getDictId()) {
					case 1:
						MyShared.saveBoolean("KEY_OPEN_LOG_OUTPUT", true);
						break;
					case 2:
						MyShared.remove("KEY_OPEN_LOG_OUTPUT");
				}

				System.exit(0);
			}
		});
	}

	//检验是否是服务器地址
	public static void checkServer(Context context, final String input) {
		// Four dot-separated digit runs of any length, a colon and a 4- or 5-digit port, so a
		// two-digit port does not match.
		Pattern pat = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+:\\d{4,5}");

		Matcher mc = pat.matcher(input);
		// matches() requires the whole text to be the address, so surrounding characters
		// prevent the prompt.
		if (mc.matches()) {
			// DialogSuccessListener leaves cancel empty, so only confirming saves the value and
			// exits.
			DialogHelper.showDialog(context, "Set server?", input, new DialogHelper.DialogSuccessListener() {
				@Override
				public void onDialogConfirm() {
					MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", input);
					System.exit(0);
				}
			});
		}
	}
}
