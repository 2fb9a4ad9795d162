/*
 * Lifecycle hooks a host calls on presenters: pause, resume and destory.
 */
package com.ixnomex.baseifire.presenter;

public interface IPresenter {
	void pause();
	void resume();
	void destory();
}
