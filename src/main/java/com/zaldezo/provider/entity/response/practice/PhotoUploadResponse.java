/*
 * Extends ResultResponse with a single public PhotoUploadURL field that callers read and write
 * directly, with no accessor.
 */
package com.zaldezo.provider.entity.response.practice;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.PhotoUploadURL;

public class PhotoUploadResponse extends ResultResponse {

    /**
     * {
     * "status": true,
     * "code": 0,
     * "data": {
     * "photoUpload": {
     * "resourceURL": "https://files.example/providers/previews/user-0000-profile.jpg",
     * "uploadURL": "https://files.example/providers/previews/user-0000-profile.jpg?AWSAccessKeyId=<ACCESS_KEY_ID>&Expires=<EXPIRES>&Signature=<SIGNATURE>"
     * }
     * }
     * }
     */

    public PhotoUploadURL photoUpload;
}
