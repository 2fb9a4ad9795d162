/*
 * Single-file upload contract; BaseFilePresenter reads a successful response's object as that
 * file's remote address.
 */
package com.ixnomex.baseifire.presenter.file;

import com.ixnomex.baseifire.api.ApiResponse;

public interface FileUploader {
    public ApiResponse upload(String file);
}
