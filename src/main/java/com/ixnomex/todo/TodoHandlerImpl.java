/*
 * Hands a to-do item to one of several task handlers, chosen by the item's type code. initWith
 * must run first because it picks and stores the handler. The listener, source-detail and
 * handle-type calls are forwarded to that handler and do nothing while none exists.
 */
package com.ixnomex.todo;

import android.app.Activity;
import android.view.View;

import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.Todo;

public class TodoHandlerImpl implements TodoHandler {

    /**
     * Set by initWith and left null for type codes without a case, which turns every forwarded
     * call into a no-op.
     */
    private TaskHandler<?> mTaskHandler;

    @Override
    public View initWith(Activity activity, Todo todo, long handleType) {
        switch (todo.getTodoType()) {
            case 699: mTaskHandler = new TaskPlanHandler(); break;
            case 701: case 703: mTaskHandler = new TaskMeshHandler(); break;
            // Type 700 reuses the mesh handler but switches it to supervision mode before storing
            // it.
            case 700: {
                TaskMeshHandler meshHandler = new TaskMeshHandler();
                meshHandler.setIsSupervision(true);
                mTaskHandler = meshHandler;
                break;
            }
            case 840: mTaskHandler = new TaskDangerHandler(); break;
        }

        // Gives null when no handler has been chosen, so callers must cope with a missing view.
        return mTaskHandler == null ? null : mTaskHandler.initWith(activity, todo, handleType);
    }

    @Override
    public void setHandleTypeChangeListener(DtlAbsTransferAty.OnDtlDataChangeListener<Todo> listener) {
        if (mTaskHandler != null) mTaskHandler.setHandleTypeChangeListener(listener);
    }

    @Override
    public void openSoureDetail() {
        if (mTaskHandler != null) mTaskHandler.openSoureDetail();
    }

    @Override
    public void updateHandleType(long handleType) {
        if (mTaskHandler != null) mTaskHandler.updateHandleType(handleType);
    }

    /**
     * Contract for the concrete handlers: each also builds its view from, updates with and listens
     * on its own data type T.
     */
    protected interface TaskHandler<T> extends TodoHandler {

        View initWith(Activity activity, T data, long handleType);
        void updateData(T data);
        void setTHandleTypeChangeListener(DtlAbsTransferAty.OnDtlDataChangeListener<T> listener);
    }
}
