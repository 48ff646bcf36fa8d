package com.zaldezo.base.util.upload;

/** ImageUploader under the name some screens import. */
public class BitmapUploader extends ImageUploader {
}
