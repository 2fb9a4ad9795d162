/*
 * Edits user records: it builds a User from the current session and saves a User through the API.
 * uploadTask derives the role id string and then calls saveUser. On success it rewrites the user's
 * role list so that it matches the saved user type, and the new id is posted to the upload
 * listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Role;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DtlUserPresenter extends DtlAbsPresenter<User> {
	public DtlUserPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<User> sucCallback,
							OnGetDataListener<Long> uploadListener){
		super(context, loadListener, sucCallback, uploadListener);
	}

	@Override
	protected void downloadTask(long taskId, long id) {

	}

	/**
	 * Every call builds a fresh User from the SessionProxy singleton's session info, so later
	 * edits do not touch the session.
	 */
	public User getLoginUser(){
		User user = new User();
		SessionProxy.SessionInfo sessionInfo = SessionProxy.getInstance().getSessionInfo();
		user.setName(sessionInfo.getUserName());
		user.setUserAccount(sessionInfo.getUserAccount());
		user.setSignature(sessionInfo.getSignature());
		user.setAgencyId(sessionInfo.getAgencyId());
		user.setAgencyName(sessionInfo.getAgencyName());
		user.setUserType((int) sessionInfo.getUserType());
		user.setUserTypeName(sessionInfo.getUserTypeName());
		user.setMobile(sessionInfo.getMobile());

		return user;
	}

	@Override
	protected void uploadTask(long taskId, User data) {
		// roleIds
		String roleIds = null;
		// A positive user type is sent as the only role id. Otherwise the ids of every attached
		// Role are merged by StringUtil.mergeItems.
		if(data.getUserType() > 0){
			roleIds = Long.toString(data.getUserType());
		}else{
			roleIds = StringUtil.mergeItems(data.getRole(), new StringUtil.IStringPicker<Role>() {
				@Override
				public String getString(Role role) {
					return Long.toString(role.getRoleId());
				}
			});
		}

		ApiResponse<Long> rep = mApiImpl.saveUser(getLoginUserId(), data.getAgencyId(), data.getAgencyName(), data.getUserId(),
				data.getName(), roleIds, data.getMobile(), data.getSignature(), data.getUserAccount(), data.getPassword());

		// data
		if(rep.isSuccess()){
			Role r = new Role();
			r.setRoleId((long) data.getUserType());
			r.setRoleName(data.getUserTypeName());
			List<Role> roles = data.getRole();
			if(roles == null){
				roles = new ArrayList<>();
				data.setRole(roles);
			}
			roles.clear();
			roles.add(r);
		}
		// The response body here is the Long returned by saveUser, delivered to the upload
		// listener rather than the user callback.
		postResult(taskId, rep.getFlag(), rep.getMsg(), rep.getObj(), mUploadListener);
	}
}
