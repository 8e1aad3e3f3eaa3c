/*
 * Response envelope that carries the upload result as a single top-level path string.
 */
package cn.velrenex.doctor.http;

import totem.net.BaseResponse;

/**
 * Result of a file upload: path is the stored file's URL.
 */
public class UploadResponse extends BaseResponse {
    private String path;

    public String getPath() { return path; }
}
