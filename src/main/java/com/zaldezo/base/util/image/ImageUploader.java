package com.zaldezo.base.util.image;

/** com.zaldezo.base.util.upload.ImageUploader under the package some screens import. */
public class ImageUploader extends com.zaldezo.base.util.upload.ImageUploader {
}
