/*
 * Pairs a local file with its form field name and supplies the part's filename and a content type
 * guessed from the file name, with application/octet-stream as the fallback.
 */
package com.ixnomex.commom;

import java.io.File;
import java.net.URLConnection;

/**
 * 上传的一个文件：本地路径和表单里的参数名（multipart/form-data 的 name）。
 */
public class FileBean {

    private static final String DEF_CONTENT_TYPE = "application/octet-stream";

    private final File file;
    private final String parameterName;

    public FileBean(String localPath, String parameterName) {
        // Only builds the File object; this constructor does not check the path.
        this.file = new File(localPath);
        this.parameterName = parameterName;
    }

    public String getParameterName() {
        return parameterName;
    }

    /** 文件名（不含目录） */
    public String getFilename() {
        return file.getName();
    }

    /** 按文件后缀得到的类型，如 image/jpeg；认不出时为 application/octet-stream */
    public String getContentType() {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null ? type : DEF_CONTENT_TYPE;
    }

    public File getFile() {
        return file;
    }
}
